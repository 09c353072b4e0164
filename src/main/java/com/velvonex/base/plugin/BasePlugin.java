/*
 * Holds a plugin descriptor and a one-time init flag, offers order and ad-id checks, and supplies
 * lifecycle and reporting hooks meant to be overridden. Most hooks do nothing here. The login,
 * register and pay hooks save a tracking event tagged with the second underscore-separated part of
 * the plugin name, so mPluginBean must be set and its name must contain an underscore before they
 * run.
 */
package com.velvonex.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.PackageInfo;

import org.json.JSONObject;

public class BasePlugin {
    private boolean hasInit;
    PluginBeanList.PluginBean mPluginBean;

    /**
     * Only the first call sets the flag; later calls return at once, and no other setup happens
     * here.
     */
    synchronized void initPlugin() {
        if (hasInit) {
            return;
        }
        hasInit = true;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "pluginMessage=" + mPluginBean +
                ", hasInited=" + hasInit +
                '}';
    }

    /**
     * A null or empty ad id and the literal "0" are both treated as absent.
     */
    public boolean checkAdIdIsNull() {
        return TextUtils.isEmpty(PackageInfo.getAdId()) || "0".equals(PackageInfo.getAdId());
    }

    /**
     * 判断是否金额是否为空
     *
     * @param order 订单
     * @return true 金额为空， false 金额不为空
     */
    public boolean moneyIsNull(Order order) {
        // Zero and negative amounts both count as empty: 0 gives true and 1 gives false.
        return order.getMoney() <= 0;
    }

    public void uploadRoleInfo(Context ctx, Role role, int actionEvent) {
    }

    public void onApplicationOnCreate(Context context) {
    }

    public void onInit(Context context) {
    }

    public void onApplicationBdOnCreate(Context context) {
    }

    public void onCreate(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onExit(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onBuyGift(Order order) {
    }

    public void onLoginResponse(Context context, UserInfo userInfo) {
        // For a name like "a_b" the tag is "b". A name without an underscore splits into one
        // element, so index 1 throws ArrayIndexOutOfBoundsException.
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadLoginEvent(mPluginBean.getPluginName().split("_")[1]));
    }

    public void onRegister(Context context, boolean isRegister) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadRegisterEvent(mPluginBean.getPluginName().split("_")[1], isRegister ? 1 : 0));
    }

    public void onPaySuccess(Context context, Order order) {
        // The first argument marks the outcome: 1 here for success, and 0 in onPayFail.
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadPayEvent(1, mPluginBean.getPluginName().split("_")[1], order));
    }

    public void onPayFail(Context context, Order order) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadPayEvent(0, mPluginBean.getPluginName().split("_")[1], order));
    }

    public void onUnrealReportLoginResponse(Context context) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadLoginEvent(mPluginBean.getPluginName().split("_")[1]));
    }

    public void onUnrealReportRegister(Context context, boolean isRegister) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadRegisterEvent(mPluginBean.getPluginName().split("_")[1], isRegister ? 1 : 0));
    }

    public void onUnrealReportPaySuccess(Context context, JSONObject jsonObject) {
        // The optInt and optString calls return defaults for missing keys instead of throwing, so
        // a sparse object still yields an order.
        int money = jsonObject.optInt("money");
        String product_des = jsonObject.optString("product_des");
        String product_name = jsonObject.optString("product_name");
        String product_id = jsonObject.optString("product_id");
        int product_count = jsonObject.optInt("product_count");
        Order order = new Order();
        order.setMoney(money);
        order.setProductDescription(product_des);
        order.setProductName(product_name);
        order.setProductId(product_id);
        order.setProductCount(product_count);
        // There is no real CP order id, notify URL or extra data, so all three carry the method
        // name as a marker.
        order.setCpOrderId("onUnrealReportPaySuccess");
        order.setNotifyUrl("onUnrealReportPaySuccess");
        order.setPayExtraData("onUnrealReportPaySuccess");
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.uploadPayEvent(1, mPluginBean.getPluginName().split("_")[1], order));

    }

    public void onUnrealReportRoleInfo(Context context, int action) {
    }

    public void onUnrealReportTrackEvent(String event, JSONObject object) {
    }

}
