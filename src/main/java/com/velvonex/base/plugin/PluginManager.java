/*
 * Creates the plugin classes listed in the channel config and passes each lifecycle, login and
 * payment hook to them in list order. init builds each class through its no-argument constructor,
 * sets its PluginBean and calls initPlugin, keeping only the plugins that got through without an
 * exception. The loaded list is published as one unmodifiable snapshot. dispatch catches each
 * plugin's exception separately, so one failing plugin neither stops the rest nor reaches the
 * caller.
 */
package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 插件管理：按渠道配置的 "plugins" 加载插件，并把各钩子依次分发给每个插件
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    /**
     * Empty until init runs, so hooks called earlier reach no plugin. volatile makes the list
     * published by init visible to the threads that dispatch.
     */
    private volatile List<BasePlugin> mPlugins = Collections.emptyList();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 加载渠道配置列出的插件（类名须为 BasePlugin 或其子类），设置各自的 PluginBean 并初始化一次
     */
    public synchronized void init(Context context) {
        // Calling init again replaces the list with new instances. The old instances are dropped
        // without any teardown hook.
        List<BasePlugin> plugins = new ArrayList<>();
        for (PluginBeanList.PluginBean bean : ChannelConfigUtil.getPluginList()) {
            try {
                Class<?> clazz = Class.forName(bean.getClassName());
                // Needs an accessible no-argument constructor. A missing class, a constructor
                // failure, or a class that is not a BasePlugin ends in the catch and skips that
                // entry.
                BasePlugin plugin = (BasePlugin) clazz.getDeclaredConstructor().newInstance();
                // The bean is set first so it is already in place when initPlugin runs.
                plugin.mPluginBean = bean;
                plugin.initPlugin();
                // Added only after initPlugin returns, so a plugin whose init throws never gets
                // hooks.
                plugins.add(plugin);
                Log.d("load plugin " + plugin);
            } catch (Exception e) {
                Log.e("load plugin " + bean + " error: " + e);
            }
        }
        mPlugins = Collections.unmodifiableList(plugins);
    }

    private interface Hook {
        void run(BasePlugin plugin);
    }

    private void dispatch(String name, Hook hook) {
        // The volatile field is read once when the loop starts, so a concurrent init does not
        // change a dispatch already in progress.
        for (BasePlugin plugin : mPlugins) {
            try {
                hook.run(plugin);
            } catch (Exception e) {
                Log.e("plugin " + plugin + " " + name + " error: " + e);
            }
        }
    }

    /**
     * Hooks run synchronously on the caller's thread, one plugin after another.
     */
    public void uploadRoleInfo(final Context ctx, final Role role, final int actionEvent) {
        dispatch("uploadRoleInfo", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.uploadRoleInfo(ctx, role, actionEvent);
            }
        });
    }

    public void onApplicationOnCreate(final Context context) {
        dispatch("onApplicationOnCreate", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onApplicationOnCreate(context);
            }
        });
    }

    public void onApplicationBdOnCreate(final Context context) {
        dispatch("onApplicationBdOnCreate", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onApplicationBdOnCreate(context);
            }
        });
    }

    public void onInit(final Context context) {
        dispatch("onInit", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onInit(context);
            }
        });
    }

    public void onCreate(final Context context) {
        dispatch("onCreate", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onCreate(context);
            }
        });
    }

    public void onResume(final Context context) {
        dispatch("onResume", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onResume(context);
            }
        });
    }

    public void onPause(final Context context) {
        dispatch("onPause", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onPause(context);
            }
        });
    }

    public void onExit(final Context context) {
        dispatch("onExit", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onExit(context);
            }
        });
    }

    public void onDestroy(final Context context) {
        dispatch("onDestroy", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onDestroy(context);
            }
        });
    }

    /**
     * The only hook that passes no Context.
     */
    public void onBuyGift(final Order order) {
        dispatch("onBuyGift", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onBuyGift(order);
            }
        });
    }

    /**
     * The same UserInfo instance goes to every plugin, so a change made by one plugin is seen by
     * the next.
     */
    public void onLoginResponse(final Context context, final UserInfo userInfo) {
        dispatch("onLoginResponse", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onLoginResponse(context, userInfo);
            }
        });
    }

    public void onRegister(final Context context, final boolean isRegister) {
        dispatch("onRegister", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onRegister(context, isRegister);
            }
        });
    }

    public void onPaySuccess(final Context context, final Order order) {
        dispatch("onPaySuccess", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onPaySuccess(context, order);
            }
        });
    }

    public void onPayFail(final Context context, final Order order) {
        dispatch("onPayFail", new Hook() {
            @Override
            public void run(BasePlugin plugin) {
                plugin.onPayFail(context, order);
            }
        });
    }
}
