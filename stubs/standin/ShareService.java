// Stand-in for the social share service: it hands the picture to an installed app that takes
// ACTION_SEND images. Where no such app is installed (as here) it answers false.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ShareService {

    public static boolean share(Activity activity, int shareChannel, byte[] image) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            Log.i("ShareService", "channel " + shareChannel + ": no share app installed");
            return false;
        }
        try {
            File file = new File(activity.getCacheDir(), "share.png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(image);
            out.close();
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(send, "分享"));
            return true;
        } catch (Exception e) {
            Log.e("ShareService", "share fail", e);
            return false;
        }
    }
}
