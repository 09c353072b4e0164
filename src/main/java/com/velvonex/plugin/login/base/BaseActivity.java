/*
 * Common base for the login screens. onCreate fixes the setup order: get the shared AccountAction,
 * set the layout, then call initVariable, initView and initListener in turn, so subclasses find
 * views in initVariable and can use them in the later two hooks. It also gives helpers for
 * starting another screen, the loading dialog and short toasts.
 */
package com.velvonex.plugin.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.utils.LoadingDialog;
import com.velvonex.plugin.api.AccountAction;

/**
 * Registered as the click listener for every view a subclass hooks up, so each subclass dispatches
 * on view id in onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected AccountAction action;

    public abstract int getContentView();

    public abstract void initVariable();

    public abstract void initView();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and hooks run, so any hook may use action.
        action = AccountAction.getInstance();
        // Must come before initVariable, whose findViewById calls need the layout in place.
        setContentView(getContentView());
        initVariable();
        initView();
        initListener();
    }

    /**
     * Empty so subclasses can call super.onClick without side effects from this class.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Starts cls with the given extras; when finishThis is true this screen is finished right
     * after, so back does not return to it.
     */
    protected void startActivity(boolean finishThis, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    protected void showMyDialog() {
        LoadingDialog.showLoadingDialog(this);
    }

    protected void hideMyDialog() {
        LoadingDialog.dismissLoadingDialog();
    }

    protected void showToast(String message) {
        ToastUtil.getInstance(this).showShortToast(message);
    }
}
