/*
 * Lets the user link or unlink QQ and WeChat accounts to the logged-in phone account. On entry,
 * each platform's button label is set from whether the stored login info has an empty id for it. A
 * tap records type and flag in fields, shows a progress dialog and requests the platform user info
 * through UMShareAPI. umAuthListener then calls bing, tagged 1002, or unBing, tagged 1105, and on
 * success handler updates the stored login info and flips the button label. type and flag are
 * shared across these steps, so a second tap before a reply arrives overwrites them.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

public class BindAccountActivity extends BaseActivity {


    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tx_wei_xin,tx_qq,tx_name;
    private Button btn_qq,btn_wei_xin;
    private Context mContext;
    /**
     * Set by onClickEvent and read in umAuthListener and handler; both are null until the first
     * platform button tap.
     */
    private String type,flag;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_account);
    }

    @Override
    public void dealLogicBeforeInitView() {
     mContext=getApplicationContext();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tx_wei_xin= (TextView) findViewById(R.id.tx_wei_xin);
        tx_qq= (TextView) findViewById(R.id.tx_qq);
        tx_name= (TextView) findViewById(R.id.tx_name);
        btn_qq= (Button) findViewById(R.id.btn_qq);
        btn_wei_xin= (Button) findViewById(R.id.btn_wei_xin);
        btn_wei_xin.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("账号绑定");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tx_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getTelphone());
        // An empty stored QQ id shows the bind label and hides tx_qq; any other value shows the
        // unbind label and makes tx_qq visible.
        if (LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getQqid().equals("")){
          btn_qq.setText("绑定");
            tx_qq.setVisibility(View.GONE);
        }else {
            btn_qq.setText("解除绑定");
            tx_qq.setVisibility(View.VISIBLE);
        }
        if (LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getOpenid().equals("")){
            btn_wei_xin.setText("绑定");
            tx_wei_xin.setVisibility(View.GONE);
        }else {
            btn_wei_xin.setText("解除绑定");
            tx_wei_xin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_wei_xin:
                // The button label doubles as the bound state: "绑定" yields flag "1" (bind) and
                // anything else yields "0" (unbind), so every setText call on these buttons must
                // use exactly these labels.
                if (btn_wei_xin.getText().equals("绑定")) {
                    flag = "1";
                }else {
                    flag="0";
                }
                type="weixin";
                showProgressDialog();
                // Platform info is requested for unbinding as well, so the user authorizes either
                // way; only the bind path uses the returned uid.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.btn_qq:
                if (btn_qq.getText().equals("绑定")) {
                    flag = "1";
                }else {
                    flag="0";
                }
                type="qq";
                showProgressDialog();
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Runs after the platform returns user info; the progress dialog stays open here and is
        // dismissed in handler when the server reply arrives.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("uid", data.get("uid"));
            Log.e("name", data.get("name"));
            Log.e("gender", data.get("gender"));
            Log.e("iconurl", data.get("iconurl"));
            // type and flag come from the click that started authorization; flag "1" binds using
            // data's uid and flag "0" unbinds, and both branches do the same for their own type.
            if (type.equals("weixin")) {
                if (flag.equals("1")){
                    bing(type, flag, data.get("uid"));
                }else {
                    unBing(type);
                }
            } else if (type.equals("qq")) {
                if (flag.equals("1")){
                    bing(type, flag, data.get("uid"));
                }else {
                    unBing(type);
                }
            }
        }

        // Error and cancel both close the dialog and show a toast; type and flag stay set, but
        // nothing reads them until the next tap.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    private void unBing(String type) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            // A TreeMap keeps the parameters ordered by key name.
            Map<String, String> postParams = new TreeMap<>();
            postParams.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            postParams.put("type", type);
            // The 1105 tag routes this reply to handler's unbind case.
            NetUtil.executeHttpRequest(this, postParams, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_unbind.getOpt(), handler, 1105);
        } else {
            showToast("请检查网络配置");
        }
    }

    /**
     * Created on the main thread together with the activity, so handleMessage may touch views;
     * msg.obj is the reply JSONObject, and statusCode 1 is success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                           JSONObject object=(JSONObject)msg.obj;
                    if (object.getIntValue("statusCode") == 1) {
                        // The bind reply carries a whole login record, which replaces the stored
                        // record as a whole rather than only the platform id.
                        LoginReInfoBeenAll loginReInfoBeenAll=JSON.parseObject(object.getString("data"),LoginReInfoBeenAll.class);
                        Log.e("path",loginReInfoBeenAll.getImgpath());
                        Log.e("name", loginReInfoBeenAll.getUserName());
                        LoginReInfoSharedPrefHelper.getInstance(BindAccountActivity.this).setLoginReInfo(loginReInfoBeenAll);
                        if (type.equals("weixin")){
                            btn_wei_xin.setText("解除绑定");
                            tx_wei_xin.setVisibility(View.VISIBLE);

                        }else if (type.equals("qq")){
                            btn_qq.setText("解除绑定");
                            tx_qq.setVisibility(View.VISIBLE);

                        }

                    }
                break;
                case 1105:
                    dismissProgressDialog();
                   JSONObject object1=(JSONObject)msg.obj;
                    if (object1.getIntValue("statusCode") == 1) {
                        // Unbinding reads the stored record, clears only the unbound platform's id
                        // and writes it back, so the next dealLogicAfterInitView shows the bind
                        // label for that platform.
                        LoginReInfoBeenAll loginReInfoBeen= LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext);
                        if (type.equals("weixin")){
                            loginReInfoBeen.setOpenid("");
                            btn_wei_xin.setText("绑定");
                            tx_wei_xin.setVisibility(View.GONE);
                        }else if (type.equals("qq")){
                            btn_qq.setText("绑定");
                            loginReInfoBeen.setQqid("");
                            tx_qq.setVisibility(View.GONE);
                        }
                        LoginReInfoSharedPrefHelper.getInstance(mContext).setLoginReInfo(loginReInfoBeen);
                    }
                break;
            }
        }
    };
    /**
     * Sends the phone number, the platform uid as appId, type and flag to the phone-login
     * operation; the reply is tagged 1002 and handled by handler's bind case.
     */
    private void bing(String type,String flag,String id) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> postParams = new TreeMap<>();
            postParams.put("phone", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getTelphone());
            postParams.put("appId", id);
            postParams.put("type", type);
            postParams.put("flag", flag);
            NetUtil.executeHttpRequest(this, postParams, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_userLoginByPhone.getOpt(), handler, 1002);
        } else {
            showToast("请检查网络配置");
        }
    }
}
