// Stand-in for the carrier one-key sign-in service. The carrier's gateway cannot be reached
// from here, so its page never opens and the caller falls back to its own login page.
package standin;

import android.content.Context;
import android.util.Log;

public class OneKeyAuthService {

    public static boolean openAuthPage(Context context) {
        Log.i("OneKeyAuthService", "carrier one-key sign-in is not available");
        return false;
    }
}
