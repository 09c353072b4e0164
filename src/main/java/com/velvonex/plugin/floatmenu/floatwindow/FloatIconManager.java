/*
 * Keeps a single floating button as its own application window, added to and removed from the
 * WindowManager of the activity passed to show. The layout params outlive hide, so a later show
 * can put the button back where it was when setFromMenuClick(true) comes first; otherwise show
 * rebuilds them from FloatConfig. isLeft and getY read those same params, so they report the last
 * placement even while the button is hidden.
 */
package com.velvonex.plugin.floatmenu.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velvonex.base.utils.DensityUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.sdk.mkt.R;

/**
 * 悬浮按钮窗口
 */
public class FloatIconManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile FloatIconManager mFloatIconManager;
    private final FloatConfig mFloatConfig = new FloatConfig();
    private WindowManager mWindowManager;
    private View mIconView;
    /**
     * Kept after hide so the next show can reuse the same position; only replaced when it is null
     * or the show was not requested from the menu.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * One-shot flag: show reads it and then always clears it, so it covers exactly one later show
     * call.
     */
    private boolean mFromMenuClick;

    private FloatIconManager() {
    }

    public static FloatIconManager getInstance() {
        if (mFloatIconManager == null) {
            synchronized (FloatIconManager.class) {
                if (mFloatIconManager == null) {
                    mFloatIconManager = new FloatIconManager();
                }
            }
        }
        return mFloatIconManager;
    }

    /**
     * 是否由收起菜单而重新显示：是则回到收起前的位置，否则回到默认位置
     */
    public void setFromMenuClick(boolean fromMenuClick) {
        mFromMenuClick = fromMenuClick;
    }

    /**
     * Returns at once if a button is already showing, so repeated calls never add a second window.
     */
    public void show(Activity activity, View.OnClickListener onClickListener) {
        if (mIconView != null) {
            return;
        }
        // Example: after the menu is closed with the flag set and params already present, this
        // block is skipped and x and y stay as they were; on a first show or a plain show, new
        // default params are built.
        if (mParams == null || !mFromMenuClick) {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.RGBA_8888);
            mParams.gravity = Gravity.TOP | Gravity.START;
            // With gravity TOP|START, x counts from the left edge: config 1 gives x 0, any other
            // value gives the full screen width, e.g. 1080 on a 1080-pixel-wide screen.
            mParams.x = mFloatConfig.getDefPositionShow() == 1 ? 0 : DensityUtil.getScreenWidth();
            mParams.y = DensityUtil.dip2px(mFloatConfig.getDefOffsetY(activity));
        }
        mFromMenuClick = false;
        try {
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            View iconView = View.inflate(activity, R.layout.float_icon, null);
            iconView.setOnClickListener(onClickListener);
            mWindowManager.addView(iconView, mParams);
            // Assigned only after addView succeeds, so a failed add leaves mIconView null and the
            // next show tries again.
            mIconView = iconView;
        } catch (Exception e) {
            Log.e("show float icon fail: " + e);
        }
    }

    public void hide() {
        if (mIconView != null) {
            try {
                mWindowManager.removeViewImmediate(mIconView);
            } catch (Exception e) {
                Log.e("hide float icon fail: " + e);
            }
            // Cleared even when removal threw, so later show calls are not blocked by a stale
            // view.
            mIconView = null;
        }
    }

    /**
     * 是否停靠在左边
     */
    public boolean isLeft() {
        // With no params yet it reports left; otherwise left means x below half the screen width,
        // e.g. x 0 on a 1080 screen is under 540 and counts as left.
        return mParams == null || mParams.x < DensityUtil.getScreenWidth() / 2;
    }

    public int getY() {
        return mParams == null ? 0 : mParams.y;
    }
}
