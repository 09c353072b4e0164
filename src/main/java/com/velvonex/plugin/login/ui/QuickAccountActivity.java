/*
 * Shows the name and password of the account made by quick game and logs in with that same User
 * when the player enters the game.
 */
package com.velvonex.plugin.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class QuickAccountActivity extends BaseAccountActivity {

    private TextView mAccount;
    private TextView mPassword;
    private Button mEnterGame;
    private User mUser;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_quick_account;
    }

    @Override
    public void initVariable() {
        // Needs a serializable User under USER; without it initView fails when reading its name.
        mUser = (User) getIntent().getSerializableExtra("USER");
        mAccount = findViewById(R.id.xingchen_account);
        mPassword = findViewById(R.id.xingchen_password);
        mEnterGame = findViewById(R.id.xingchen_enter_game);
    }

    @Override
    public void initView() {
        mAccount.setText("账号：" + mUser.getUserName());
        mPassword.setText("密码：" + mUser.getPassword());
    }

    @Override
    public void initListener() {
        mEnterGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.xingchen_enter_game) {
            // Logs in with the exact User received, not with the text on screen.
            accountLogin(mUser);
        }
    }
}
