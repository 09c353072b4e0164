/*
 * Static Android helpers that read the current orientation and start ACTION_VIEW intents for
 * scheme links and web pages. openApp first checks that some activity can handle the link and
 * reports the result. openBrowser starts the intent directly and, when asked, adds the latest
 * login user's id and token from UserDao as query parameters. Failures to start an activity are
 * logged, not thrown.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;

/**
 * 通用工具：横竖屏判断、打开应用与浏览器
 */
public class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isScreenOrientationLandscape(Context context) {
        // Only landscape gives true; portrait and an undefined orientation both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 以 url（scheme 链接）打开其他应用
     *
     * @return false 没有能处理该链接的应用
     */
    public static boolean openApp(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the intent start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null result means no installed app handles the link; returning here avoids calling
            // startActivity with nothing to start.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("openApp error: " + e);
        }
        return false;
    }

    public static void openBrowser(Context context, String url) {
        // Opens the link without login parameters.
        openBrowser(context, url, false);
    }

    /**
     * @param withLogin true 时在链接后附加当前登录用户的 user_id 与 access_token
     */
    public static void openBrowser(Context context, String url, boolean withLogin) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (withLogin) {
            // When no user is found, the URL is opened unchanged.
            User user = UserDao.getInstance().getLatestLoginUser(0);
            if (user != null) {
                uri = uri.buildUpon()
                        .appendQueryParameter("user_id", String.valueOf(user.getUserId()))
                        .appendQueryParameter("access_token", String.valueOf(user.getAccessToken()))
                        .build();
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("openBrowser error: " + e);
        }
    }
}
