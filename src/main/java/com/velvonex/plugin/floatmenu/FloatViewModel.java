/*
 * Fetches the float menu for the latest logged-in user and hands it back through a callback, also
 * recording whether any submenu entry has item code 6. getData reads the user from UserDao and
 * requests the menu with that user's access token. It parses the returned JSON object into
 * FloatData with Gson, scans it with analysisData, and passes it to FloatRedDotManager, whose
 * callback result becomes the final success result. The hasRedPacket flag is state shared through
 * the singleton: each parsed response recomputes it, and isHasRedPacket reads it.
 */
package com.velvonex.plugin.floatmenu;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.FloatRedDotManager;

import java.util.List;

import org.json.JSONObject;

public class FloatViewModel {

    /**
     * Lazily created; volatile so that the double-checked lock in getInstance publishes a fully
     * constructed object.
     */
    private static volatile FloatViewModel mFloatViewModel;
    /**
     * Holds the result of the last analysisData run; a failed request leaves the earlier value in
     * place.
     */
    private boolean hasRedPacket;

    private FloatViewModel() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static FloatViewModel getInstance() {
        if (mFloatViewModel == null) {
            synchronized (FloatViewModel.class) {
                if (mFloatViewModel == null)
                    mFloatViewModel = new FloatViewModel();
            }
        }
        return mFloatViewModel;
    }

    public void getData(final Context context, final HttpCallBack<FloatData> httpCallBack) {
        User userObject = UserDao.getInstance().getLatestLoginUser(0);
        // One result object per call, filled by whichever path finishes: missing user, failed
        // request, parse error or red-dot setup.
        final ResponseResult<FloatData> floatDataResponseResult = new ResponseResult<>();
        // With no logged-in user, the call fails at once with CODE_FAIL and no request is sent.
        if (userObject == null) {
            floatDataResponseResult.setMessage("current user is null");
            floatDataResponseResult.setStatusCode(HttpHelper.CODE_FAIL);
            httpCallBack.onFinished(floatDataResponseResult);
            return;
        }

        HttpHelperUtils.getFloatMenuItem(userObject.getAccessToken(),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> result) {
                        // Only CODE_FAIL counts as failure; any other status code is treated as
                        // success and parsed.
                        if (result.getStatusCode() == HttpHelper.CODE_FAIL) {
                            floatDataResponseResult.setMessage("request fail");
                            floatDataResponseResult.setStatusCode(HttpHelper.CODE_FAIL);
                            httpCallBack.onFinished(floatDataResponseResult);
                        } else {
                            try {
                                // A null payload makes toString throw, and the catch below reports
                                // it as CODE_FAIL.
                                String data = result.getData().toString();
                                Gson gson = new Gson();
                                FloatData floatData = gson.fromJson(data, FloatData.class);
                                // Runs before the red-dot setup, so isHasRedPacket already
                                // reflects this response when httpCallBack fires.
                                analysisData(floatData);

                                FloatRedDotManager.getInstance().initFloatRedDot(context, floatData, new HttpCallBack<FloatData>() {
                                    @Override
                                    public void onFinished(ResponseResult<FloatData> data) {
                                        // The success result carries the FloatData returned by
                                        // FloatRedDotManager, not the object parsed above.
                                        floatDataResponseResult.setData(data.getData());
                                        floatDataResponseResult.setStatusCode(HttpHelper.CODE_SUCCESS);
                                        httpCallBack.onFinished(floatDataResponseResult);
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception from parsing, scanning or starting the red-dot
                                // setup ends here as a CODE_FAIL result.
                                e.printStackTrace();
                                floatDataResponseResult.setMessage("data  is null");
                                floatDataResponseResult.setStatusCode(HttpHelper.CODE_FAIL);
                                httpCallBack.onFinished(floatDataResponseResult);
                            }
                        }
                    }
                });
    }

    /**
     * Resets the flag first so that a response without the item clears an earlier true. Example:
     * two menus, the second with children of items 3 and 6, ends with true; null content, or menus
     * without children, leave false.
     */
    private void analysisData(FloatData floatData) {
        hasRedPacket = false;
        if (floatData.getContent() == null) {
            return;
        }

        List<FloatMenuData> content = floatData.getContent();
        for (int i = 0; i < content.size(); i++) {
            FloatMenuData floatMenuData = content.get(i);
            if (floatMenuData.getChild() == null) {
                continue;
            }

            for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                // Scanning continues after a match; once set, the flag stays true for this run.
                if (6 == floatMenuData.getChild().get(j).getItem()) {
                    hasRedPacket = true;
                }
            }
        }
    }

    public boolean isHasRedPacket() {
        return hasRedPacket;
    }
}
