package com.velvonex.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;

import com.velvonex.base.bean.User;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;

import java.io.ByteArrayOutputStream;

/**
 * Images the SDK makes: the account card saved to the gallery and the game screen for sharing.
 */
public class Screenshot {

    /**
     * Draws the account name and password on a card and puts it in the gallery.
     *
     * @return true when the gallery took the image
     */
    public static boolean save(User user) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(36);
            canvas.drawText("账号：" + user.getUserName(), 40, 100, paint);
            canvas.drawText("密码：" + user.getPassword(), 40, 170, paint);
            Context context = AppManager.getInstance().getContext();
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "account_" + user.getUserName(), "账号密码");
            return uri != null;
        } catch (Exception e) {
            Log.e("Screenshot save fail, " + e);
            return false;
        }
    }

    /**
     * The activity's window content as PNG bytes.
     */
    public static byte[] capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
