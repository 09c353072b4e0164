/*
 * Builds the expanded floating menu as one horizontal row: the same float_icon logo the floating
 * button uses, plus one inflated item per menu entry. Taps are forwarded to FloatMenuItemListener,
 * by item name or as a hide request from the logo. Red dots are looked up by item name, so updates
 * match entries by name rather than by position. showLogoLeft and showLogoRight only move the logo
 * to the end or start of the row so items open away from the screen edge.
 */
package com.velvonex.plugin.floatmenu.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.utils.DensityUtil;
import com.velvonex.sdk.mkt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展开的悬浮菜单：图标（点击收起）和一排菜单项
 */
public class FloatMenuView extends LinearLayout {

    private final View mLogo;
    /**
     * Keyed by item name; two entries with the same name share a key, so only the later one's dot
     * is reachable for updates.
     */
    private final Map<String, View> mItemRedDots = new HashMap<>();

    /**
     * Private, so views are made through Builder; the config must be non-null because its icon
     * size is read at once, and the listener is only called when something is tapped.
     */
    private FloatMenuView(Context context, FloatMenuConfig config, final FloatMenuItemListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.float_menu_bg);
        // Inflated from the same float_icon layout as the floating button, so
        // updateFloatIconRedPoint finds the same float_icon_red_dot id inside it.
        mLogo = inflate(context, R.layout.float_icon, null);
        int iconSize = DensityUtil.dip2px(config.getIconSize());
        mLogo.setLayoutParams(new LayoutParams(iconSize, iconSize));
        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHideMenu();
            }
        });
        addView(mLogo);
        List<FloatMenuData> menuData = config.getMenuData();
        // With no menu data the row holds only the logo and no red dots are set.
        if (menuData == null) {
            return;
        }
        for (FloatMenuData data : menuData) {
            // Null entries are skipped here and again in updateMenuItemRedPoint, so they never
            // produce an item.
            if (data == null) {
                continue;
            }
            final String name = data.getName();
            View item = inflate(context, R.layout.float_menu_item, null);
            ((TextView) item.findViewById(R.id.float_item_name)).setText(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(name);
                }
            });
            mItemRedDots.put(name, item.findViewById(R.id.float_item_red_dot));
            addView(item);
        }
        // Applies the initial red-dot state from the same list the items were built from.
        updateMenuItemRedPoint(menuData);
    }

    public void updateFloatIconRedPoint(boolean show) {
        mLogo.findViewById(R.id.float_icon_red_dot).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Matches entries to dots by name; entries whose name has no item, and null entries, are
     * ignored, and a null list changes nothing.
     */
    public void updateMenuItemRedPoint(List<FloatMenuData> menuData) {
        if (menuData == null) {
            return;
        }
        for (FloatMenuData data : menuData) {
            View redDot = data == null ? null : mItemRedDots.get(data.getName());
            if (redDot != null) {
                redDot.setVisibility(data.isShowRedDot() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 图标停靠在右边：菜单项在图标左侧展开，图标在最右
     */
    public void showLogoLeft() {
        // removeView then addView moves the logo to the last child, the rightmost position in a
        // left-to-right horizontal layout.
        removeView(mLogo);
        addView(mLogo);
    }

    /**
     * 图标停靠在左边：菜单项在图标右侧展开，图标在最左
     */
    public void showLogoRight() {
        removeView(mLogo);
        // Inserting at index 0 makes the logo the first, leftmost child, ahead of all menu items.
        addView(mLogo, 0);
    }

    /**
     * Collects the config and listener for the private constructor; neither is checked, so set
     * both before create.
     */
    public static class Builder {
        private FloatMenuConfig mFloatMenuConfig;
        private FloatMenuItemListener mFloatMenuItemListener;

        public Builder setFloatMenuConfig(FloatMenuConfig floatMenuConfig) {
            mFloatMenuConfig = floatMenuConfig;
            return this;
        }

        public Builder setFloatMenuItemListener(FloatMenuItemListener floatMenuItemListener) {
            mFloatMenuItemListener = floatMenuItemListener;
            return this;
        }

        public FloatMenuView create(Context context) {
            return new FloatMenuView(context, mFloatMenuConfig, mFloatMenuItemListener);
        }
    }
}
