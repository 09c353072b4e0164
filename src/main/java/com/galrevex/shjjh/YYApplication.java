/*
 * Starts crash reporting as soon as the application process is created. Reports are tagged with
 * SDK version text read from two asset config files and joined by '#'.
 */
package com.galrevex.shjjh;

import android.content.Context;
import android.content.res.AssetManager;

import com.velvonex.project.application.ProjectApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class YYApplication extends ProjectApplication {
    /**
     * Joins the asset's lines and parses them as one JSON object. Any failure in reading or
     * parsing is printed, and the method returns null.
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
     * Returns both version fields joined by '#', with an empty side for a missing file or field,
     * as in "1.2#" when only the first is found.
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


    /**
     * Application.onCreate runs before any activity is created, so reporting is already active
     * when the first screen starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        strategy.setAppChannel(getSDKVersion());
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
