/*
 * Serializable order description filled through setters and passed between components; money is an
 * int amount in fen, so 6.00 yuan is set as 600.
 */
package com.velvonex.base.bean;

import java.io.Serializable;

/**
 * 支付订单，金额单位为分
 */
public class Order implements Serializable {
    /**
     * An int holds at most 2147483647 fen; each field is 0 or null until its setter runs.
     */
    private int money;
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * productCount is kept apart from money; nothing in this class links or checks the two.
     */
    private int productCount;
    private String productDescription;
    /**
     * notifyUrl and payExtraData are kept exactly as given, with no checks here.
     */
    private String notifyUrl;
    private String payExtraData;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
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

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayExtraData() {
        return payExtraData;
    }

    public void setPayExtraData(String payExtraData) {
        this.payExtraData = payExtraData;
    }
}
