/*
 * Shows one training item passed in through the intent and lets the user start a run from it. The
 * item, a prize image path and a state flag arrive as extras; the flag decides the button's text
 * and colour, and only the start-run text makes the button act. Starting sends the end-train
 * request. Once the server answers statusCode 1, the Baidu location is fetched, and a fix whose
 * city name is longer than two characters closes this screen and opens BaseRunActivity with the
 * coordinates.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ThisWeeklyDetails;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.LocationUtils;

import java.util.HashMap;
import java.util.Map;

public class DetailsOfTheDayActivity extends BaseActivity {

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private ThisWeeklyDetails thisWeeklyDetails;
    private TextView tx_begin;
    private TextView tx_content;
    private LinearLayout ll_join;
    private TextView tx_prize;
    private TextView tx_name;
    private String path;
    /**
     * State flag from the intent: "1" shows the upcoming look, any other value shows the start-run
     * look, and null keeps the layout defaults.
     */
    private String is;
    private ImageView im_prize;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_details_of_the_day);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The item arrives as a Serializable under "train"; path and is are plain string extras.
        thisWeeklyDetails = (ThisWeeklyDetails)getIntent().getSerializableExtra("train");
        path=getIntent().getStringExtra("path");
        is=getIntent().getStringExtra("is");
    }

    @Override
    public void initView() {
        tv_title_common=(TextView)findViewById(R.id.tv_title_common);
        tx_begin=(TextView)findViewById(R.id.tx_begin);
        tx_name=(TextView)findViewById(R.id.tx_name);
        tx_content=(TextView)findViewById(R.id.tx_content);
        btn_back_common=(ImageView)findViewById(R.id.btn_back_common);
        ll_join=(LinearLayout)findViewById(R.id.ll_join);
        im_prize=(ImageView)findViewById(R.id.im_prize);
        tx_prize=(TextView)findViewById(R.id.tx_prize);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        findViewById(R.id.ll_join).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("锻炼详情");
        tx_name.setText(thisWeeklyDetails.getTrainName());
        tx_content.setText(thisWeeklyDetails.getTrainDescription());
        // An empty prize path hides both the prize image and its label; otherwise Glide loads the
        // image into im_prize.
        if(path.isEmpty()){
            im_prize.setVisibility(View.GONE);
            tx_prize.setVisibility(View.GONE);
        }else {
            Glide.with(this).load(path).into(im_prize);
        }

        if(is!=null ) {
            if (is.equals("1")) {
                tx_begin.setText("即将开始");
                ll_join.setBackgroundColor(getResources().getColor(R.color.bc_808080));
            }else {
                tx_begin.setText("开始跑步");
                ll_join.setBackgroundColor(getResources().getColor(R.color.bc_418aff));
            }
        }
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.ll_join:
                // The button's visible text doubles as its state, so only the start-run state
                // sends the request and the upcoming state does nothing.
                if(tx_begin.getText().toString().equals("开始跑步")){
                    //获取位置
                    endTrain();
                }
                break;

        }
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The progress dialog is closed whatever the status, and only statusCode 1 goes on
                // to the location lookup.
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject jsonObject=(JSONObject) msg.obj;
                    if(jsonObject.getIntValue("statusCode")==1){
                        getLocation();
                    }
                    dismissProgressDialog();
                    break;
            }
        }
    };
    /**
     * With no network no request is sent; the progress dialog is closed and a message is shown.
     */
    private void endTrain(){
        // Sends the user id with the item's train detail id and train user id; the reply reaches
        // handler as what 1002.
        Utils.showProgressDialog(this,"请稍等");
        if(NetUtil.isNetDeviceAvailable(this)){
            Map<String ,String> map=new HashMap<String,String>();
            map.put("userId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("trainDetailId",thisWeeklyDetails.getTrainId());
            map.put("trainUserId",thisWeeklyDetails.getTrainUserId());
            NetUtil.executeHttpRequest(this, map,
                    "https://api.example/app/rest/"+ServerInterfaceDefinition.OPT_endTrain.getOpt(), handler,
                    1002);
        }else {
            Utils.dismissProgressDialog();
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取当前位置
     */


    private void getLocation(){
        // Location starts before the listener is set. Each fix with a city name longer than two
        // characters finishes this screen and launches BaseRunActivity with latitude as la and
        // longitude as lo; finish() only marks the activity to close, so the intent that follows
        // still starts.
        LocationUtils.startBaiduLocation(this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation addressComponent) {
                if(addressComponent.getCity()!=null&&addressComponent.getCity().length()>2) {
                    finish();
                    Intent intent = new Intent(DetailsOfTheDayActivity.this, BaseRunActivity.class);
                    intent.putExtra("la", addressComponent.getLatitude());
                    intent.putExtra("lo", addressComponent.getLongitude());
                    startActivity(intent);
                }
            }
        });
    }
}
