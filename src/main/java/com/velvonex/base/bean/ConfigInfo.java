/*
 * Gson model of the server's init configuration: nested switch and contact objects plus three url
 * strings, each bound to its JSON key by @SerializedName.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端下发的初始化配置：开关、客服信息与协议/论坛地址
 */
public class ConfigInfo {
    @SerializedName("switch_info")
    private SwitchInfo switchInfo;
    @SerializedName("contact_info")
    private ContactInfo contactInfo;
    @SerializedName("privacy_url")
    private String privacyUrl;
    @SerializedName("user_protocol_url")
    private String userProtocolUrl;
    @SerializedName("forum_url")
    private String forumUrl;

    /**
     * A missing switch_info gives a fresh SwitchInfo holding defaults, so callers need no null
     * check; that object is made on each such call and is not stored.
     */
    public SwitchInfo getSwitchInfo() {
        return switchInfo == null ? new SwitchInfo() : switchInfo;
    }

    /**
     * Same fallback for contact_info; the fresh object's strings are all null.
     */
    public ContactInfo getContactInfo() {
        return contactInfo == null ? new ContactInfo() : contactInfo;
    }

    /**
     * The url fields have no fallback and are null when their key is absent.
     */
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    /**
     * Values from switch_info; absent keys keep Java defaults, so both register ways read 0 and
     * both flags read false.
     */
    public static class SwitchInfo {
        /** 真机注册方式 */
        @SerializedName("register_way")
        private int registerWay;
        /** 模拟器注册方式 */
        @SerializedName("emulator_register_way")
        private int emulatorRegisterWay;
        /** 快速游戏是否先生成账号供用户确认 */
        @SerializedName("quick_reg_need_select")
        private boolean quickRegNeedSelect;
        @SerializedName("share_switch")
        private boolean shareSwitch;

        public int getRegisterWay() {
            return registerWay;
        }

        public int getEmulatorRegisterWay() {
            return emulatorRegisterWay;
        }

        public boolean isQuickRegNeedSelect() {
            return quickRegNeedSelect;
        }

        public boolean isShareSwitch() {
            return shareSwitch;
        }
    }

    /**
     * Strings from contact_info; every absent key reads as null.
     */
    public static class ContactInfo {
        @SerializedName("gong_zhong_hao")
        private String gongZhongHao;
        @SerializedName("game_short_name")
        private String gameShortName;
        @SerializedName("qq")
        private String qq;
        @SerializedName("phone")
        private String phone;
        @SerializedName("service_time")
        private String serviceTime;

        public String getGongZhongHao() {
            return gongZhongHao;
        }

        public String getGameShortName() {
            return gameShortName;
        }

        public String getQq() {
            return qq;
        }

        public String getPhone() {
            return phone;
        }

        public String getServiceTime() {
            return serviceTime;
        }
    }
}
