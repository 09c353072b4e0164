/*
 * Shows the submenu of one float menu entry as an attached-dialog window sized to the screen
 * orientation, and refreshes its red dots from FloatRedDotEvent broadcasts. init must run before
 * show: it stores the context, builds the layout params, creates a new SubmenuView and registers
 * the event listener. show fills the view with the entry's children, adds it to the window and
 * applies a default selection. hide removes and destroys the view, drops the params and
 * unregisters the listener, so the next show needs another init. mAdd records whether the view is
 * attached, and onResume reapplies the immersive flags to a live view.
 */
package com.velvonex.plugin.floatmenu.submenu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.DensityUtil;
import com.velvonex.base.utils.FloatRedDotManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.NotchScreenUtil;

import java.util.List;

public class SubmenuManager {

    /**
     * volatile for the double-checked lock in getInstance.
     */
    private static volatile SubmenuManager mSubmenuManager;
    /**
     * Both heights are in dp and are converted to pixels when the window is sized.
     */
    private static final int CLOSE_BUTTON_HEIGHT = 40;
    private static final int NAVIGATION_BAR_HEIGHT = 54;
    private SubmenuView mSubmenuView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    /**
     * True from a successful addView in show until hide removes the view; show does nothing while
     * it is true.
     */
    private boolean mAdd;
    private Context mContext;
    private GlobalEventManager.EventListener mRedDotEventListener;

    private SubmenuManager() {
    }

    public static SubmenuManager getInstance() {
        if (mSubmenuManager == null) {
            synchronized (SubmenuManager.class) {
                if (mSubmenuManager == null) {
                    mSubmenuManager = new SubmenuManager();
                }
            }
        }
        return mSubmenuManager;
    }

    private void initSubmenuView() {
        mSubmenuView = new SubmenuView(
                mContext);
        // On Android P and later, the view hides the navigation and status bars with sticky
        // immersive mode; onResume reapplies the same flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mSubmenuView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void initWindow() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // When the notch check returns true, FLAG_LAYOUT_IN_SCREEN is added alongside
        // FLAG_FULLSCREEN.
        int flag = NotchScreenUtil.hasNotchInScreenAtHuawei(mContext) ?
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN :
                WindowManager.LayoutParams.FLAG_FULLSCREEN;

        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                , flag
                , PixelFormat.TRANSPARENT);

        Log.d("start config window and statusBar height is " + NotchScreenUtil.getNotchScreenHeight(mContext));

        // In landscape on P or later, with a nonzero notch height, short-edge cutout mode lets the
        // window extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && CommonUtils.isScreenOrientationLandscape
                (mContext) && NotchScreenUtil.getNotchScreenHeight(mContext) > 0) {
            mParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        if (CommonUtils.isScreenOrientationLandscape(mContext)) {
            // Landscape width is the screen height plus 40 dp, 54 dp and the notch height, at full
            // height and anchored at the start. Example: with a screen height of 1080, no notch,
            // and 120 and 162 px for the two dp values, the width is 1362.
            mParams.width = DensityUtil.getScreenHeight() + DensityUtil.dip2px(CLOSE_BUTTON_HEIGHT)
                    + DensityUtil.dip2px(NAVIGATION_BAR_HEIGHT) + NotchScreenUtil.getNotchScreenHeight(mContext);
            mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.gravity = Gravity.START;
        } else {
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait uses full width and a height of 40 dp plus 70% of the screen height plus 54
            // dp, anchored at the bottom. Example: with a screen height of 2000 and 120 and 162
            // px, the height is 1682.
            mParams.height = (int) (DensityUtil.dip2px(CLOSE_BUTTON_HEIGHT)
                    + DensityUtil.getScreenHeight() * 0.7 +
                    DensityUtil.dip2px(NAVIGATION_BAR_HEIGHT));
            mParams.gravity = Gravity.BOTTOM;
        }
    }

    /**
     * 注册红点事件通知
     */
    private void registerRedDotEvent() {
        // 监听菜单红点改变值
        mRedDotEventListener = new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object data) {
                try {
                    if (data instanceof FloatRedDotEvent) {
                        Log.d("SubmenuManager floatRedDotEvent");
                        FloatRedDotEvent floatRedDotEvent = (FloatRedDotEvent) data;
                        // Events that arrive while no view exists are ignored.
                        if (mSubmenuView != null) {
                            updateRedPoint(floatRedDotEvent.getFloatData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, mRedDotEventListener);
    }

    /**
     * Walks every child of every entry and updates the dot of the view mapped to that item code in
     * mSubmenuReaDotMap. Item codes missing from the map are skipped, and empty or null lists end
     * the walk early.
     */
    private void updateRedPoint(FloatData floatData) {
        try {
            List<FloatMenuData> menuData = floatData.getContent();
            if (menuData == null || menuData.size() == 0) {
                return;
            }

            for (int i = 0; i < menuData.size(); i++) {
                List<FloatSubmenuData> subMenuData = menuData.get(i).getChild();
                if (subMenuData == null || subMenuData.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < subMenuData.size(); j++) {
                    int item = subMenuData.get(j).getItem();
                    if (mSubmenuView.mSubmenuReaDotMap.containsKey(item)) {
                        mSubmenuView.mSubmenuReaDotMap.get(item).setRedPointState(subMenuData.get(j));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            // The view is removed and destroyed only if it was added; mParams is cleared as well,
            // so init must run again before the next show.
            if (mSubmenuView != null && mAdd) {
                mWindowManager.removeViewImmediate(mSubmenuView);
                mSubmenuView.onDestroy();
                mSubmenuView = null;
                mAdd = false;
                mParams = null;
            }

            if (mRedDotEventListener != null) {
                GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, mRedDotEventListener);
                mRedDotEventListener = null;
            }

            FloatRedDotManager.getInstance().setFloatSubmenuData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: initWindow needs mContext, and the view and listener come after it. Call once
     * before each show.
     */
    public void init(Context context) {
        this.mContext = context;
        initWindow();
        initSubmenuView();
        registerRedDotEvent();
    }

    public boolean isAdd() {
        return mAdd;
    }

    public void onResume() {
        if (mSubmenuView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mSubmenuView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                                // 用户在屏幕边缘滑动时，系统栏会暂时显示
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * The index is forwarded to selectByDefault together with the entry's extend value. Without a
     * prior init the view is null, and the exception is caught, so nothing is shown.
     */
    public void show(FloatMenuData floatMenuData, int index) {
        Log.d("flow submenu show");
        if (!mAdd) {
            try {
                List<FloatSubmenuData> menuData = floatMenuData.getChild();
                mSubmenuView.setMenuData(menuData);
                mWindowManager.addView(mSubmenuView, mParams);
                // Called after addView, and the index is passed through as the default
                // selection.
                mSubmenuView.selectByDefault(floatMenuData.getExtend(), index);
                // Set only after both addView and the default selection have returned.
                mAdd = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
