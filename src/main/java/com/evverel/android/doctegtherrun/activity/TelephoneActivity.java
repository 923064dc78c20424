/*
 * Lets the signed-in user bind a new phone number: it prefills the stored number, requests a
 * verification code, then submits the number and code to the server. Both requests go through
 * NetUtil.executeHttpRequest and come back to mHander. Its case 0 starts a sixty-second countdown
 * on the resend label, and its case 1002 saves the returned user into LoginReInfoSharedPrefHelper,
 * broadcasts the new number and closes the screen. The countdown state lives in timeNum and is
 * driven only by runnable reposting itself on the same handler.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.Map;
import java.util.TreeMap;

public class TelephoneActivity extends BaseActivity{
    /**
     * Seconds left in the resend countdown; runnable decrements it once per tick and puts it back
     * to 60 when it reaches 0.
     */
    private int timeNum = 60;
    private boolean FLAG = true;
    private EditText login_phone,login_phone_num;
    private TextView tv_title_common,
            tv_more_common,tx_num;
    private Context context;
    private ImageView btn_back_common;
    /**
     * Created on the thread that builds the activity, so its callbacks and the countdown ticks run
     * there and may touch views. The what values match the last argument of
     * NetUtil.executeHttpRequest in sendSms (0) and submit (1002), and msg.obj is cast to a
     * fastjson JSONObject in both branches.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://验证码
                    JSONObject response = (JSONObject)msg.obj;
                    final int statusCode = response.getIntValue("statusCode");
                    // A statusCode of 1 means the code was sent, and only then does the countdown
                    // start, one second later; any other code shows the server's message and
                    // leaves the label as it was.
                    if(statusCode == 1){
                        mHander.postDelayed(runnable, 1000);
                    }else {
                        showToast(response.getString("message"));
                    }
                    break;
                case 1002://手机号的更改
                    JSONObject respons = (JSONObject)msg.obj;
                    int code = respons.getIntValue("statusCode");
                    if(code == 1){
                        // The data field holds the updated user as JSON, and it replaces the
                        // stored login info so later reads see the new number.
                        String data = respons.getString("data");
                        LoginReInfoBeenAll user = JSON.parseObject(data,LoginReInfoBeenAll.class);
                        //更改手机号码的sharedPreference
                        LoginReInfoSharedPrefHelper.getInstance(context).setLoginReInfo(user);
                        showToast("修改成功");

                        //通知更改消息

                        Intent intent = new Intent();
                        intent.putExtra("phone",LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getTelphone());
                        // Receivers registered for ChangeNameActivity.TAG get this broadcast;
                        // finish() follows, so the screen closes only after a successful change.
                        intent.setAction(ChangeNameActivity.TAG);
                        sendBroadcast(intent);
                        finish();
                    }else  {
                        showToast("修改失败");
                    }
                    break;
            }
        }
    };
    /**
     * One countdown tick. With timeNum at 60, the first run shows 60 and leaves 59, so runs show
     * 60 down to 1 over sixty seconds and the sixty-first restores the resend text and resets the
     * count. Each non-final run reposts itself and the final one does not, which ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(timeNum == 0){
                tx_num.setText("重新发送");
                FLAG = true;
                // Drops any tick still queued for this runnable, so the loop cannot carry on from
                // the reset value.
                mHander.removeCallbacks(runnable);
                timeNum = 60;
            }else {
                mHander.postDelayed(this,1000);
                tx_num.setText(timeNum + "S后重新发送");
                timeNum--;
            }
        }
    };
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_telephone);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The application context is used by the handler for preference access and does not hold
        // on to this activity.
        context = getApplicationContext();
    }

    @Override
    public void initView() {
        login_phone = (EditText) findViewById(R.id.login_phone);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        login_phone_num = (EditText) findViewById(R.id.login_phone_num);
        tx_num = (TextView) findViewById(R.id.tx_num);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Prefills the currently bound number from the stored login info; this needs the views
        // that initView looks up.
        login_phone.setText(LoginReInfoSharedPrefHelper.getInstance(TelephoneActivity.this)
                .getLoginReInfo(TelephoneActivity.this)
                .getTelphone());
        tv_title_common.setText("绑定手机号");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The countdown label doubles as the request-code button and the title bar's right-hand
        // text as the confirm button; both use this activity as their listener.
        tx_num.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("确认");
        tv_more_common.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tx_num://获取验证码
                sendSms();
                break;
            case R.id.tv_more_common://确认的按钮
                submit();
                break;
        }
    }

    /**
     * Checks the code first, then the phone, showing only the first failure. With a network
     * available it sends openId, phone, userId and code, and the reply arrives at mHander case
     * 1002.
     */
    private void submit() {
        String code = login_phone_num.getText().toString().trim();
        String phone = login_phone.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            showToast("验证码不能为空");
        }else if(TextUtils.isEmpty(phone)){
            showToast("手机号不能为空");
        }else  if(NetUtil.isNetDeviceAvailable(this)){
            // TreeMap orders the parameters by key: code, openId, phone, userId.
            Map<String,String> map = new TreeMap<>();
            map.put("openId",
                    LoginReInfoSharedPrefHelper.getInstance(this)
                            .getLoginReInfo(TelephoneActivity.this)
                            .getOpenid());
            map.put("phone",phone);
            map.put("userId",LoginReInfoSharedPrefHelper.getInstance(TelephoneActivity.this)
                    .getLoginReInfo(TelephoneActivity.this)
                    .getUserId());
            map.put("code",code);
            NetUtil.executeHttpRequest(TelephoneActivity.this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_USER_LOGIN.getOpt(), mHander, 1002);
        } else {
            showToast("请检查网络配置");
        }
    }

    /**
     * Requests a verification code for the trimmed number in the phone field. An empty field stops
     * here with a toast, and a successful request continues in mHander case 0.
     */
    private void sendSms() {
        String phone = login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new TreeMap<>();
            map.put("phone", phone);
            NetUtil.executeHttpRequest(TelephoneActivity.this,map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_CODE.getOpt(), mHander, 0);
        }else {
            showToast("请检查网络配置");
        }
    }
}
