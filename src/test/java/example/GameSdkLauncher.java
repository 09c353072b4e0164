/*
 * Drives GameExampleActivity through its steps. A local GameServer is registered with the example
 * app's id and key, the channel app id and one floating menu item. TwitterRestClient is pointed at
 * that server before the activity is built, so the client is in place when setup runs. The main
 * looper is then pumped until the activity reports finished steps or a minute passes. After that
 * the activity lifecycle is closed and the server is stopped.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.NZWApplication;
import com.melvenor.game.sdk.platform.youxiang.YXGameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import standin.GameServer;

/**
 * Runs the example game under Robolectric with NZWApplication as the application, against the
 * game server stand-in, and prints the log:
 * mvn -Dbuild.dir=target-game test -Dtest=GameSdkLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NZWApplication.class)
public class GameSdkLauncher {

    @Test
    public void run() throws Exception {
        // Prints the entries logged before this point, such as those from application startup,
        // because the stream set below only echoes entries logged after it is set.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item);
        }
        ShadowLog.stream = System.out;
        // Makes Settings.canDrawOverlays report true, so code that checks the overlay permission
        // proceeds as if it were granted.
        ShadowSettings.setCanDrawOverlays(true);
        GameServer server = new GameServer()
                .addApp(GameExampleActivity.APP_ID, GameExampleActivity.APP_KEY)
                .addChannelApp(YXGameData.appId)
                .addFloatingItem("客服中心", "http://service.example/")
                .start();
        TwitterRestClient.setHttpClient(server.client());
        ActivityController<GameExampleActivity> game = Robolectric.buildActivity(GameExampleActivity.class).setup();
        // The deadline is 60000 ms, so the loop ends after one minute even if the steps never
        // finish.
        long end = System.currentTimeMillis() + 60000;
        while (!game.get().isFinishedSteps() && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper at this moment. The short sleep after it
            // lets work on other threads, such as server replies, queue new tasks before the next
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Takes the activity through the rest of its lifecycle, so its teardown runs while the
        // server is still up.
        game.pause().stop().destroy();
        server.stop();
        // Prints false when the deadline, not the activity, ended the loop.
        System.out.println("example finished all steps: " + game.get().isFinishedSteps());
    }
}
