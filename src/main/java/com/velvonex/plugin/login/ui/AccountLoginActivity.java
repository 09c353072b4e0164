/*
 * Account-and-password login screen, also the hub for the other ways in: quick game, WeChat,
 * register, phone login and one-key login, plus the two agreement pages. Each button reports its
 * login way through loginWayEvent before acting.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.WechatSignIn;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.WechatLoginEvent;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

/**
 * The login, register and navigation helpers it calls all come from BaseAccountActivity.
 */
public class AccountLoginActivity extends BaseAccountActivity {
    // loginWayEvent(nextPageType, loginWay): next page 0 none, 1 phone login, 2 register, 3 one-key;
    // login way 1 account, 2 phone, 3 register, 4 WeChat, 5 one-key
    private EditText mAccount;
    private EditText mPassword;
    private Button mLogin;
    private Button mQuickGame;
    private Button mWechatLogin;
    private TextView mRegister;
    private TextView mPhoneLogin;
    private TextView mOneKeyLogin;
    private TextView mUserProtocol;
    private TextView mPrivacyProtocol;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_account_login;
    }

    /**
     * All views are looked up here because BaseActivity calls this right after setContentView.
     */
    @Override
    public void initVariable() {
        mAccount = findViewById(R.id.xingchen_account);
        mPassword = findViewById(R.id.xingchen_password);
        mLogin = findViewById(R.id.xingchen_login);
        mQuickGame = findViewById(R.id.xingchen_quick_game);
        mWechatLogin = findViewById(R.id.xingchen_wechat_login);
        mRegister = findViewById(R.id.xingchen_register);
        mPhoneLogin = findViewById(R.id.xingchen_phone_login);
        mOneKeyLogin = findViewById(R.id.xingchen_one_key_login);
        mUserProtocol = findViewById(R.id.xingchen_user_protocol);
        mPrivacyProtocol = findViewById(R.id.xingchen_privacy_protocol);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        mLogin.setOnClickListener(this);
        mQuickGame.setOnClickListener(this);
        mWechatLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mOneKeyLogin.setOnClickListener(this);
        mUserProtocol.setOnClickListener(this);
        mPrivacyProtocol.setOnClickListener(this);
    }

    /**
     * Registration comes after super.onCreate, so the layout and listeners are already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWechatLoginEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.xingchen_login) {
            loginWayEvent(0, 1);
            // The account name is trimmed but the password is sent exactly as typed, spaces
            // included.
            User user = new User();
            user.setUserType(User.TYPE_ACCOUNT);
            user.setUserName(mAccount.getText().toString().trim());
            user.setPassword(mPassword.getText().toString());
            accountLogin(user);
        } else if (id == R.id.xingchen_quick_game) {
            quickGame();
        } else if (id == R.id.xingchen_wechat_login) {
            loginWayEvent(0, 4);
            // If the WeChat request cannot be sent, the failure is posted on the global event bus
            // as a WechatLoginEvent with code 26 and no data instead of being handled here.
            if (!WechatSignIn.sendAuth(this)) {
                GlobalEventManager.getInstance().post(new WechatLoginEvent(26, null));
            }
        } else if (id == R.id.xingchen_register) {
            loginWayEvent(2, 3);
            jumpToAccountRegisterActivity();
        } else if (id == R.id.xingchen_phone_login) {
            loginWayEvent(1, 2);
            jumpToPhoneLoginActivity();
        } else if (id == R.id.xingchen_one_key_login) {
            // Example: one-key login reports next page 3 and login way 5 before returning to the
            // one-key flow.
            loginWayEvent(3, 5);
            backToOneKeyLogin();
        } else if (id == R.id.xingchen_user_protocol) {
            // Both agreement links read their URL from the stored ConfigInfo, so one must have
            // been saved before these buttons are tapped; the first argument is 1 for the user
            // agreement and 2 for privacy.
            openProtocol(1, SharedPreferencesHelper.getObject(ConfigInfo.class).getUserProtocolUrl());
        } else if (id == R.id.xingchen_privacy_protocol) {
            openProtocol(2, SharedPreferencesHelper.getObject(ConfigInfo.class).getPrivacyUrl());
        }
    }
}
