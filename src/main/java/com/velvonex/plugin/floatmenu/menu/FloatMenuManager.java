/*
 * Shows and hides the expanded float menu as a window in the Activity's WindowManager, and keeps
 * its red-dot badges in step with FloatRedDotEvent broadcasts. show builds a fresh FloatMenuView
 * from FloatData, places the logo on one side based on the stored x position, adds the view and
 * sets showMenu. hide removes the view, unregisters the red-dot listener and clears the submenu
 * data held in FloatRedDotManager. Clicking an item that has children closes this menu and opens
 * SubmenuManager for it, while the hide action brings back the float icon through
 * FloatViewManager. Both paths record a red-dot click event when the related data has every
 * tracking field. setFloatMenuPosition and setFloatMenuScreenWidth only change where the next show
 * places the window.
 */
package com.velvonex.plugin.floatmenu.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.DensityUtil;
import com.velvonex.base.utils.FloatRedDotManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.plugin.floatmenu.floatwindow.FloatConfig;
import com.velvonex.plugin.floatmenu.floatwindow.FloatIconManager;
import com.velvonex.plugin.floatmenu.submenu.SubmenuManager;

import java.util.List;

/**
 * Singleton for the expanded float menu window, kept for the Activity of the last getInstance
 * call: another Activity hides the old menu and gets a new instance.
 */
public class FloatMenuManager {

    private static volatile FloatMenuManager mFloatMenuManager;
    private static final int ICON_SIZE = 50;
    /**
     * Cast from the Context passed to the constructor, so getInstance must receive an Activity or
     * a ClassCastException is thrown.
     */
    private final Activity mActivity;
    private final FloatConfig mFloatConfig;
    private FloatMenuView mFloatMenuView;
    private final FloatMenuConfig mFloatMenuConfig;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * True only from a successful addView in show until removal in hide; it guards against adding
     * or removing twice.
     */
    private boolean showMenu;
    private int mScreenWidth;
    private GlobalEventManager.EventListener mRedDotEventListener;
    /**
     * Set when a view is built and replaced by each red-dot event; sendRedDotClickEvent reads it
     * for the close action.
     */
    private FloatData mFloatData;

    private FloatMenuManager(Context context) {
        mActivity = (Activity) context;
        mFloatConfig = new FloatConfig();
        mFloatMenuConfig = new FloatMenuConfig();
        init();
    }

    /**
     * Contexts are compared by reference. Before replacing the instance, the old one's hide
     * removes its window and unregisters its listener.
     */
    public static FloatMenuManager getInstance(Context context) {
        if (mFloatMenuManager == null || mFloatMenuManager.mActivity != context) {
            synchronized (FloatMenuManager.class) {
                if (mFloatMenuManager == null || mFloatMenuManager.mActivity != context) {
                    if (mFloatMenuManager != null) {
                        mFloatMenuManager.hide();
                    }
                    mFloatMenuManager = new FloatMenuManager(context);
                }
            }
        }
        return mFloatMenuManager;
    }

    /**
     * 悬浮按钮基本配置
     */
    private void init() {
        // activity 内置窗口管理器
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Used as the x value for the right edge; show compares mParams.x against it to choose the
        // logo side.
        mScreenWidth = DensityUtil.getScreenWidth();
        initParams();
    }

    private void initParams() {
        // FLAG_NOT_FOCUSABLE keeps key input with the Activity window while the menu is shown.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, // 宽
                WindowManager.LayoutParams.WRAP_CONTENT, // 高
                // 当前窗口所属的Application类型
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.RGBA_8888
        );

