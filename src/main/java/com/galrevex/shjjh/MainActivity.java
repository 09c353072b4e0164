/*
 * Hosts an HTML5 game inside the Egret native player and connects it to the ChannelApi SDK for
 * login, payment, role reporting, ads and exit. Startup runs in a fixed order. onCreate loads the
 * app id, game URL and version from string resources. A background request may then replace the
 * game URL, and each handled outcome of that request calls sdkInit. Only a successful SDK init
 * creates the player, registers the interfaces the game's JavaScript can call, and starts the
 * game. After that the game drives the flow by calling those named interfaces, and the activity
 * answers with callExternalInterface events such as nativeLoginSuccess, onSdkLogout, onAdinit and
 * onAdAward.
 */
package com.galrevex.shjjh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.TimeUtil;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Stays null until the SDK reports init success, which is why the lifecycle methods and the
     * init-failure exit path check it before use.
     */
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";
    /**
     * Overwritten in onCreate from the yyAppId string resource before reqestGameUrl builds its
     * query from it.
     */
    private String yyAppId = "com.galrevex.huaijiu";
    /**
     * Overwritten in onCreate from the yyGameUrl resource, and then possibly by the server's
     * game_url; startGame loads whichever value is current at that point.
     */
    private String gameUrl = "https://game.example/h5/game_hj/index_nav.html?yyplat=velvonex2&appFlag=1&huaijiu=1&version_code=101.0";
    /**
     * Overwritten in onCreate; uploadRoleData sends it as the role's specific server id.
     */
    private String yyVersionCode = "101.0";
    /**
     * Filled by sdkLogin just before login and passed to the game as a string inside the login
     * payload.
     */
    private int notchScreenHeight = 0;
    /**
     * Becomes 1 once ad init succeeds after a role login report; a later role creation re-sends
     * onAdinit to the game only while this is 1.
     */
    private int adInit = 0;
    /**
     * Reads an asset file line by line and parses the joined text as one JSON object; dropping the
     * line breaks is harmless because JSON ignores whitespace between tokens. Any failure, such as
     * a missing asset or invalid JSON, is printed and the method returns null.
     */
    private JSONObject getConfigJson(String fileName){
        JSONObject jsonObject = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            AssetManager assetManager = getApplicationContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();

            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Joins the version fields of two SDK asset configs with '#'. For versions 1.2 and 3.4 it
     * returns "1.2#3.4", and a missing file or field leaves its side empty, as in "#3.4". The
     * result tags crash reports as the app channel.
     */
    public String getSDKVersion(){
        JSONObject jsonObject1 = getConfigJson("xc_jh_sdk/mkt_middleware_info.json");
        String version1 = "";
        if(jsonObject1!=null){
            version1 = jsonObject1.optString("version","");
        }
        JSONObject jsonObject2 = getConfigJson("xc_jh_sdk/xc_channel_config.json");
        String version2 = "";
        if(jsonObject2!=null){
            version2 = jsonObject2.optString("version","");
        }
        return version1+"#"+version2;
    }
    private void reqestGameUrl(){
        // The timestamp parameter gives each request a distinct URL.
        final String url = "https://game.example/nativeUrl.php?bundleid=" + yyAppId +"&r="+System.currentTimeMillis();
        Log.d("reqestGameUrl", url);
        // The blocking HTTP call runs on its own thread, and each handled outcome below ends in
        // sdkInit, so startup goes on whether or not the server answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).get().build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        Log.d("nativeUrl", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a game_url string throws before this assignment
                            // happens, so the URL from the resource is kept.
                            gameUrl = jsonObject.getString("game_url");
                            sdkInit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sdkInit();
                        }
                    } else {
                        // Fall back to the default game URL
                        response.close();
                        sdkInit();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    sdkInit();
                }
            }
        }).start();
    }

    /**
     * Starts the channel SDK. Everything that needs the player is created inside initSuccess, so
     * the game never loads when init fails.
     */
    private void sdkInit() {
        ChannelApi.getInstance().init(this, new InitListener() {
            @Override
            public void initFail(int errorCode, String errorMsg) {
                // Confirming tears down the player if it exists, finishes the activity and ends
                // the process. Cancelling only closes the dialog, which leaves the activity
                // without a game.
                new AlertDialog.Builder(MainActivity.this).setTitle("退出")
                        .setMessage("初始化失败，是否退出游戏?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        if (nativeAndroid != null) {
                                            nativeAndroid.exitGame();
                                        }
                                        finish();
                                        System.exit(0);
                                    }
                                }).setNegativeButton("取消", null)
                        .show();
            }

            @Override
            public void initSuccess() {
                Context applicationContext = MainActivity.this.getApplicationContext();
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
                // Crash reports are tagged with the combined SDK version text from getSDKVersion.
                strategy.setAppChannel(getSDKVersion());
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);

                nativeAndroid = new EgretNativeAndroid(MainActivity.this);

                // Returning here skips interface registration, game start and the logout listener,
                // so nothing is ever placed in the game frame.
                if (!nativeAndroid.checkGlEsVersion()) {
                    Toast.makeText(MainActivity.this, "This device does not support OpenGL ES 2.0.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                /**
                 * 设置调试模式，发布时请改为false
                 */
                nativeAndroid.config.showFPS = false;
                nativeAndroid.config.fpsLogTime = 30;
                nativeAndroid.config.disableNativeRender = true;
                nativeAndroid.config.clearCache = false;
                nativeAndroid.config.loadingTimeout = 0;
                nativeAndroid.config.immersiveMode = true;

                // Interfaces are registered before startGame so they already exist when the loaded
                // game calls them.
                setExternalInterfaces();
                startGame();
                // A logout from the SDK side is relayed to the game as the onSdkLogout event with
                // an empty payload; a failed logout is ignored.
                ChannelApi.getInstance().setLogoutListener(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        nativeAndroid.callExternalInterface("onSdkLogout", "");
                    }

                    @Override
                    public void onLogoutFail() {

                    }
                });
            }
        });
    }

    /**
     * Runs when the game calls nativeLogin. It records the notch height, hides the three loading
     * views and then starts SDK login.
     */
    private void sdkLogin() {
        notchScreenHeight = ChannelApi.getInstance().getNotchScreenHeight(this);
        Log.i("notchScreenHeight", notchScreenHeight + "");
        findViewById(ResourceUtils.getId(this, "loadingBg")).setVisibility(View.INVISIBLE);
        findViewById(ResourceUtils.getId(this, "loadingText")).setVisibility(View.INVISIBLE);
        findViewById(ResourceUtils.getId(this, "loadingBox")).setVisibility(View.INVISIBLE);
        ChannelApi.getInstance().login(new LoginListener() {
            @Override
            public void onLoginSuccess(String authorizeCode) {
                try {
                    JSONObject obj = null;
                    try {
                        // Builds the payload sent to the game. For example, a notch height of 80
                        // becomes "notchScreenHeight":"80", next to the authorize code and the SDK
                        // app id.
                        obj = new JSONObject();
                        obj.put("authorize_code", authorizeCode);
                        obj.put("app_id", ChannelApi.getInstance().getAppId());
                        obj.put("notchScreenHeight", notchScreenHeight + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any exception thrown while building or delivering the payload is swallowed,
                    // and then the game gets no login event.
                    nativeAndroid.callExternalInterface("nativeLoginSuccess", obj.toString());
                } catch (final Exception e) {
                }
            }

            // A failed login sends nothing to the game.
            @Override
            public void onLoginFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Reached when the game calls the sdkLogout interface.
     */
    private void sdkLogout() {

        ChannelApi.getInstance().logout();
    }

    /**
     * Builds an SDK order from the game's JSON and starts payment on the UI thread.
     */
    private void sdkPay(final String paramStr) {
        runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     try {
                                         JSONObject payParam = new JSONObject(paramStr);
                                         Order payInfo = new Order();
                                         // The price is multiplied by 100, so a price of 6 is
                                         // passed as 600. Every key read here is required, and a
                                         // missing or mistyped one throws before pay is called.
                                         payInfo.setMoney(payParam.getInt("price") * 100);
                                         payInfo.setCpOrderId(payParam.getString("cpOrderId"));
                                         payInfo.setProductId(payParam.getString("productId"));
                                         payInfo.setProductName(payParam.getString("goodsName"));
                                         payInfo.setProductCount(payParam.getInt("goodsCount"));
                                         payInfo.setProductDescription(payParam.getString("productDesc"));
                                         payInfo.setNotifyUrl(payParam.getString("callbackUrl"));
                                         payInfo.setPayExtraData("0");
                         // Both payment outcomes are only logged; nothing is sent back to the game
                         // from here.
                         ChannelApi.getInstance().pay(payInfo, new PayListener() {
                             @Override
                             public void paySuccess(String orderId) {
                                 Log.i(TAG,"sdk返回支付成功");
                             }

                             @Override
                             public void payFail() {
                                 Log.i(TAG,"sdk返回支付失败");
                             }
                         });
                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                 }
        				    });


    }

    /**
     * Each registration maps a name the game's JavaScript calls to a handler, and the handler
     * receives the game's string message, which several handlers parse as JSON.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("nativeLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("sdkLogin", message);
                sdkLogin();
            }
        });

        nativeAndroid.setExternalInterface("nativeZF", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("sdkPay", message);
                sdkPay(message);
            }
        });
        //上报角色数据
        nativeAndroid.setExternalInterface("uploadRoleData", new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String paramStr) {
                        Log.d("uploadRoleData",paramStr);
                        uploadRoleData(paramStr);
                    }
                });

        nativeAndroid.setExternalInterface("onLoginRsp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The payload carries the access token, so it is not logged
                Log.d("onLoginRsp", "loginInfo received");
                try {
                    // Expects {"loginInfo":{"token","uid","unique_id"}}. A missing key throws
                    // before onLoginResponse, so in that case the SDK is never told of the login.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject loginInfo = jsonObject.getJSONObject("loginInfo");
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAccessToken(loginInfo.getString("token"));
                    userInfo.setUserId(loginInfo.getString("uid"));
                    userInfo.setUniqueId(loginInfo.getString("unique_id"));
                    ChannelApi.getInstance().onLoginResponse(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("sdkLogout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("sdkLogout", message);
                sdkLogout();
            }
        });

        nativeAndroid.setExternalInterface("sdkShowPrivacy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("sdkShowPrivacy", message);
                ChannelApi.getInstance().showPrivacy();
            }
        });

        nativeAndroid.setExternalInterface("sdkOnPayResponse", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("sdkOnPayResponse",message);
                ChannelApi.getInstance().onPayResponse();
            }
        });
        nativeAndroid.setExternalInterface("openNativeWebview", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String url) {
                Log.d("openNativeWebview", url);
                openNativeWebview(url);
            }
        });
        nativeAndroid.setExternalInterface("copyToClipboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String content) {
                Log.d("copyToClipboard", content);
                copyToClipboard(content);
            }
        });

        nativeAndroid.setExternalInterface("sdkAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                Log.d("sdkAdShow", msg);
                // msg goes to the SDK unchanged. Only onAdRewarded reaches the game, as the
                // onAdAward event; the other ad events are ignored.
                ChannelApi.getInstance().showRewardVideoAd(MainActivity.this,msg,
                        new JhRewardVideoAdListener() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdRewarded(String rewardInfo) {
                                Log.i(TAG,"sdk广告下发激励成功");
                                nativeAndroid.callExternalInterface("onAdAward","");
                            }

                            @Override
                            public void onAdShowed() {

                            }

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdFailed(String msg) {

                            }
                        });


            }
        });
        //统一异常捕获类
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            // Errors from the player and from scripts are only logged here and in the next
            // handler.
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Native get onError message: " + message);
            }
        });
        //js异常捕获类
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onJSError: " + message);
            }
        });
    }

    /**
     * Loads gameUrl into the player and, if that succeeds, adds the player's root view to the
     * game_frame container. On failure it shows a toast and adds nothing.
     */
    private void startGame() {
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        FrameLayout layout = findViewById(ResourceUtils.getId(this, "game_frame"));
        View contentView = nativeAndroid.getRootFrameLayout();
        layout.addView(contentView);
    }

    /**
     * Maps a role report from the game to an SDK upload chosen by dataType. 2 uploads as kind 2
     * with a creation time. 3 uploads as kind 1 and starts ad init. 4 uploads as kind 3 with an
     * update time. Any other value parses the fields but uploads nothing.
     */
    private void uploadRoleData(String paramStr) {
        try {
            JSONObject json = new JSONObject(paramStr);
            int type = json.getInt("dataType");
            Role role = new Role();
            role.setServerId(json.getString("serverId"));
            role.setServerName(json.getString("serverName"));
            role.setRoleId(json.getString("roleId"));
            role.setRoleName(json.getString("roleName"));
            // Integer fields are turned into strings, so roleLevel 15 becomes "15". A missing
            // field aborts the whole report in the catch below.
            role.setRoleLevel(json.getInt("roleLevel")+"");
            role.setRebirthLevel("0");
            role.setVipLevel(json.getInt("roleVip")+"");
            role.setBalance(json.getString("roleBalance"));
            role.setPartyName(json.getString("guildName"));
            role.setSpecificServerId(yyVersionCode);
            // serverOpenTime arrives as a string and is parsed to an int here.
            role.setServerStartTime(Integer.valueOf(json.getString("serverOpenTime")));
            role.setCombatPower(json.getString("combat"));
            if(type == 2){
                role.setRoleCreateTime(TimeUtil.unixTime());
                ChannelApi.getInstance().uploadRoleInfo(role, 2);//角色创建相关数据上报接口
                // If an earlier login report already initialized ads, the game is told again after
                // role creation.
                if(adInit == 1){
                    Log.i(TAG,"创角后sdk广告初始化事件");
                    nativeAndroid.callExternalInterface("onAdinit","");
                }
            }else if(type == 3){
                ChannelApi.getInstance().uploadRoleInfo(role, 1);//角色登录相关数据上报接口
                // On success, adInit is set before the game is notified. A failure is ignored,
                // which leaves adInit at 0.
                ChannelApi.getInstance().initAd(MainActivity.this, new JhAdInitListener() {
                    @Override
                    public void onAdInitSuccess() {
                        Log.i(TAG,"sdk广告初始化成功");
                        adInit = 1;
                        nativeAndroid.callExternalInterface("onAdinit","");
                    }

                    @Override
                    public void onAdInitFail(String msg) {

                    }
                });
            }else if(type == 4){
                    role.setRoleUpdateTime(TimeUtil.unixTime());
                    ChannelApi.getInstance().uploadRoleInfo(role, 3);//升级
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void openNativeWebview(String url) {
        // The URL is handed to JzWebActivity in the "url" extra.
        Intent intent = new Intent(this, JzWebActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    public void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the current clipboard contents with the given text under a fixed label.
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content));
    }

    /**
     * Reads the three string resources, sets the layout, informs the SDK and then starts the game
     * URL request that leads into sdkInit. The player does not exist yet when this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        yyAppId = getResources().getString(ResourceUtils.getStringId(this, "yyAppId"));
        Log.d("yyAppId",yyAppId);
        gameUrl = getResources().getString(ResourceUtils.getStringId(this, "yyGameUrl"));
        Log.d("gameUrl",gameUrl);
        yyVersionCode = getResources().getString(ResourceUtils.getStringId(this, "yyVersionCode"));
        Log.d("yyVersionCode",yyVersionCode);
        setContentView(ResourceUtils.getLayoutId(this, "jz_activity"));
        ChannelApi.getInstance().onCreate(this);
        reqestGameUrl();

    }

    /**
     * This and the following lifecycle callbacks call super and then pass the activity to the
     * matching SDK method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onStart() {
        super.onStart();
        ChannelApi.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelApi.getInstance().onRestart(this);
    }

    /**
     * The player is resumed here, and paused in onPause, only after it has been created, because
     * it stays null until SDK init succeeds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        ChannelApi.getInstance().onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        ChannelApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelApi.getInstance().onDestroy(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelApi.getInstance().onNewIntent(this, intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelApi.getInstance().onConfigurationChanged(this, newConfig);
    }


    /**
     * super is not called, so the back key never closes the activity directly. The SDK decides,
     * and only exitSuccess finishes the activity and ends the process; exitCancel does nothing.
     */
    @Override
    public void onBackPressed() {
        ChannelApi.getInstance().exit(this, new ExitListener() {
            @Override
            public void exitCancel() {
            }

            @Override
            public void exitSuccess() {
                finish();
                System.exit(0);
            }
        });
    }

}
