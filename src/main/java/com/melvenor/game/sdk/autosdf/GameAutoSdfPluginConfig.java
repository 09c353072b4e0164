/*
 * Holds the class name of the channel SDK implementation, and its toString prints that name.
 */
package com.melvenor.game.sdk.autosdf;

/**
 * 插件配置：渠道SDK实现类的名称
 */
public class GameAutoSdfPluginConfig {
    private String pluginImplName;

    public String getPluginImplName() {
        return pluginImplName;
    }

    public void setPluginImplName(String pluginImplName) {
        this.pluginImplName = pluginImplName;
    }

    @Override
    public String toString() {
        return "GameAutoSdfPluginConfig{pluginImplName='" + pluginImplName + "'}";
    }
}