        // TOP AND LEFT
        mParams.gravity = Gravity.TOP | Gravity.START;
        // A getDefPositionShow() of 1 puts x at 0; any other value puts x at mScreenWidth. For
        // example, with a width of 1080, x becomes 1080.
        mParams.x = mFloatConfig.getDefPositionShow() == 1 ? 0 : mScreenWidth;
        // The configured Y offset is in dp and is converted to pixels here.
        mParams.y = DensityUtil.dip2px(mFloatConfig.getDefOffsetY(mActivity));
    }

    /**
     * Called on every show, so each show builds a new view from the given data.
     */
    private void initFloatMenuView(final FloatData floatData) {
        Log.d("create FloatMenuView");
        mFloatData = floatData;
        mFloatMenuConfig.setMenuData(floatData.getContent());
        mFloatMenuConfig.setIconUrl(floatData.getIcon());
        mFloatMenuConfig.setIconSize(ICON_SIZE);
        mFloatMenuView = new FloatMenuView.Builder()
                .setFloatMenuConfig(mFloatMenuConfig)
                .setFloatMenuItemListener(new FloatMenuItemListener() {
                    @Override
                    public void onItemClick(String name) {
                        // The listener uses the floatData captured at creation, not mFloatData
                        // updated by events, so matching runs against the list the view was built
                        // from.
                        if (floatData.getContent() == null) {
                            return;
                        }

                        for (int i = 0; i < floatData.getContent().size(); i++) {
                            FloatMenuData floatMenuData = floatData.getContent().get(i);
                            if (floatMenuData == null) {
                                continue;
                            }

                            // The first entry with an equal name wins; later duplicates are never
                            // reached.
                            if (!floatMenuData.getName().equals(name)) {
                                continue;
                            }

                            // An entry with no children only shows a short toast, and the menu
                            // stays open.
                            if (floatMenuData.getChild() == null) {
                                ToastUtil.getInstance(mActivity).showShortToast("暂未开放，敬请期待~");
                                return;
                            }

                            FloatMenuManager.this.hide();
                            // The submenu opens only if hide left showMenu false. If
                            // removeViewImmediate throws, hide catches the exception and showMenu
                            // stays true, so nothing opens.
                            if (!showMenu) {
                                // init runs before every show, because SubmenuManager.hide
                                // discards its view and params; 0 is the default index.
                                SubmenuManager.getInstance().init(mActivity);
                                SubmenuManager.getInstance().show(floatMenuData, 0);
                                sendRedDotClickEvent(1, floatMenuData);
                            }

                            return;
                        }
                    }

                    @Override
                    public void onHideMenu() {
                        // Removes the menu, marks the icon as reopened from a menu click, shows
                        // the float icon, then tracks the top-level dot (type 0) from mFloatData.
                        FloatMenuManager.this.hide();
                        FloatIconManager.getInstance().setFromMenuClick(true);
                        FloatViewManager.getInstance(mActivity).showFloat();
                        sendRedDotClickEvent(0, null);
                    }
                }).create(mActivity);

        // Every view creation registers a fresh listener in place of the last one. hide()
        // unregisters it and drops the reference.
        registerRedDotEvent();
    }

    /**
     * 注册红点事件通知
     */
    private void registerRedDotEvent() {
        // Replacing the earlier listener keeps repeated shows from stacking listeners on the
        // global event bus.
        if (mRedDotEventListener != null) {
            GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, mRedDotEventListener);
        }
        // 监听菜单红点改变值
        mRedDotEventListener = new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object data) {
                try {
                    if (data instanceof FloatRedDotEvent) {
                        Log.d("FloatMenuManager floatRedDotEvent");
                        FloatRedDotEvent floatRedDotEvent = (FloatRedDotEvent) data;
                        // The data is kept even when no view exists, so a later close click tracks
                        // the newest red-dot state.
                        mFloatData = floatRedDotEvent.getFloatData();
                        if (mFloatMenuView != null) {
                            mFloatMenuView.updateFloatIconRedPoint(mFloatData.isShowRedDot());
                            List<FloatMenuData> menuData = mFloatData.getContent();
                            mFloatMenuView.updateMenuItemRedPoint(menuData);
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
     * 发送红点点击事件
     */
    private void sendRedDotClickEvent(int type, FloatMenuData floatMenuData) {
        // Type 0 checks mFloatData and type 1 checks the given item. An event is saved only when
        // the dot is shown and the show path, a non-empty trace id, the record id and the scene
        // are all present; for example, an empty trace id saves nothing.
        try {
            if (type == 0) {
                if (mFloatData != null &&
                        mFloatData.isShowRedDot() &&
                        mFloatData.getEventShowPathFull() != null &&
                        !TextUtils.isEmpty(mFloatData.getEventTraceId()) &&
                        mFloatData.getEventRecordId() != null &&
                        mFloatData.getEventScene() != null) {
                    EventTrackingUtil.getInstance().saveEvent(
                            EventTrackingUtil.redDotClickEvent(
                                    mFloatData.getEventTraceId(),
                                    mFloatData.getEventRecordId(), mFloatData.getEventScene(), mFloatData.getEventShowPathFull()));
                    // Returns after saving; otherwise control falls through to the type 1 check,
                    // which a type 0 call never passes.
                    return;
                }
            }

            if (type == 1 && floatMenuData != null &&
                    floatMenuData.isShowRedDot() &&
                    floatMenuData.getEventShowPathFull() != null &&
                    !TextUtils.isEmpty(floatMenuData.getEventTraceId()) &&
                    floatMenuData.getEventRecordId() != null &&
                    floatMenuData.getEventScene() != null) {
                EventTrackingUtil.getInstance().saveEvent(
                        EventTrackingUtil.redDotClickEvent(
                                floatMenuData.getEventTraceId(),
                                floatMenuData.getEventRecordId(),
                                floatMenuData.getEventScene(),
                                floatMenuData.getEventShowPathFull()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            Log.d("hide menu and state is " + showMenu);
            // The view is removed only while shown; removeViewImmediate detaches it synchronously.
            if (showMenu && mFloatMenuView != null) {
                mWindowManager.removeViewImmediate(mFloatMenuView);
                mFloatMenuView = null;
                showMenu = false;
            }

            // Runs even when the menu is not shown, because building a view registers a listener.
            if (mRedDotEventListener != null) {
                GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, mRedDotEventListener);
                mRedDotEventListener = null;
            }

            // Clears the submenu data in FloatRedDotManager on every hide, shown or not.
            FloatRedDotManager.getInstance().setFloatSubmenuData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    /**
     * Only updates the stored params; no updateViewLayout call is made, so the change applies at
     * the next addView.
     */
    public void setFloatMenuPosition(int x, int y) {
        mParams.x = x;
        mParams.y = y;
    }

    public void setFloatMenuScreenWidth(int width) {
        mScreenWidth = width;
    }

    /**
     * Does nothing while already shown. If building or adding throws, the exception is caught and
     * showMenu stays false.
     */
    public void show(final FloatData menuData) {
        try {
            Log.d("show menu and state is " + showMenu);
            if (showMenu) {
                return;
            }

            initFloatMenuView(menuData);
            // An x equal to the screen width means the right edge, so the logo goes on the left.
            // Any other x, including 0, puts it on the right; for example, with a width of 1080
            // and x of 1080, showLogoLeft runs.
            if (mParams.x == mScreenWidth) {
                mFloatMenuView.showLogoLeft();
            } else {
                mFloatMenuView.showLogoRight();
            }
            mFloatMenuView.updateFloatIconRedPoint(menuData.isShowRedDot());
            mWindowManager.addView(mFloatMenuView, mParams);
            // Set only after addView returns without throwing.
            showMenu = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
