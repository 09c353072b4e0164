/*
 * Declares the callbacks an advertising channel gets for setup, account actions, payment, role
 * events and game exit, plus accessors for its platform name and lifecycle handler.
 */
package com.melvenor.game.sdk.admanager.advertising;

import android.app.Activity;

import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;

public interface IAdvertisingSdk {
    String getAdsPlatform();
    IAdvertisingSdkLifecycle getLifecycle();

    void adsInitialized(Activity mainActivity, GameSdkSetting sdkSetting);
    void userRegistered(Activity activity, String username);
    void userLogged(Activity activity, String username);
    void userLogout(Activity mainActivity);
    void userPaid(Activity mainActivity, PayData payData);
    void gameHasQuit(Activity mainActivity);
    void roleEvent(Activity mainActivity, GameRoleInfo gameRoleInfo);
}
