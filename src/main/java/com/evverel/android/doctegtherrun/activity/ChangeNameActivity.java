/*
 * Lets the user edit the stored nickname and send it to the server. The field is prefilled from
 * the login info held by LoginReInfoSharedPrefHelper. The confirm button rejects text that
 * contains emoji; otherwise it calls changeName, which posts openId, userName and userId and has
 * the reply delivered to handler with code 1002. When the reply has statusCode 1, handler replaces
 * the stored login info with the returned data. It then returns the typed name as result code 1,
 * broadcasts it under the action TAG and closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.evverel.android.doctegtherrun.utils.Emoji;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends BaseActivity {
    /**
     * Class name, reused as the action of the broadcast sent after a successful change.
     */
    public static final String TAG = ChangeNameActivity.class.getName();
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tv_more_common;
    private EditText et_real_name;
    private Context mContext;
    private ImageView im_clear;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_change_name);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Application context kept for the network check, the request and the prefs write in
        // handler, which runs only after the reply arrives.
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        im_clear = (ImageView) findViewById(R.id.im_clear);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Prefilled with the stored user name, so confirming without edits sends the current name
        // again.
        et_real_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserName());
        tv_title_common.setText("昵称");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("确认");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; handler later reads the field itself for the result, so it
                // picks up whatever text is there when the reply arrives.
                String name = et_real_name.getText().toString();
                // Only emoji are checked here; an empty name passes and is sent as it is.
                if (Emoji.containsEmoji(name)) {
                    ToastUtil.showShort(getApplicationContext(), "名字不能包含特殊字符哦");
                } else {
                    changeName(name);
                }
            }
        });

        // Registers the activity itself as the listener; the im_clear case in onClickEvent empties
        // the field.
        im_clear.setOnClickListener(this);
    }

    private void changeName(String name) {
        // Without an available network nothing is sent and no message is shown.
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Map<String, String> map = new HashMap<String, String>();
            // openId and userId come from the same stored login info that supplied the prefilled
            // name.
            map.put("openId", LoginReInfoSharedPrefHelper.getInstance(mContext)
                    .getLoginReInfo(mContext).getOpenid());
            map.put("userName", name);
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            // 1002 is the what value that handler matches to recognise this reply.
            NetUtil.executeHttpRequest(mContext, map,
                    "https://app-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_USER_LOGIN.getOpt(),
                    handler,
                    1002);
        }
    }

    /**
     * Handler built with no Looper argument, so it binds to the thread constructing the activity
     * and handleMessage can touch the views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002: {

                    JSONObject response = (JSONObject) msg.obj;
                    // Any statusCode other than 1 is ignored: the screen stays open and no
                    // feedback is shown.
                    if (response.getIntValue("statusCode") == 1) {
                        LoginReInfoBeenAll loginReInfoBeenAll =
                                JSON.parseObject(response.getString("data"), LoginReInfoBeenAll.class);
                        // Overwrites the stored login info so later reads of getUserName see the
                        // new name.
                        LoginReInfoSharedPrefHelper.getInstance(mContext).setLoginReInfo(loginReInfoBeenAll);
                        Intent intent = new Intent();
                        intent.putExtra("name", et_real_name.getText().toString());
                        // Result code 1 with the name extra goes to the caller that started this
                        // screen for a result; the same intent is then given action TAG and
                        // broadcast.
                        setResult(1, intent);
                        intent.setAction(TAG);
                        sendBroadcast(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_clear:
                et_real_name.setText("");
                break;
            default:
                break;
        }
    }
}
