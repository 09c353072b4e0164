/*
 * Read-only holder for the plugins list of the channel config. Each entry names a plugin and the
 * class to create for it, and no setters are provided.
 */
package com.velvonex.base.plugin;

import java.util.List;

/**
 * 渠道配置中的插件列表（"plugins"）
 */
public class PluginBeanList {
    private List<PluginBean> plugins;

    public List<PluginBean> getPlugins() {
        return plugins;
    }

    public static class PluginBean {
        /** 插件名，"_" 分隔的第二段为埋点标记，如 plugin_abc_x */
        private String pluginName;
        /** 插件类名（BasePlugin 或其子类） */
        private String className;

        public String getPluginName() {
            return pluginName;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public String toString() {
            // Appears in PluginManager's log lines, identifying the entry that failed to load.
            return "PluginBean{pluginName=" + pluginName + ", className=" + className + '}';
        }
    }
}
