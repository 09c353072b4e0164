// Stand-in for the Egret native player (the game engine). It renders nothing: it keeps its config
// and the game URL, gives the root view, keeps the interfaces the app registers, records and logs
// every callExternalInterface the game receives, and callFromGame plays the game script's part by
// calling a registered interface on the main thread.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";
    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private String url;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.url = url;
        rootFrameLayout = new FrameLayout(context);
        rootFrameLayout.setTag(this);
        state = "running";
        Log.i(TAG, "load " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        received.add(name + ":" + value);
        Log.i(TAG, "game receives " + name + " " + value);
    }

    public void pause() {
        state = "paused";
        Log.i(TAG, "pause");
    }

    public void resume() {
        state = "running";
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        state = "exited";
        interfaces.clear();
        Log.i(TAG, "exitGame");
    }

    /**
     * The game script calls the native interface name with message; false if none is registered.
     */
    public boolean callFromGame(final String name, final String message) {
        final INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeInterface.callback(message);
            }
        });
        return true;
    }

    /**
     * Every "name:value" the game has received, oldest first.
     */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
    }
}
