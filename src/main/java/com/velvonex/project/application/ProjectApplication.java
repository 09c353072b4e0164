package com.velvonex.project.application;

import android.app.Application;

import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.AppManager;

/**
 * The SDK's application: gives the SDK its context and loads the plugins.
 */
public class ProjectApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().setContext(this);
        PluginManager.getInstance().init(this);
        PluginManager.getInstance().onApplicationOnCreate(this);
        PluginManager.getInstance().onApplicationBdOnCreate(this);
    }
}
