/*
 * Runs a login screen with three ways in: a phone number with an SMS code, WeChat or QQ
 * authorization, and a one-tap switch to an account whose phone, name and avatar are kept in
 * SharedPrefHelper. Every request goes through NetUtil.executeHttpRequest with a message code, and
 * the single Handler mHander branches on it: 0 is the code request, 1002 is both the phone login
 * and the third-party id lookup, and 1005 is the account switch. The third-party path fills the
 * fields auth and flag, and the 1002 branch reads them later. FLAG and timeNum lock the code
 * button while the runnable counts down. If a stored user id is not empty, the screen skips all of
 * this and opens NewMainActivity.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Auth;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.view.CircleImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewLoginActivity extends BaseActivity{
    /**
     * Static and shared by all instances: each created login screen appends itself in
     * dealLogicBeforeInitView, and nothing in this class removes it.
     */
    public static List<Activity> activities = new ArrayList<>();
    private EditText edt_phone;
    private EditText edt_phone_code;
    private Button btn_get_code;
    private Button btn_login;
    private ImageView login_out;
    private ImageView login_out_for_qq;
    private Button login_out_for_phone;
    private Context mContext;
    private String switchs;
    private String tdf;
    private CircleImageView civ_head;
    private TextView tv_name;
    private TextView tv_phone;
    /**
     * Set to false when WeChat is chosen and to true when QQ is chosen, then passed as the "flag"
     * extra when no account matched.
     */
    private boolean flag = false;
    /**
     * Stays null for a phone login and is only built in umAuthListener.onComplete, so the 1002
     * branch can use it to tell which path made the request.
     */
    private Auth auth = null;
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the SMS code request: on success the countdown starts one second later
                // and FLAG is cleared, so further taps on the code button do nothing until the
                // countdown ends.
                case 0:
                    dismissProgressDialog();
                    JSONObject response1 = (JSONObject) msg.obj;
                    if (response1.getBoolean("success")) {
                        mHander.postDelayed(runnable, 1000);
                        FLAG = false;
                    } else {
                        showToast(response1.getString("message"));
                    }
                    break;
                // Shared reply for the phone login and the openId lookup, keyed on statusCode
                // rather than on success.
                case 1002:
                    dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // 1 means a known user: the parsed data is saved as the login info, the main
                    // screen opens, and this screen finishes.
                    if (response.getInteger("statusCode") == 1) {
                        LoginReInfoBeenAll been = JSON.parseObject(response.getString("data"), LoginReInfoBeenAll.class);
                        Log.e("path",String.valueOf(been.getImgpath()));
                        Log.e("name",String.valueOf(been.getUserName()));
                        LoginReInfoSharedPrefHelper.getInstance(NewLoginActivity.this).setLoginReInfo(been);
                        Intent intent = new Intent(NewLoginActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (response.getInteger("statusCode") == 0){
                        if (auth != null) {
                            Intent intent = new Intent(NewLoginActivity.this,ConfidenceAcquisitionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data",auth);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        if (edt_phone.getText().toString().trim().equals("")){
                            showToast("请输入手机号");
                        }else {
                            Intent intent = new Intent(NewLoginActivity.this,ConfidenceAcquisitionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data",auth);
                            intent.putExtras(bundle);
                            intent.putExtra("flag",flag);
                            intent.putExtra("phone",edt_phone.getText().toString().trim());
                            startActivity(intent);
                        }
                    }
                    dismissProgressDialog();
                    break;
                // Reply to switchAccount: on success the returned user replaces the stored login
                // info, just as a status-1 login does.
                case 1005://一键切换账号
                    dismissProgressDialog();
                    JSONObject respons = (JSONObject) msg.obj;
                    if (respons.getBoolean("success")) {
                        LoginReInfoBeenAll been = JSON.parseObject(respons.getString("data"), LoginReInfoBeenAll.class);
                        LoginReInfoSharedPrefHelper.getInstance(NewLoginActivity.this).setLoginReInfo(been);
                        Intent intent = new Intent(NewLoginActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(respons.getString("message"));
                    }
                    break;
            }
        }
    };
    private int timeNum = 60;
    private boolean FLAG = true;
    /**
     * Ticks once a second on mHander. It shows timeNum then decrements, so the button reads 60S,
     * 59S … 1S; the next tick sees 0, sets the resend text, unlocks FLAG and resets timeNum to 60
     * for the next request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (timeNum == 0) {
                //验证码
                btn_get_code.setText("重发");
                FLAG = true;
                mHander.removeCallbacks(runnable);
                timeNum = 60;
            } else {
                // Reposting before the text update keeps the chain going; the zero branch is the
                // only one that stops it.
                mHander.postDelayed(this, 1000);
                btn_get_code.setText(timeNum + "S");
                timeNum--;
            }
        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.new_activity_login);
    }


    @Override
    public void dealLogicBeforeInitView() {
        activities.add(NewLoginActivity.this);
        // The application context is used for the network calls made from the auth callback and
        // from switchAccount, so those calls are not tied to this activity's view.
        mContext  = getApplication();
        switchs = getIntent().getStringExtra("switch");
        tdf = getIntent().getStringExtra("tdf");
        // An already stored user id skips the login UI entirely. The permission request below
        // still runs because it sits outside this if/else.
        if (!LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId().equals("")){
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            finish();
        }else {
            // A "switch" extra starts the account switch at once, while a "tdf" extra first asks
            // for confirmation; if both are present, both happen.
            if (switchs != null) {
                switchAccount();
            }
            if (tdf != null){
                showDialog();
            }
            }
        // Location permission is requested with request code 6, and nothing is done whether it is
        // granted or denied.
        requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * Shows a full-width confirmation sheet at the bottom of the screen with the stored switch
     * account's name, phone and avatar. Its confirm area dismisses the sheet and calls
     * switchAccount. The child views are looked up after show(), and they live in the dialog's
     * layout, not in the activity's.
     */
    private void showDialog() {
        final Dialog dia = new Dialog(this, R.style.lhyDialog);
        dia.setContentView(R.layout.dialog_quick_login);
        Window window = dia.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dia.onWindowAttributesChanged(wl);
        dia.show();
        civ_head = (CircleImageView) dia.findViewById(R.id.civ_head);
        tv_name = (TextView)dia.findViewById(R.id.tv_name);
        tv_phone = (TextView)dia.findViewById(R.id.tv_phone);
        tv_phone.setText(SharedPrefHelper.getInstance(this).getTdfPhone());
        tv_name.setText(SharedPrefHelper.getInstance(this).getTdfname());
        Glide.with(NewLoginActivity.this).load(SharedPrefHelper.getInstance(this).getTdfava()).into(civ_head);
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                switchAccount();
            }
        });


    }


    /**
     * Binds the input fields and buttons and routes the code, login, WeChat and QQ clicks to
     * onClickEvent through this activity as the listener.
     */
    @Override
    public void initView() {
        login_out = (ImageView) findViewById(R.id.im_login_wei);
        login_out_for_qq = (ImageView) findViewById(R.id.im_login_qq);
        edt_phone_code = (EditText) findViewById(R.id.edt_phone_code);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        login_out.setOnClickListener(this);
        login_out_for_qq.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // When FLAG is false the countdown is running, so the tap is ignored without any
                // message.
                if (FLAG) {
                    getCode();
                }
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.im_login_wei:
                // A progress dialog covers the wait for authorization; onComplete does not dismiss
                // it, and only a later handler reply does.
                showProgressDialog();
                UMShareAPI.get(this).getPlatformInfo(NewLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                flag = false;
                break;
            case R.id.im_login_qq:
                showProgressDialog();
                UMShareAPI.get(this).getPlatformInfo(NewLoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                flag = true;
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in order: phone not empty, phone exactly 11 characters, code not empty,
     * and it reports only the first failure. Unlike getCode it does not apply isMobileNO, so any
     * 11 characters pass the phone checks.
     */
    private void login() {
        String mPhoneNum = edt_phone.getText().toString().trim();
        String mPhoneCode = edt_phone_code.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            showToast("手机号不能为空");
        } else if (mPhoneNum.length() != 11) {
            showToast("手机号不正确");
        } else if (TextUtils.isEmpty(mPhoneCode)) {
            showToast("验证码不能为空");
        }else {
            // The progress dialog is shown before the connectivity check, so the offline branch
            // has to dismiss it again.
            showProgressDialog();
            if (NetUtil.isNetDeviceAvailable(this)) {
                // With a TreeMap, the parameters iterate in sorted key order ("code" before
                // "phone") whatever the insertion order.
                Map<String, String> map = new TreeMap<>();
                map.put("phone", mPhoneNum);
                map.put("code", mPhoneCode);
                NetUtil.executeHttpRequest(this, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_userLoginByPhone.getOpt(), mHander, 1002);
            } else {
                dismissProgressDialog();
                showToast("请检查网络配置");
            }
        }


    }


    /**
     * Requests an SMS code only after the length check and the isMobileNO pattern both pass; the
     * reply comes back as message 0.
     */
    private void getCode() {
        String mPhoneNum = edt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            showToast("手机号不能为空");
        } else if (mPhoneNum.length() != 11 ) {
            showToast("手机号不正确");
        } else {
            if (isMobileNO(mPhoneNum)) {
                showProgressDialog();
                Map<String,String> map = new TreeMap<>();
                map.put("phone",mPhoneNum);
                NetUtil.executeHttpRequest(NewLoginActivity.this, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserCode.getOpt(), mHander, 0);

            } else {
                showToast("请输入正确的手机号");
            }
        }

    }

    /**
     * 验证手机格式
     */

    public static boolean isMobileNO(String mobiles) {
        // For example, "1" followed by "3" and nine digits matches. A leading "2", a second digit
        // of 2, or any length other than 11 fails, because matches() tests the whole string.
        String telRegex = "[1][34587]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }



    /**
     * The result is passed to UMShareAPI so the WeChat/QQ authorization started in onClickEvent
     * can deliver its callback to umAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A returning screen that puts "1" in its "data" extra starts the account switch; any
        // other or missing value is ignored.
        if (data != null && "1".equals(data.getStringExtra("data"))){
            switchAccount();
        }
    }

    /**
     * Receives the platform's authorization result: on completion it records the user profile in
     * auth and asks the server whether that uid already has an account.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("data",data.toString());
            Log.e("uid",data.get("uid"));
            Log.e("name",data.get("name"));
            Log.e("gender",data.get("gender"));
            Log.e("iconurl",data.get("iconurl"));
            // A new Auth is made for each authorization, so a later WeChat or QQ attempt replaces
            // the earlier profile.
            auth = new Auth();
            auth.setUid(data.get("uid"));
            auth.setGender(data.get("gender"));
            auth.setIconurl(data.get("iconurl"));
            auth.setName(data.get("name"));
            Map<String,String> map = null;
            if (NetUtil.isNetDeviceAvailable(mContext)) {
                map = new TreeMap<>();
                map.put("openId", auth.getUid());
                // The uid is sent as openId with message code 1002, so the same handler branch as
                // the phone login decides between the main screen and
                // ConfidenceAcquisitionActivity.
                NetUtil.executeHttpRequest(mContext, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_FIND_ID.getOpt(), mHander, 1002);
            }else {
                showToast("请检查网络配置");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 一键切换账号
     */
    private void switchAccount() {
        // Builds its request only from the phone, name and avatar stored in SharedPrefHelper plus
        // a fixed imei value, with nothing read from the input fields. The reply arrives as
        // message 1005.
        showProgressDialog();
        Map<String, String> map = new TreeMap<>();
        map.put("phone", SharedPrefHelper.getInstance(NewLoginActivity.this).getTdfPhone());
        map.put("userName", SharedPrefHelper.getInstance(NewLoginActivity.this).getTdfname());
        map.put("imgpath", SharedPrefHelper.getInstance(NewLoginActivity.this).getTdfava());
        map.put("imei", "TDF-YQP");
        NetUtil.executeHttpRequest(mContext, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_synchroUserInfoByCondistion.getOpt(), mHander, 1005);
    }
}
