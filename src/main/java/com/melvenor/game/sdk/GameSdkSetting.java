/*
 * Carries the SDK startup settings: debug flag, app id and key, splash options, screen
 * orientation, game name and two channel lock statuses, each set through a plain setter. Splash
 * images are passed in as resource names, and setSplashImg resolves them to drawable ids when it
 * is called. As a Parcelable it writes and reads only the debug flag, app id and app key, in that
 * order, so an instance rebuilt from a Parcel has every other field at its Java default (false, 0,
 * null). setOaid does not touch this object but writes the shared static SdkData.oaid.
 */
package com.melvenor.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvenor.game.common.util.UtilResources;
import com.melvenor.game.sdk.util.data.SdkData;

public class GameSdkSetting implements Parcelable {

    public static final Creator<GameSdkSetting> CREATOR = new Creator<GameSdkSetting>() {
        @Override
        public GameSdkSetting createFromParcel(Parcel source) {
            // Fields are read back in the exact order writeToParcel writes them: the byte, then
            // appid, then appkey. Changing one side without the other mixes up the values.
            GameSdkSetting gameSdkSetting = new GameSdkSetting();
            // Any nonzero byte means true, which matches the 1 or 0 written in writeToParcel.
            gameSdkSetting.setDEBUG(source.readByte() != 0);
            gameSdkSetting.setAppid(source.readString());
            gameSdkSetting.setAppkey(source.readString());
            return gameSdkSetting;
        }

        @Override
        public GameSdkSetting[] newArray(int size) {
            return new GameSdkSetting[size];
        }
    };

    private boolean DEBUG;

    private String appid;

    private String appkey;

    private boolean skipSplash;

    private int splashImgH;

    private int splashImgV;

    private int orientation;

    private String gameName;

    private int lockLoginChannelStatus;

    private int lockFloatingCannelStatus;


    public boolean isSkipSplash() {
        return skipSplash;
    }

    /**
     * 跳过sdk启动界面
     * @param skipSplash 默认false
     */
    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    /**
     * Each name is turned into a drawable id when this method runs, so the getters return ints
     * fixed at that moment.
     */
    public void setSplashImg(String resIdH, String resIdV) {
        this.splashImgH = UtilResources.getDrawableId(resIdH);
        this.splashImgV = UtilResources.getDrawableId(resIdV);
    }



    public int getOrientation() {
        return orientation;
    }

    /**
     * @param orientation Configuration.ORIENTATION_XXX 参数
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * The value goes into a static field that every SdkData reader shares, so it is neither kept
     * per instance nor carried through the Parcel.
     */
    public void setOaid(String oaid) {
        SdkData.oaid = oaid;
    }


    public int getSplashImgH() {
        return splashImgH;
    }

    public int getSplashImgV() {
        return splashImgV;
    }


    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.DEBUG ? 1 : 0));
        dest.writeString(this.appid);
        dest.writeString(this.appkey);
    }


    /**
     * 锁定渠道登录，请参照IChannel.java
     * @param lockLoginChannelStatus
     */
    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }

    /**
     * 锁定悬浮窗渠道，请参照IChannel.java
     * @param lockFloatingCannelStatus
     */
    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

}
