/*
 * Shows a tip screen with two buttons. One closes it and opens ContactServiceActivity with
 * FROM_WHERE set to 2; the other closes it and reopens AccountLoginActivity with no transition
 * animation. On creation it records a tracking event and subscribes to LoginEvent on the global
 * event manager, so a successful login elsewhere closes this screen. onDestroy removes that
 * subscription.
 */
package com.velvonex.plugin.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.LoginEvent;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.login.base.BaseActivity;
import com.velvonex.sdk.mkt.R;

public class AccountInfoErrorTipActivity extends BaseActivity implements View.OnClickListener {

    private Button mContactService;
    private Button mContinueLogin;
    private GlobalEventManager.EventListener mLoginEventListener;

    /**
     * The screen finishes before the contact page starts. FROM_WHERE is 2 here and 1 in
     * LoginFailTipActivity.
     */
    private void contactService() {
        finish();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_WHERE", 2);
        startActivity(true, bundle, ContactServiceActivity.class);
    }

    /**
     * Clearing the field makes repeat calls from registerLoginEvent and onDestroy do nothing.
     */
    private void unregisterLoginEvent() {
        if (mLoginEventListener != null) {
            GlobalEventManager.getInstance().unregister(LoginEvent.class, mLoginEventListener);
            mLoginEventListener = null;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_account_info_error_tip;
    }

    @Override
    public void initListener() {
        mContactService.setOnClickListener(this);
        mContinueLogin.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        // initListener depends on these lookups, so it must run after this method or its
        // setOnClickListener calls hit null fields.
        mContactService = findViewById(R.id.xingchen_btn_contact_service);
        mContinueLogin = findViewById(R.id.xingchen_continue_login);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.xingchen_btn_contact_service) {
            contactService();
        } else if (id == R.id.xingchen_continue_login) {
            finish();
            startActivity(new Intent(this, AccountLoginActivity.class));
            // Passing 0 for both animations switches screens without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .invokeXcAppease());
        // Listening starts at creation, so a login that succeeds while this screen is shown closes
        // it.
        registerLoginEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginEvent();
    }

    /**
     * Any previous listener is dropped before a new one is created, so only one stays registered.
     * Events other than a successful LoginEvent are ignored, and exceptions in the handler are
     * caught and printed.
     */
    protected void registerLoginEvent() {
        Log.d("registerLoginEvent");
        unregisterLoginEvent();
        mLoginEventListener = new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object object) {
                try {
                    if (object instanceof LoginEvent) {
                        Log.d("AccountInfoErrorTipActivity onEvent");
                        LoginEvent event = (LoginEvent) object;
                        if (event.isLoginSuccess()) {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        GlobalEventManager.getInstance().register(LoginEvent.class, mLoginEventListener);
    }
}
