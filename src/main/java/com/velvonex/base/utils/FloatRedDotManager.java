/*
 * Keeps the latest FloatData menu tree and updates its red-dot flags when the user opens a submenu
 * item. initFloatRedDot stores the data and answers the callback at once with a success result.
 * setFloatSubmenuData clears the item's dot, recomputes each menu that holds the item and then the
 * icon flag, and posts a FloatRedDotEvent with the updated data.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.ResponseResult;

import java.util.List;

/**
 * 悬浮窗红点：保存当前菜单数据，打开过的子菜单项去掉红点并通知各视图
 */
public class FloatRedDotManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile FloatRedDotManager mFloatRedDotManager;
    /**
     * Null until initFloatRedDot is called; before that, setFloatSubmenuData does nothing.
     */
    private FloatData mFloatData;

    private FloatRedDotManager() {
    }

    public static FloatRedDotManager getInstance() {
        if (mFloatRedDotManager == null) {
            synchronized (FloatRedDotManager.class) {
                if (mFloatRedDotManager == null) {
                    mFloatRedDotManager = new FloatRedDotManager();
                }
            }
        }
        return mFloatRedDotManager;
    }

    public void initFloatRedDot(Context context, FloatData floatData, HttpCallBack<FloatData> callBack) {
        mFloatData = floatData;
        // No request is made; the callback gets the same floatData wrapped as a success,
        // synchronously on the caller's thread.
        ResponseResult<FloatData> result = new ResponseResult<>();
        result.setStatusCode(HttpHelper.CODE_SUCCESS);
        result.setData(floatData);
        callBack.onFinished(result);
    }

    /**
     * 当前打开的子菜单项（null 为没有）。它的红点已看过：去掉，所在菜单项和悬浮图标只在还有红点时保留
     */
    public void setFloatSubmenuData(FloatSubmenuData floatSubmenuData) {
        // An item whose dot is already cleared returns early, so reopening it posts no event.
        if (floatSubmenuData == null || !floatSubmenuData.isShowRedDot() || mFloatData == null) {
            return;
        }
        floatSubmenuData.setShowRedDot(false);
        boolean iconRedDot = false;
        List<FloatMenuData> content = mFloatData.getContent();
        for (int i = 0; content != null && i < content.size(); i++) {
            FloatMenuData menuData = content.get(i);
            List<FloatSubmenuData> child = menuData.getChild();
            // contains uses FloatSubmenuData's equals; only menus that hold the opened item are
            // recomputed, and the others keep their flag.
            if (child != null && child.contains(floatSubmenuData)) {
                boolean menuRedDot = false;
                for (FloatSubmenuData submenuData : child) {
                    // A menu keeps its dot if any child still has one: with children x (dot) and y
                    // (none), opening x clears x, so the menu's dot becomes false.
                    menuRedDot |= submenuData.isShowRedDot();
                }
                menuData.setShowRedDot(menuRedDot);
            }
            // The icon flag is the OR over all menus after the update, so in that example the icon
            // keeps its dot if another menu still shows one.
            iconRedDot |= menuData.isShowRedDot();
        }
        mFloatData.setShowRedDot(iconRedDot);
        GlobalEventManager.getInstance().post(new FloatRedDotEvent(mFloatData));
    }
}
