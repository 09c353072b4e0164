/*
 * Gson model of an SDK account as the server sends it, also Serializable so it can be stored. Each
 * field is bound to a JSON key by @SerializedName, so renaming a Java field keeps the format,
 * while changing an annotation changes which key is read and written. Fields with only a getter
 * are filled solely by parsing; the rest can also be changed locally through setters.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SDK 账号，由 UserDao 保存；字段名即服务端 JSON 的键
 */
public class User implements Serializable {
    /** 账号登录 */
    public static final int TYPE_ACCOUNT = 1;
    /** 手机号登录 */
    public static final int TYPE_PHONE = 2;

    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * Has only a getter, so it always holds the parsed value.
     */
    @SerializedName("insensitive_phone_number")
    private String insensitivePhoneNumber;
    /**
     * Reads 0 when user_type is absent, which matches neither TYPE_ACCOUNT nor TYPE_PHONE.
     */
    @SerializedName("user_type")
    private int userType;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("authorize_code")
    private String authorizeCode;
    /**
     * The Java field register maps to is_register; boolean keys absent from the JSON read false.
     */
    @SerializedName("is_register")
    private boolean register;
    @SerializedName("certification_status")
    private int certificationStatus;
    /**
     * realName and idCard have setters, so they can be updated locally after parsing.
     */
    @SerializedName("real_name")
    private String realName;
    @SerializedName("id_card")
    private String idCard;
    /**
     * VIP level, score and next score are read-only ints, 0 when absent.
     */
    @SerializedName("vip_level")
    private int vipLevel;
    @SerializedName("vip_score")
    private int vipScore;
    @SerializedName("vip_next_score")
    private int vipNextScore;
    /**
     * adult, authIdentity, countryCertification and strictTouristMode are read-only and are set
     * only by parsing.
     */
    @SerializedName("is_adult")
    private boolean adult;
    @SerializedName("auth_identity")
    private int authIdentity;
    @SerializedName("country_certification")
    private boolean countryCertification;
    @SerializedName("strict_tourist_mode")
    private boolean strictTouristMode;
    /**
     * The field name pi differs from its key certification_pi; getPi returns it.
     */
    @SerializedName("certification_pi")
    private String pi;
    /**
     * The failure time and content are kept as raw strings, with no parsing.
     */
    @SerializedName("certification_failure_time")
    private String certificationFailureTime;
    @SerializedName("certification_failure_content")
    private String certificationFailureContent;
    /**
     * moneySaveCard is bound to the general key is_open, so isMoneySaveCard reports that flag.
     */
    @SerializedName("is_open")
    private boolean moneySaveCard;
    /**
     * first_pay_at is kept as the raw string and is not turned into a time value.
     */
    @SerializedName("first_pay_at")
    private String firstPayTime;
    @SerializedName("whether_change_password")
    private boolean whetherChangePassword;
    @SerializedName("whether_bind_phone")
    private boolean whetherBindPhone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getInsensitivePhoneNumber() {
        return insensitivePhoneNumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipScore() {
        return vipScore;
    }

    public int getVipNextScore() {
        return vipNextScore;
    }

    public boolean isAdult() {
        return adult;
    }

    public int getAuthIdentity() {
        return authIdentity;
    }

    public boolean isCountryCertification() {
        return countryCertification;
    }

    public boolean isStrictTouristMode() {
        return strictTouristMode;
    }

    public String getPi() {
        return pi;
    }

    public String getCertificationFailureTime() {
        return certificationFailureTime;
    }

    public String getCertificationFailureContent() {
        return certificationFailureContent;
    }

    public boolean isMoneySaveCard() {
        return moneySaveCard;
    }

    public String getFirstPayTime() {
        return firstPayTime;
    }

    public boolean isWhetherChangePassword() {
        return whetherChangePassword;
    }

    public void setWhetherChangePassword(boolean whetherChangePassword) {
        this.whetherChangePassword = whetherChangePassword;
    }

    public void setWhetherBindPhone(boolean whetherBindPhone) {
        this.whetherBindPhone = whetherBindPhone;
    }
}
