/*
 * Shows an overlay window holding a floating button and a menu; the button toggles the menu, and
 * each entry, built from LoginDataContainer's floating item list, opens its url with ACTION_VIEW.
 * showFloatingView adds the root view to the WindowManager, hideFloatingView removes it, and
 * isShowing blocks a double add or remove. refItemsData runs once in the constructor and can be
 * called again to rebuild the entries.
 */
package com.melvenor.game.sdk.widget.floating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilResources;
import com.melvenor.game.sdk.data.LoginDataContainer;

import java.util.List;
import java.util.Map;

/**
 * SDK悬浮窗：悬浮按钮，点击展开/收起菜单，菜单项来自登录数据，点击打开对应页面
 */
public class FloatingViewWindow {
    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final View mRootView;
    private final LinearLayout mMenuView;
    /**
     * True exactly while mRootView is added to the WindowManager.
     */
    private boolean isShowing;

    public FloatingViewWindow(Activity activity) {
        mActivity = activity;
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        mRootView = LayoutInflater.from(activity).inflate(UtilResources.getLayoutId("melvenor_floating_view"), null);
        mMenuView = mRootView.findViewById(UtilResources.getId("melvenor_floating_menu"));
        mRootView.findViewById(UtilResources.getId("melvenor_floating_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuView.setVisibility(mMenuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        refItemsData();
    }

    public void showFloatingView() {
        if (isShowing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top left; no x or y offset is set, so it starts in that corner.
        params.gravity = Gravity.START | Gravity.TOP;
        mWindowManager.addView(mRootView, params);
        isShowing = true;
    }

    public void hideFloatingView() {
        if (!isShowing) {
            return;
        }
        // The menu is collapsed before removal so the next show starts closed.
        mMenuView.setVisibility(View.GONE);
        mWindowManager.removeView(mRootView);
        isShowing = false;
    }

    public void refItemsData() {
        // Old entries are cleared first so repeated calls do not duplicate them; a null list
        // leaves the menu empty.
        mMenuView.removeAllViews();
        List<Map<String, String>> items = LoginDataContainer.getInstance().getFloatingItemList();
        if (null == items) {
            return;
        }
        for (final Map<String, String> item : items) {
            TextView itemView = (TextView) LayoutInflater.from(mActivity)
                    .inflate(UtilResources.getLayoutId("melvenor_floating_item"), mMenuView, false);
            itemView.setText(item.get("name"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the page opens; each entry uses the name and url keys
                    // of its own map.
                    mMenuView.setVisibility(View.GONE);
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("url"))));
                }
            });
            mMenuView.addView(itemView);
        }
    }
}
