/*
 * Submenu window: a row of tabs, one per FloatSubmenuData, above a BaseTitleWebView that shows the
 * selected entry's URL. setMenuData must run before any selection, because select reads mMenuData
 * by index and recolors the tabs built from it. Selecting a tab also hands its data to
 * FloatRedDotManager. Closing, either by the close button or through the IJsWindow callback from
 * the page's JS bridge, hides this window through SubmenuManager and asks for the floating button
 * to come back at its old position.
 */
package com.velvonex.plugin.floatmenu.submenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.utils.FloatRedDotManager;
import com.velvonex.base.webview.BaseTitleWebView;
import com.velvonex.base.webview.IJsWindow;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.plugin.floatmenu.floatwindow.FloatIconManager;
import com.velvonex.sdk.mkt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子菜单窗口：关闭条、子菜单项标签和选中项的 H5 页面
 */
public class SubmenuView extends LinearLayout implements IJsWindow {

    /**
     * 子菜单项的红点视图，以 item 为键
     */
    final Map<Integer, SubmenuItemView> mSubmenuReaDotMap = new HashMap<>();
    /**
     * Container whose children are only SubmenuItemView tabs, in the same order as mMenuData,
     * which select relies on when it casts and compares indexes.
     */
    private final LinearLayout mTabs;
    /**
     * Created here rather than in the layout; the view registers itself as the JS window so page
     * scripts can close the submenu.
     */
    private final BaseTitleWebView mWebView;
    /**
     * Null until setMenuData runs; select reads it by index.
     */
    private List<FloatSubmenuData> mMenuData;

    public SubmenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.float_submenu, this);
        mTabs = findViewById(R.id.float_submenu_tabs);
        mWebView = new BaseTitleWebView(context);
        mWebView.getJsImpl().setJsWindow(this);
        FrameLayout content = findViewById(R.id.float_submenu_content);
        content.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Goes through the same onWindowClose path as a close request from the page.
        findViewById(R.id.float_submenu_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onWindowClose();
            }
        });
    }

    /**
     * Rebuilds everything: old tabs and red-dot entries are cleared first, so nothing from a
     * previous list is left. The list must be non-null. Each listener captures its own final
     * index, so tab i always selects entry i.
     */
    public void setMenuData(List<FloatSubmenuData> menuData) {
        mMenuData = menuData;
        mTabs.removeAllViews();
        mSubmenuReaDotMap.clear();
        for (int i = 0; i < menuData.size(); i++) {
            final int index = i;
            FloatSubmenuData data = menuData.get(i);
            SubmenuItemView itemView = new SubmenuItemView(getContext(), data);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mTabs.addView(itemView);
            // Keyed by getItem; entries sharing an item value leave only the last tab in the map.
            mSubmenuReaDotMap.put(data.getItem(), itemView);
        }
    }

    /**
     * extend is not used; index must lie within the list given to setMenuData.
     */
    public void selectByDefault(String extend, int index) {
        select(index);
    }

    /**
     * Checks the tab at index and unchecks the rest, then loads the entry's URL and records it
     * with FloatRedDotManager. An out-of-range index throws from mMenuData.get after the tabs are
     * already recolored.
     */
    private void select(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((SubmenuItemView) mTabs.getChildAt(i)).setChecked(i == index);
        }
        FloatSubmenuData data = mMenuData.get(index);
        mWebView.loadUrl(data.getUrl());
        FloatRedDotManager.getInstance().setFloatSubmenuData(data);
    }

    /**
     * 关闭子菜单，悬浮按钮回到原处
     */
    @Override
    public void onWindowClose() {
        SubmenuManager.getInstance().hide();
        FloatIconManager.getInstance().setFromMenuClick(true);
        FloatViewManager.getInstance(getContext()).showFloat();
    }

    /**
     * Releases the web view; the submenu should not be used afterwards.
     */
    public void onDestroy() {
        mWebView.destroy();
    }

    /**
     * One tab: inflates float_menu_item into itself and keeps its name label and red dot.
     */
    public static class SubmenuItemView extends FrameLayout {

        private final TextView mName;
        private final View mRedDot;

        public SubmenuItemView(Context context, FloatSubmenuData data) {
            super(context);
            inflate(context, R.layout.float_menu_item, this);
            mName = findViewById(R.id.float_item_name);
            mName.setText(data.getName());
            mRedDot = findViewById(R.id.float_item_red_dot);
            setRedPointState(data);
        }

        /**
         * Shows the dot only when the data asks for it; GONE, not INVISIBLE, so a hidden dot takes
         * no space.
         */
        public void setRedPointState(FloatSubmenuData data) {
            mRedDot.setVisibility(data.isShowRedDot() ? VISIBLE : GONE);
        }

        /**
         * Colors the name as selected or plain; select calls it on every tab so exactly one is
         * colored when index is in range.
         */
        void setChecked(boolean checked) {
            mName.setTextColor(getResources().getColor(checked ? R.color.float_tab_selected : R.color.float_text));
        }
    }
}
