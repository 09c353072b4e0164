/*
 * Acts as a game driving the SDK through GameSdkManager.defaultSDK(). onCreate initializes it, and
 * each callback starts the next step, so init, login, checkAge with reportGameRole, pay, the
 * floating button, logOut and exitGame run in that order as each answer arrives. step() wraps
 * every callback to log it, show its code in the status TextView and run the next step.
 * finishedSteps turns true only when the chained exitGame answers, and a test can poll it through
 * isFinishedSteps(). The lifecycle, new intent, activity result and permission callbacks shown are
 * forwarded to the SDK after their super calls.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.SDKCallbackListenerNullException;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;

/**
 * The example game: it plays a game's part against the game SDK, one call after the other
 * (init, login, checkAge, reportGameRole, pay, floating button, logOut, exitGame).
 */
public class GameExampleActivity extends Activity {
    /**
     * These are the values handed to GameSdkSetting at init.
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "example-app-key";
    private static final String TAG = "GameExample";

    private TextView status;
    /**
     * Set only by the exitGame at the end of the chain; the back key's exitGame does not set it.
     */
    private boolean finishedSteps;

    public boolean isFinishedSteps() {
        return finishedSteps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        // The SDK gets this Activity before the logout listener is set and before init.
        GameSdkManager.defaultSDK().onCreate(this);
        // The logout listener has no next step; an account switch is only logged and shown.
        GameSdkManager.defaultSDK().setOnLogoutListener(step("switch account", null));
        GameSdkSetting setting = new GameSdkSetting();
        setting.setAppid(APP_ID);
        setting.setAppkey(APP_KEY);
        setting.setLockFloatingCannelStatus(1);
        try {
            // step() runs its next step for any code, so login starts even if init reports a
            // failure.
            GameSdkManager.defaultSDK().initSDK(this, setting, step("init", new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }));
        } catch (SDKCallbackListenerNullException e) {
            // The checked exception is rethrown unchecked, since onCreate cannot declare it.
            throw new IllegalStateException(e);
        }
    }

    private void login() {
        call(new SdkCall() {
            @Override
            public void run() throws SDKCallbackListenerNullException {
                GameSdkManager.defaultSDK().login(GameExampleActivity.this, step("login", new Runnable() {
                    @Override
                    public void run() {
                        checkAgeAndReportRole();
                    }
                }));
            }
        });
    }

    private void checkAgeAndReportRole() {
        call(new SdkCall() {
            @Override
            public void run() throws SDKCallbackListenerNullException {
                // checkAge has no next step and reportGameRole is called right after without
                // waiting for its answer; only the role report's callback moves on to pay.
                GameSdkManager.defaultSDK().checkAge(GameExampleActivity.this, step("checkAge", null));
                GameRoleInfo role = new GameRoleInfo();
                role.setServerId("1");
                role.setServerName("一区");
                role.setRoleId("9527");
                role.setRoleName("勇者");
                role.setRoleLevel("1");
                role.setRoleVip("0");
                role.setFightingCapacity("8800");
                role.setPartyName("云门");
                role.setReincarnation("1");
                role.setBalance(320);
                role.setUploadType(2);
                GameSdkManager.defaultSDK().reportGameRole(GameExampleActivity.this, role, step("reportGameRole", new Runnable() {
                    @Override
                    public void run() {
                        pay();
                    }
                }));
            }
        });
    }

    private void pay() {
        final PayData payData = new PayData();
        // The order is 6 in money for product "gold60", with the same role id and name as the
        // reported role.
        payData.setMoney(6f);
        payData.setProductId("gold60");
        payData.setProductName("60元宝");
        payData.setProductDec("60元宝");
        payData.setRoleId("9527");
        payData.setRoleName("勇者");
        payData.setRoleLevel("1");
        payData.setExtInfo("bar-ext");
        call(new SdkCall() {
            @Override
            public void run() throws SDKCallbackListenerNullException {
                GameSdkManager.defaultSDK().pay(GameExampleActivity.this, payData, step("pay", new Runnable() {
                    @Override
                    public void run() {
                        floatingButtonAndLogOut();
                    }
                }));
            }
        });
    }

    private void floatingButtonAndLogOut() {
        // The button is shown and hidden at once with no callback, so logOut follows immediately.
        GameSdkManager.defaultSDK().showFloatingButton(this);
        GameSdkManager.defaultSDK().hideFloatingButton();
        call(new SdkCall() {
            @Override
            public void run() throws SDKCallbackListenerNullException {
                GameSdkManager.defaultSDK().logOut(GameExampleActivity.this, step("logOut", new Runnable() {
                    @Override
                    public void run() {
                        // The chained exitGame passes key code 0 and a null event, unlike the back
                        // key path, and only its answer sets finishedSteps.
                        GameSdkManager.defaultSDK().exitGame(GameExampleActivity.this, 0, null, step("exitGame", new Runnable() {
                            @Override
                            public void run() {
                                finishedSteps = true;
                            }
                        }));
                    }
                }));
            }
        });
    }

    /**
     * Each step logs "name -> code msg", shows "name: code", then runs next if one is given,
     * whatever the code.
     */
    private CallBackListener step(final String name, final Runnable next) {
        return new CallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                Log.i(TAG, name + " -> " + code + " " + msg);
                status.setText(name + ": " + code);
                if (next != null) {
                    next.run();
                }
            }
        };
    }

    /**
     * Lets the step bodies throw the SDK's checked exception so call() can convert it in one
     * place.
     */
    private interface SdkCall {
        void run() throws SDKCallbackListenerNullException;
    }

    private void call(SdkCall sdkCall) {
        try {
            sdkCall.run();
        } catch (SDKCallbackListenerNullException e) {
            // A missing listener ends the chain with an unchecked exception instead of being
            // ignored.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to exitGame and consumed by returning true, so the Activity's default
            // back handling does not run.
            GameSdkManager.defaultSDK().exitGame(this, keyCode, event, step("exitGame", null));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSdkManager.defaultSDK().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdkManager.defaultSDK().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSdkManager.defaultSDK().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSdkManager.defaultSDK().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSdkManager.defaultSDK().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSdkManager.defaultSDK().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSdkManager.defaultSDK().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdkManager.defaultSDK().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSdkManager.defaultSDK().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
