/*
 * Process-wide singleton holding the init outcome. PlatformInit sets initSuc on success or failure
 * and stores the bulletin URL from the server's init reply. Until then the flag is false and the
 * URL null.
 */
package com.melvenor.game.sdk.data;

/**
 * SDK初始化的结果
 */
public class InitDataContainer {
    private static InitDataContainer instance;
    private boolean initSuc;
    private String bulletinUrl;

    public static synchronized InitDataContainer getInstance() {
        if (instance == null) {
            instance = new InitDataContainer();
        }
        return instance;
    }

    public boolean isInitSuc() {
        return initSuc;
    }

    public void setInitSuc(boolean initSuc) {
        this.initSuc = initSuc;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }
}
