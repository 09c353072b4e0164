/*
 * Registration screen with two modes chosen once from the register way. In quick mode the name and
 * password fields are hidden and the button runs quickGame; otherwise the typed name and password
 * go to the server. A successful reply is handed to AccountAction as a login, a flag is saved and
 * the screen closes.
 */
package com.velvonex.plugin.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class AccountRegisterActivity extends BaseAccountActivity {
    // Register way from the switch config: 2 lets the server make the account (quick game), otherwise name + password
    private static final int REGISTER_WAY_QUICK = 2;

    private EditText mAccount;
    private EditText mPassword;
    private Button mRegister;
    private TextView mAccountLogin;
    /**
     * Read once in initVariable, so initView and onClick both see the same mode for the life of
     * the screen.
     */
    private int mRegisterWay;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_account_register;
    }

    @Override
    public void initVariable() {
        mAccount = findViewById(R.id.xingchen_account);
        mPassword = findViewById(R.id.xingchen_password);
        mRegister = findViewById(R.id.xingchen_register);
        mAccountLogin = findViewById(R.id.xingchen_account_login);
        mRegisterWay = getRegisterWay();
    }

    @Override
    public void initView() {
        // Only quick mode changes the layout; any other value keeps both fields visible.
        if (mRegisterWay == REGISTER_WAY_QUICK) {
            mAccount.setVisibility(View.GONE);
            mPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mRegister.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.xingchen_register) {
            if (mRegisterWay == REGISTER_WAY_QUICK) {
                quickGame();
            } else {
                // The name is trimmed; the password is sent as typed.
                register(mAccount.getText().toString().trim(), mPassword.getText().toString());
            }
        } else if (id == R.id.xingchen_account_login) {
            jumpToAccountLoginActivity();
        }
    }

    private void register(final String userName, final String password) {
        // The dialog is hidden first thing in the callback, whatever the outcome, so it never
        // stays up after a reply.
        showMyDialog();
        HttpHelperUtils.register(userName, password, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> result) {
                hideMyDialog();
                int statusCode = result.getStatusCode();
                // Any status other than ACCOUNT_LOGIN_SUCCESS shows the server's message and
                // leaves the screen open for another try.
                if (statusCode != HttpHelperUtils.ACCOUNT_LOGIN_SUCCESS) {
                    showToast(result.getMessage());
                    return;
                }
                // The server's answer logs the new account in (authorize code, is_register)
                action.handlerResult(statusCode, result.getData());
                // Saved after the result is handed on and before finish.
                SharedPreferencesHelper.save("IS_ACCOUNT_LOGIN_PAGE", true);
                finish();
            }
        });
    }
}
