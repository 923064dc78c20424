/*
 * Shows and edits the user's profile. Name, phone and avatar are read from the stored login info
 * once the view is ready. Clicking the name row starts ChangeNameActivity for result 1, and the
 * phone row opens BindAccountActivity. Updated values come back two ways, through onActivityResult
 * and through a receiver registered for the ChangeNameActivity.TAG action, and either way they
 * only overwrite the text views. The receiver is unregistered in onDestroy.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.view.CircleImageView;

/**
 * 用户资料信息
 */

public class InformationActivity extends BaseActivity {

    private TextView tx_name, tx_phone;
    private RelativeLayout ll_change_name, ll_telephone;
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView title;
    private CircleImageView im_head;
    private TextView t1, t2, t3, t4, t5, t6;

    private Context mContext;

    private BroadcastReceiver broadcastReceiver;

    private EditText et;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_information);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();

    }

    @Override
    public void initView() {
        broadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangeNameActivity.TAG);
        // Only broadcasts whose action equals ChangeNameActivity.TAG reach Receiver.
        registerOwnReceiver(this, broadcastReceiver, intentFilter);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        ll_change_name = (RelativeLayout) findViewById(R.id.ll_change_name);
        ll_telephone = (RelativeLayout) findViewById(R.id.ll_telephone);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_head = (CircleImageView) findViewById(R.id.tx_head);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        ll_telephone.setOnClickListener(this);
        ll_change_name.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
        // with this context, so this depends on the registration done in initView.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("修改资料");
        tx_phone.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getTelphone());
        initData();
    }

    private void initData() {
        // Glide loads the avatar path into im_head asynchronously. The name comes from the same
        // stored login info, so calling this again refreshes both.
        Glide.with(this).load(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getImgpath()).into(im_head);
        tx_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserName());
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_change_name:
                // onActivityResult matches request code 1 to update the name from the returned
                // intent.
                startActivityForResult(new Intent(this, ChangeNameActivity.class), 1);
                break;
            case R.id.ll_telephone:
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;

        }
    }


    /**
     * This runs when a launched screen returns. Request 1 reads "name" from the returned intent,
     * if one came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    tx_name.setText(data.getStringExtra("name"));
                }
                break;
            // Request code 2 re-reads the avatar and the name from the stored login info rather
            // than from the returned intent.
            case 2:
                //实现图片更新
                initData();
                break;
        }
    }

    /**
     * Inner, non-static class, so it can write to the activity's text views. Name and phone are
     * each applied only when that extra is present, so a broadcast carrying just one leaves the
     * other unchanged.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("name") != null) {
                tx_name.setText(intent.getStringExtra("name"));
            }
            if (intent.getStringExtra("phone") != null) {
                tx_phone.setText(intent.getStringExtra("phone"));
            }
        }
    }
}
