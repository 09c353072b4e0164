/*
 * Sends a game role's server, role and progress details to the user server and reports the outcome
 * through CallBackListener codes: 231 on success, 232 on any failure. It checks the network first,
 * then fills a parameter map and runs it through NewFetchSdkUrlParams. It posts to the /game/role
 * path as resolved by SdkUrl. The response's status field decides the code, and a success also
 * sends the role to AdLogManager statistics. The singleton keeps the context from its first
 * creation.
 */
package com.melvenor.game.sdk.task.liulian;

import android.content.Context;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.common.code.impl.JsonObjectCoder;
import com.melvenor.game.common.util.CommonUtils;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.admanager.AdLogManager;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.melvenor.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报用户角色
 *
 */
public class UpdateGameRoleTask {
    private static UpdateGameRoleTask instance;

    /**
     * Set only by the constructor, so it holds the context passed on the first getInstance call
     * for as long as the instance lives.
     */
    private static Context mContext;

    private UpdateGameRoleTask(Context context){
        mContext = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized UpdateGameRoleTask getInstance(Context context){
        if (instance == null){
            instance = new UpdateGameRoleTask(context);
        }
        return instance;
    }

    public void updateGameRole(final CallBackListener listener, GameRoleInfo gameRoleInfo){
        // Without a network connection the listener gets 232 and no request is sent.
        if (!CommonUtils.getInstance().hasConnectedNetwork(mContext)){
            if (listener != null){
                listener.callBack(232, "网络连接异常");
            }
            return;
        }

        // Balance, uploadType and roleVip are turned into strings with String.valueOf; the other
        // getters' values go in as returned.
        Map<String, String> params = new HashMap<>();
        params.put("serverId", gameRoleInfo.getServerId());
        params.put("serverName", gameRoleInfo.getServerName());
        params.put("roleId", gameRoleInfo.getRoleId());
        params.put("roleName", gameRoleInfo.getRoleName());
        params.put("roleLevel", gameRoleInfo.getRoleLevel());
        params.put("fightingCapacity", gameRoleInfo.getFightingCapacity());
        params.put("partyName", gameRoleInfo.getPartyName());
        //转生次数
        params.put("reincarnation", gameRoleInfo.getReincarnation());
        //仙玉数目
        params.put("balance", String.valueOf(gameRoleInfo.getBalance()));
        //上报的角色进度
        params.put("uploadType" , String.valueOf(gameRoleInfo.getUploadType()));
        //玩家vip等级
        params.put("roleVip" , String.valueOf(gameRoleInfo.getRoleVip()));

        String url = SdkUrl.getNewUserUrl(SdkUrl.USER_GAME_ROLE);

        // Parameters are processed by fetchParams before the POST, so the body sent is whatever
        // that call produces from this map.
        TwitterRestClient.post(url, new NewFetchSdkUrlParams(mContext).fetchParams(params), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> cookies, byte[] responseBody) {
                // With no listener the response is dropped, including the ad statistics call that
                // otherwise follows a success.
                if (listener == null){
                    return;
                }
                // Only HTTP 200 is parsed; any other status yields 232 with the "(2)" message.
                if (statusCode == 200){
                    JsonObjectCoder coder = new JsonObjectCoder();
                    Map<String, Object> result = coder.decode(new String(responseBody), null);
                    if (result != null){
                        // The status is read through toString and parseInt, so both the string "1"
                        // and the number 1 count as success.
                        int status = Integer.parseInt(result.get("status").toString());
                        if (status == 1){
                            //玩家角色上报成功时，进行打点
                            AdLogManager.getInstance().sendGameStatics(gameRoleInfo.getServerId(), gameRoleInfo.getServerName(),
                                    gameRoleInfo.getRoleId(), gameRoleInfo.getRoleName(), gameRoleInfo.getRoleLevel(), String.valueOf(gameRoleInfo.getUploadType()));
                            listener.callBack(231, "玩家角色录入成功");
                        }else {
                            // On any status other than 1, the server's msg text is passed through
                            // as the 232 message.
                            listener.callBack(232, result.get("msg").toString());
                        }
                    }else {
                        // A null decode result is reported as 232 with the "(1)" message.
                        listener.callBack(232, "服务器异常，请联系游戏SDK技术(1)");
                    }
                }else {
                    listener.callBack(232, "服务器异常，请联系游戏SDK技术(2)");
                }
            }
        });
    }
}
