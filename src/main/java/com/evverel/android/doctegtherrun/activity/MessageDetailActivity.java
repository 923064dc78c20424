/*
 * Shows one message received in the "message" extra and lets the user accept or decline it.
 * setContentLayout reads the extra and its type before initView fills in name, body, formatted
 * time and avatar, so callers must pass a RunMessage there. The agree and disagree buttons choose
 * a request by type. Type "2" goes to the join-run-group endpoint with flag "2" or "1", and type
 * "4" goes to the PK endpoint with status "1" or "0". Both replies reach mHandler, which toasts
 * the server's text and closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.RunMessage;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

public class MessageDetailActivity extends BaseActivity {

    private TextView tv_user_name,tv_message_cotent,tv_message_time,tv_agree,tv_unagree;
    private ImageView iv_message_img,iv_back;
    /**
     * messageType is copied from the message once in setContentLayout and later selects the
     * request in onClickEvent.
     */
    private String userId,messageType;
    private RunMessage message;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)//图片加载完成前显示的临时图片
            .showImageForEmptyUri(R.drawable.yqp_register_default)//获取不到图片时候的显示图片
            .showImageOnFail(R.drawable.yqp_register_default)//加载失败时候显示的图片
            .cacheInMemory(true)//是否使用内存缓存
            .cacheOnDisc(true)//是否使用SD卡缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//缩放类型
            .displayer(new RoundedBitmapDisplayer(90))//是否设置为圆角，弧度为多少
            .build();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message_detail);
        //获取用户ID
        userId= LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // The cast needs a RunMessage under "message"; the next line dereferences it right away.
        message= (RunMessage) getIntent().getSerializableExtra("message");
        messageType=message.getMessageType();
    }

    @Override
    public void dealLogicBeforeInitView() {


    }

    @Override
    public void initView() {
        tv_user_name= (TextView) findViewById(R.id.tv_user_name);
        tv_message_cotent= (TextView) findViewById(R.id.tv_message_cotent);
        tv_message_time= (TextView) findViewById(R.id.tv_message_time);

        tv_agree= (TextView) findViewById(R.id.tv_agree);
        tv_unagree= (TextView) findViewById(R.id.tv_unagree);
        iv_message_img= (ImageView) findViewById(R.id.iv_message_img);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_user_name.setText(message.getUserName());
        tv_message_cotent.setText(message.getMessageBody());


        // The pattern keeps minutes and drops seconds; createTime is handed to
        // SimpleDateFormat.format as it is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createTime = formatter.format(message.getCreateTime());
        tv_message_time.setText(createTime);
        //显示用户头像
        imageLoader.getInstance().displayImage(message.getImgpath(),iv_message_img, options);
        // All three clickable views register this activity as their listener, and their ids are
        // matched in onClickEvent.
        iv_back.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_unagree.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                MessageDetailActivity.this.finish();
                break;
            // Agree: type "2" answers a run-group join request from createUser with flag "2", and
            // type "4" answers a PK request with status "1". Any other type sends nothing.
            case R.id.tv_agree:
                if(messageType.equals("2")) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("userId", userId);
                    map.put("applyUserId", message.getCreateUser());
                    map.put("flag", "2");
                    map.put("messageRelId", message.getMessagerelaid());
                    NetUtil.executeHttpRequest(this, map, "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_AGREE_JOIN_RUNGROUP.getOpt(),
                            mHandler, 1011);
                } else if(messageType.equals("4")) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("userId", userId);
                    // The PK request names the id "messageRelaId", while the group request uses
                    // "messageRelId"; each key must match its own endpoint.
                    map.put("messageRelaId", message.getMessagerelaid());
                    map.put("status", "1");
                    map.put("flag", "2");
                    NetUtil.executeHttpRequest(this, map, "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_AGREE_PK.getOpt(),
                            mHandler, 1021);
                }
                break;
            // Disagree mirrors agree: type "2" sends flag "1" instead of "2", and type "4" sends
            // status "0" while its flag stays "2".
            case R.id.tv_unagree:
                if(messageType.equals("2")) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("userId", userId);
                    map.put("applyUserId", message.getCreateUser());
                    map.put("flag", "1");
                    map.put("messageRelId", message.getMessagerelaid());
                    NetUtil.executeHttpRequest(this, map, "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_AGREE_JOIN_RUNGROUP.getOpt(),
                            mHandler, 1011);
                } else if(messageType.equals("4")) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("userId", userId);
                    map.put("messageRelaId", message.getMessagerelaid());
                    map.put("status", "0");
                    map.put("flag", "2");
                    NetUtil.executeHttpRequest(this, map, "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_AGREE_PK.getOpt(),
                            mHandler, 1021);
                }
                break;

        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both request codes end the same way: the reply's "message" text is shown as a
                // short toast and the screen closes, and no other field of the reply is read.
                case 1011:
                    JSONObject response= (JSONObject) msg.obj;
                    ToastUtil.showShort(getApplicationContext(),response.getString("message"));
                    finish();
                    break;
                case 1021:
                    JSONObject result= (JSONObject) msg.obj;
                    ToastUtil.showShort(getApplicationContext(),result.getString("message"));
                    finish();
                    break;

            }
        }
    };
}
