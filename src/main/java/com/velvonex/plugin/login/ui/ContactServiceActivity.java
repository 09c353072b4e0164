/*
 * Shows the stored customer-service details and, on back, returns to whichever tip screen opened
 * it.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.login.base.BaseActivity;
import com.velvonex.sdk.mkt.R;

public class ContactServiceActivity extends BaseActivity {

    private TextView mContactInfo;
    private Button mBack;
    private int mFromWhere;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_contact_service;
    }

    @Override
    public void initVariable() {
        // FROM_WHERE 1 login fail tip, 2 account info error tip: back returns there
        mFromWhere = getIntent().getIntExtra("FROM_WHERE", 1);
        mContactInfo = findViewById(R.id.xingchen_contact_info);
        mBack = findViewById(R.id.xingchen_back);
    }

    @Override
    public void initView() {
        // Needs a ContactInfo saved beforehand; its getters are called without a null check.
        ConfigInfo.ContactInfo contactInfo = SharedPreferencesHelper.getObject(ConfigInfo.ContactInfo.class);
        mContactInfo.setText("客服QQ：" + contactInfo.getQq() + "\n客服电话：" + contactInfo.getPhone()
                + "\n服务时间：" + contactInfo.getServiceTime() + "\n公众号：" + contactInfo.getGongZhongHao()
                + "\n游戏：" + contactInfo.getGameShortName());
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.xingchen_back) {
            // Example: FROM_WHERE 2 goes back to AccountInfoErrorTipActivity; 1, the default when
            // the extra is missing, or any other value goes to LoginFailTipActivity. This screen
            // finishes either way.
            startActivity(true, new Bundle(), mFromWhere == 2
                    ? AccountInfoErrorTipActivity.class : LoginFailTipActivity.class);
        }
    }
}
