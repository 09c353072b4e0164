/*
 * Mutable payment request shared through GameSdkManager.payData. PlatformPay reads it to build the
 * order request, writes the server's order number into boRanOrderNum, and then passes the same
 * object to the channel's pay call.
 */
package com.melvenor.game.sdk.platform;

/**
 * 游戏的支付数据；money 单位为元。boRanOrderNum 为SDK服务器下单后得到的订单号
 */
public class PayData {
    private float money;
    private String productId;
    private String productName;
    /**
     * productDec and roleLevel are not among the fields PlatformPay sends to the server.
     */
    private String productDec;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extInfo;
    /**
     * Null until PlatformPay's order request succeeds; an order reply without order_num leaves it
     * as "".
     */
    private String boRanOrderNum;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }
}
