/*
 * Signs the user in through WEIXIN authorization and then looks up the returned uid on the server.
 * dealLogicBeforeInitView skips straight to MainActivity when stored login info already has a
 * non-empty user id. Tapping login_out calls getPlatformInfo, and onComplete keeps the profile in
 * auth and posts an OPT_FIND_ID request whose reply reaches mHander as code 1002. A statusCode of
 * 1 stores the returned login info and opens MainActivity. Any other status passes auth on to
 * ConfidenceAcquisitionActivity. onActivityResult forwards results to UMShareAPI so the
 * authorization callbacks can fire.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Auth;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity{
    /**
     * Application context set in dealLogicBeforeInitView and used for the network check and the
     * request.
     */
    private Context mContext;

    private LinearLayout login_out;
    private Button login_out_for_phone;

    /**
     * Profile from the last successful authorization; it stays null until onComplete runs, and the
     * not-found branch does nothing while it is null.
     */
    private Auth auth = null;

    /**
     * The case label 1002 must match the code passed with the request in onComplete.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {
                    JSONObject response = (JSONObject) msg.obj;
                    // Status 1 means the uid matched an existing user.
                    if (response.getInteger("statusCode").intValue() == 1) {
                        //找到openID了
                        //1.把id存到sp
                        //2.跳首页MainActivity
                        LoginReInfoBeenAll been = JSON.parseObject(response.getString("data"), LoginReInfoBeenAll.class);
                        Log.e("path",String.valueOf(been.getImgpath()));
                        Log.e("name",String.valueOf(been.getUserName()));
                        // The stored info is replaced before MainActivity starts, so the next
                        // launch takes the shortcut in dealLogicBeforeInitView.
                        LoginReInfoSharedPrefHelper.getInstance(LoginActivity.this).setLoginReInfo(been);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.finish();
                    } else {
                        //找不到跳 ConfidenceAcquisitionActivity
                        if (null != auth) {
                            // The platform profile is carried as a Serializable extra under the
                            // key data.
                            Intent intent = new Intent(LoginActivity.this, ConfidenceAcquisitionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data",auth);
                            intent.putExtras(bundle);
                            LoginActivity.this.startActivity(intent);
                            LoginActivity.this.finish();
                        }
                    }
                }
                break;
            }

        }

    };

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            // The platform map is read by the keys uid, name, gender and iconurl, which are logged
            // and then copied into a fresh Auth.
            Log.e("uid", data.get("uid"));
            Log.e("name", data.get("name"));
            Log.e("gender", data.get("gender"));
            Log.e("iconurl", data.get("iconurl"));

            auth = new Auth();
            auth.setUid(data.get("uid"));
            auth.setGender(data.get("gender"));
            auth.setIconurl(data.get("iconurl"));
            auth.setName(data.get("name"));

            // 根据返回的OPENID 找到用户
            if(NetUtil.isNetDeviceAvailable(mContext)){
                Map<String,String> map = new TreeMap<String, String>();
                // Only the uid is sent, under the key openId.
                map.put("openId",auth.getUid());
                NetUtil.executeHttpRequest(
                        mContext,
                        map,
                        "https://www.runapp.example/yqp/rest/"
                                + ServerInterfaceDefinition.OPT_FIND_ID
                                .getOpt(),
                        mHander,
                        1002);
            }else{
                showToast("请检查网络配置");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The application context is used rather than the activity for the network calls.
        mContext = getApplication();
        // An empty stored user id means no earlier login; any other value opens MainActivity and
        // closes this screen before the views are set up.
        if (!LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId().equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void initView() {
        login_out = (LinearLayout)findViewById(R.id.login_out);
        // Clicks reach onClickEvent through the base activity's listener.
        login_out.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.login_out:
                // Requests the WEIXIN profile, and the outcome arrives in umAuthListener.
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the platform's result would not reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
