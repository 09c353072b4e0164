/*
 * Drives the floating menu. showFloat puts up an icon whose click fetches menu data; on success
 * the icon is replaced by the menu, placed at the icon's side and height. hide takes down the
 * icon, the menu and any submenu. The shared instance is created lazily with double-checked
 * locking, and each getInstance call given an Activity makes that activity current for the icon,
 * the menu and the data request.
 */
package com.velvonex.plugin.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.DensityUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.floatmenu.floatwindow.FloatIconManager;
import com.velvonex.plugin.floatmenu.menu.FloatMenuManager;
import com.velvonex.plugin.floatmenu.submenu.SubmenuManager;

/**
 * 悬浮窗入口：显示悬浮按钮，点击后拉取菜单并展开
 */
public class FloatViewManager {

    /**
     * volatile, so the double-checked creation hands a fully built instance to other threads.
     */
    private static volatile FloatViewManager mFloatViewManager;
    /**
     * Replaced by any getInstance call that is given an Activity; other contexts leave it
     * unchanged.
     */
    private Activity mActivity;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance(Context context) {
        if (mFloatViewManager == null) {
            synchronized (FloatViewManager.class) {
                if (mFloatViewManager == null) {
                    mFloatViewManager = new FloatViewManager();
                }
            }
        }
        if (context instanceof Activity) {
            mFloatViewManager.mActivity = (Activity) context;
        }
        return mFloatViewManager;
    }

    public void showFloat() {
        Log.d("FloatViewManager showFloat");
        FloatIconManager.getInstance().show(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    public void hide() {
        Log.d("FloatViewManager hide");
        FloatIconManager.getInstance().hide();
        // The menu is looked up only when an activity is known; the icon and submenu are hidden
        // either way.
        if (mActivity != null) {
            FloatMenuManager.getInstance(mActivity).hide();
        }
        SubmenuManager.getInstance().hide();
    }

    private void openMenu() {
        FloatViewModel.getInstance().getData(mActivity, new HttpCallBack<FloatData>() {
            @Override
            public void onFinished(ResponseResult<FloatData> result) {
                // On a failed fetch the icon stays up and no menu appears.
                if (result.getStatusCode() != HttpHelper.CODE_SUCCESS) {
                    Log.d("FloatViewManager get menu fail: " + result.getMessage());
                    return;
                }
                FloatIconManager iconManager = FloatIconManager.getInstance();
                int screenWidth = DensityUtil.getScreenWidth();
                FloatMenuManager menuManager = FloatMenuManager.getInstance(mActivity);
                menuManager.setFloatMenuScreenWidth(screenWidth);
                // 停靠右边时 x 取屏幕宽度，菜单在图标左侧展开
                menuManager.setFloatMenuPosition(iconManager.isLeft() ? 0 : screenWidth, iconManager.getY());
                // The icon is hidden before the menu shows, so only one of them is on screen.
                iconManager.hide();
                menuManager.show(result.getData());
            }
        });
    }
}
