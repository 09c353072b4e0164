/*
 * Receives the ad-tracking callbacks for the gdt channel and answers them only with debug log
 * lines; nothing is reported onward. It takes the BaseAdLogApi callbacks as well as the
 * IAdvertisingSdk and IAdvertisingSdkLifecycle ones. Only onResume(), onRegister, onLogin,
 * sendGameStatics and onPurchase produce output, and the rest have empty bodies.
 */
package com.melvenor.game.sdk.admanager.adchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.admanager.BaseAdLogApi;
import com.melvenor.game.sdk.admanager.advertising.IAdvertisingSdk;
import com.melvenor.game.sdk.admanager.advertising.IAdvertisingSdkLifecycle;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;

public class GdtLog extends BaseAdLogApi implements IAdvertisingSdk, IAdvertisingSdkLifecycle {

    public GdtLog(Context context) {
        super(context);
        // Appends the channel suffix to the inherited TAG, so the log lines written here can be
        // told apart from those of other channels.
        TAG+="gdt";
    }

    @Override
    public String getAdsPlatform() {
        return null;
    }

    @Override
    public IAdvertisingSdkLifecycle getLifecycle() {
        // Returns null even though this class implements IAdvertisingSdkLifecycle, so a caller
        // that goes through getLifecycle gets no lifecycle object and must check for null.
        return null;
    }

    @Override
    public void adsInitialized(Activity mainActivity, GameSdkSetting sdkSetting) {

    }

    @Override
    public void userRegistered(Activity activity, String username) {

    }

    @Override
    public void userLogged(Activity activity, String username) {

    }

    @Override
    public void userLogout(Activity mainActivity) {

    }

    @Override
    public void userPaid(Activity mainActivity, PayData payData) {

    }
    @Override
    public void roleEvent(Activity mainActivity, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void gameHasQuit(Activity mainActivity) {

    }
    @Override
    public void init(String appKey, String source, String adid, String muid) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Only the no-argument onResume from BaseAdLogApi logs; the onResume(Activity) overload
        // from the lifecycle interface further down is empty.
        Log.d(TAG,"logAction-> ActionType.START_APP");
    }

    @Override
    public void onPause() {

    }
    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onRegister(String uid) {
        Log.d(TAG,"onRegister-> uid:"+uid);
    }

    @Override
    public void onLogin(String uid) {
        Log.d(TAG,"onLogin-> uid:"+uid);
    }
    
    
    @Override
    public void sendGameStatics(String gameType, String roleId, String serverId, String rolename, String level, String event) {
    	// Event codes are compared as strings: "2" logs the role name and "4" logs the level,
    	// while any other code, or a null event, logs nothing.
    	if("2".equals(event)){
    		Log.d(TAG,"onCreateRole-> roleName:"+rolename);
    	}else if("4".equals(event)){
    		Log.d(TAG,"onUpdateLevel-> level:"+level);
    	}
    }

    @Override
    public void onPurchase(String productName, String productId, String productCat, String inapp, String currency, int price) {
        // Logs the price times 100 in int arithmetic, so a price of 6 shows as value:600, and a
        // price above 21474836 overflows.
        Log.d(TAG,"onPurchase-> productName:"+productName+" productId:"+productId+" value:"+price*100);
    }

	@Override
	public void onCreate(Activity activity, Intent savedInstanceState) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}
}
