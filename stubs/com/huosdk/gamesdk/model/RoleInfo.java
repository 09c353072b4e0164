/*
 * Stand-in for the HuoUnion game SDK's role bean.
 */
package com.huosdk.gamesdk.model;

/**
 * The setters here discard their values, while the SDK's bean stores them.
 */
public class RoleInfo {
    public void setRole_id(String role_id) {
    }

    public void setRole_level(int role_level) {
    }

    public void setRole_name(String role_name) {
    }

    public void setRole_vip(int role_vip) {
    }

    public void setServer_id(String server_id) {
    }

    public void setServer_name(String server_name) {
    }

    public void setEvent(int event) {
    }

    public void setScene(String scene) {
    }

    public void setAxis(String axis) {
    }

    public void setLast_operation(String last_operation) {
    }
}
