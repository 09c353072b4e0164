package launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import standin.ChannelServer;

/**
 * Starts the app: the channel server stand-in, then the manifest's launcher activity (with the
 * manifest's application), then runs the main looper for run.seconds (default 20) and prints the
 * log. Run: mvn -o -q -Dbuild.dir=target-app test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void launch() throws Exception {
        ChannelServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<?> activity = Class.forName(launch.getComponent().getClassName());
            Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), launch).setup();
            long end = System.currentTimeMillis() + Long.getLong("run.seconds", 20) * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            ChannelServer.stop();
        }
    }
}
