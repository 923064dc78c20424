/*
 * Confirmation page for switching accounts. Once the views exist, it fills in the name, phone and
 * avatar stored in SharedPrefHelper. view_cancle and tv_btn_switch2 both close the page and clear
 * the stored phone. tv_btn_switch quits the app through softApplication, opens NewLoginActivity
 * with a switch extra, and clears the saved run data and login info.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.view.CircleImageView;

public class SwitchAccountActivity extends BaseActivity {

    private TextView tv_btn_switch;
    private View view_cancle;
    private Context mContext;
    private TextView tv_name;
    private TextView tv_phone;
    private CircleImageView civ_head;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.dialog_switch_account);

    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext= getApplicationContext();

    }

    @Override
    public void initView() {

        view_cancle = findViewById(R.id.view_cancle);
        // All three controls pass their clicks to onClickEvent, which tells them apart by view id.
        view_cancle.setOnClickListener(this);

        tv_btn_switch =  findViewById(R.id.tv_btn_switch);
        tv_btn_switch.setOnClickListener(this);
        findViewById(R.id.tv_btn_switch2).setOnClickListener(this);
        civ_head = (CircleImageView)findViewById( R.id.civ_head);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_phone = (TextView)findViewById( R.id.tv_phone);


    }

    @Override
    public void dealLogicAfterInitView() {
        tv_phone.setText(SharedPrefHelper. getInstance(this).getTdfPhone());
        tv_name.setText(SharedPrefHelper. getInstance(this).getTdfname());
        // Glide loads the avatar source stored in preferences into the round image view.
        Glide.with(this).load(SharedPrefHelper. getInstance(this).getTdfava()).into(civ_head);


    }

    @Override
    public void onClickEvent(View v) {
        switch(v.getId()){
            case R.id.view_cancle:
                finish();
                // finish only asks for the page to close, so the clear on the next line still
                // runs.
                SharedPrefHelper. getInstance(this).clearTdfPhone();

                break;
            case R.id.tv_btn_switch:
                // The login page is started before the run data and login info are cleared.
                // startActivity returns immediately, so both clears finish within this click.
                softApplication.quit(); //  退出应用
                Intent intent = new Intent(SwitchAccountActivity.this, NewLoginActivity.class);
                intent.putExtra("switch", "switch");
                startActivity(intent);
                SharedPrefHelper. getInstance(this).clearRun();
                LoginReInfoSharedPrefHelper.getInstance(SwitchAccountActivity.this).clearSharedPrefHelper();


                break;
            case R.id.tv_btn_switch2:
            finish();
            SharedPrefHelper. getInstance(this).clearTdfPhone();
            break;


        }
    }
}
