/*
 * Stand-in for the HuoUnion game SDK's pay parameter bean.
 */
package com.huosdk.gamesdk.model;

/**
 * The setters here discard their values, while the SDK's bean stores them.
 */
public class CustomPayParam {
    public void setCp_order_id(String cp_order_id) {
    }

    public void setProduct_price(Float product_price) {
    }

    public void setProduct_id(String product_id) {
    }

    public void setProduct_name(String product_name) {
    }

    public void setProduct_desc(String product_desc) {
    }

    public void setCurrency(String currency) {
    }

    public void setExt(String ext) {
    }

    public void setRole(RoleInfo role) {
    }
}
