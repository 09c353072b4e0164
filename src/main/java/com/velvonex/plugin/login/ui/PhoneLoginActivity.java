/*
 * Phone-number login screen: builds a phone-type User from the inputs and logs in through
 * BaseAccountActivity, or switches back to account login.
 */
package com.velvonex.plugin.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class PhoneLoginActivity extends BaseAccountActivity {

    private EditText mPhone;
    private EditText mPassword;
    private Button mLogin;
    private TextView mAccountLogin;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_phone_login;
    }

    @Override
    public void initVariable() {
        mPhone = findViewById(R.id.xingchen_phone);
        mPassword = findViewById(R.id.xingchen_password);
        mLogin = findViewById(R.id.xingchen_login);
        mAccountLogin = findViewById(R.id.xingchen_account_login);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        mLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.xingchen_login) {
            // TYPE_PHONE marks that the phone number, not a user name, identifies the user; the
            // number is trimmed, the password is not.
            User user = new User();
            user.setUserType(User.TYPE_PHONE);
            user.setPhoneNumber(mPhone.getText().toString().trim());
            user.setPassword(mPassword.getText().toString());
            accountLogin(user);
        } else if (id == R.id.xingchen_account_login) {
            jumpToAccountLoginActivity();
        }
    }
}
