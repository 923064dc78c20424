/*
 * Post-authorization screen that lets the user either bind an account or continue to
 * ConfidenceAcquisitionActivity. It reads an Auth object, a flag and a phone number from the
 * launching intent and passes them on to whichever screen the user picks. The header's back button
 * closes this screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.Auth;

/**
 * 登录选择界面
 */

public class NewChoseLoginActivity extends BaseActivity {

    private ImageView btn_back_common;
    private ImageView login_out_for_qq;

    private Context mContext;
    private TextView tv_title_common;
    private Auth auth;
    private boolean flag;
    private Button login_out_for_phone;
    private ImageView login_out;
    private String phone;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.new_activity_login_chose);
    }

    @Override
    public void dealLogicBeforeInitView() {
        NewLoginActivity.activities.add(this);
        // Stores the application context, not the activity, so this field does not hold on to the
        // activity instance.
        mContext = getApplication();
        auth = (Auth) getIntent().getSerializableExtra("data");
        // Defaults to false when the caller did not supply "flag".
        flag = getIntent().getBooleanExtra("flag", false);
        // May be null if no phone was passed; it is forwarded unchanged in that case.
        phone = getIntent().getStringExtra("phone");

    }

    @Override
    public void initView() {

        findViewById(R.id.rl_bing).setOnClickListener(this);
        findViewById(R.id.rl_login).setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
    }


    @Override
    public void dealLogicAfterInitView() {
        if (flag) {
            tv_title_common.setText("授权成功");
        } else {
            tv_title_common.setText("授权成功");
        }
        // The back button is shown and wired only here, after initView has looked it up.
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            // The bind path forwards all three extras (auth, flag and phone), so BindLoginActivity
            // receives the same state this screen was started with.
            case R.id.rl_bing:
                Intent intent1 = new Intent(this, BindLoginActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", auth);
                intent1.putExtras(bundle1);
                intent1.putExtra("flag", flag);
                intent1.putExtra("phone", phone);
                startActivity(intent1);
                break;
            // Unlike the bind path, this path forwards auth and phone but not flag.
            case R.id.rl_login:
                Intent intent = new Intent(this, ConfidenceAcquisitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", auth);
                intent.putExtra("phone", phone);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
