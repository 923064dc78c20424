/*
 * Shows a dialog-styled quick-login screen with the phone number, name and avatar stored through
 * SharedPrefHelper. The "switch" button returns result code 1 with extra "data" set to "1" and
 * keeps the stored phone. Cancel and the second switch button both close the screen and clear the
 * stored phone.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.view.CircleImageView;

public class QuickLoginActivity extends BaseActivity {
    private View view_cancle;
    private Context mContext;
    private CircleImageView civ_head;
    private TextView tv_name, tv_phone, tv_btn_switch;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.dialog_quick_login);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        // Passing this as the listener compiles only because BaseActivity is itself a
        // View.OnClickListener.
        findViewById(R.id.view_cancle).setOnClickListener(this);
        findViewById(R.id.tv_btn_switch).setOnClickListener(this);
        findViewById(R.id.tv_btn_switch2).setOnClickListener(this);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The stored values are read after the views are found; Glide loads the avatar from the
        // stored value into the circular image.
        tv_phone.setText(SharedPrefHelper.getInstance(this).getTdfPhone());
        tv_name.setText(SharedPrefHelper.getInstance(this).getTdfname());
        Glide.with(this).load(SharedPrefHelper.getInstance(this).getTdfava()).into(civ_head);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.view_cancle:
                finish();
                // finish() does not end this method, so the stored phone is still cleared after
                // the close is requested.
                SharedPrefHelper.getInstance(this).clearTdfPhone();
                break;
            case R.id.tv_btn_switch:
                // The stored phone is not cleared on this path, so the caller that receives result
                // 1 can still read it.
                Intent intent = new Intent();
                intent.putExtra("data", "1");
                setResult(1, intent);
                finish();

                break;
            // This button behaves like cancel: it closes the screen and clears the stored phone,
            // with no result set.
            case R.id.tv_btn_switch2:
                finish();
                SharedPrefHelper.getInstance(this).clearTdfPhone();
                break;

        }
    }

}
