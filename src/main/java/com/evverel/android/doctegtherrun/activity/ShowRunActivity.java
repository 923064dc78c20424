/*
 * Lists the logged-in user's interval runs. After the views are built, initData asks the server
 * for this user's history, but only when a network is available. The handler parses the reply's
 * data array into IntervalStep objects and sets a fresh IntervalStepAdapter on the list. Tapping a
 * row opens MyMapActivity with that row's IntervalStep. Without a network nothing is requested and
 * the list stays empty.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.IntervalStepAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.IntervalStep;
import com.evverel.android.doctegtherrun.been.Suspend;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 描述：跑步历史
 */
public class ShowRunActivity extends BaseActivity {


    public static final String TAG = ShowRunActivity.class.getName();

    private BroadcastReceiver mBroadcastReceiver;

    private ListView list_interval_Step;


    private String id_intervalstep;

    private List<IntervalStep> datas;

    private IntervalStepAdapter intervalStepAdapter;

    private List<Suspend> suspends = new ArrayList<>();

    private TextView tx_time;
    private TextView tx_km;
    private TextView tx_calorie;
    private int j = 0;
    private int time = 0;
    private int STEP = 0;
    private TextView tx_activity_time;
    private ImageView im_stop;
    private LinearLayout ll_stop;
    private LinearLayout ll_end;
    private ImageView im_end;
    private ImageView im_star;
    private TextView tx_run_num;
    private LinearLayout ll_star;
    private TextView tv_title_common;

    IntervalStep intervalStep;


    private Timer timer = new Timer();




    private List<Integer> mEffectiveStepNumber = new ArrayList<>();

    /**
     * The handler is created with the activity, so it runs on the main looper and can set the
     * adapter on the ListView here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1002:
                    JSONObject msg1 = (JSONObject) msg.obj;


                    // Each reply replaces datas. The click listener reads datas by position, and
                    // the rows are built from this same list, so a row's position indexes into it.
                    datas = JSON.parseArray( msg1.getString("data"), IntervalStep.class);

                    //设置适配器

                    intervalStepAdapter = new IntervalStepAdapter(ShowRunActivity.this,datas);
                    list_interval_Step.setAdapter(intervalStepAdapter);

                    break;


                default:
                    break;
            }


        }

    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_run_show);
    }

    @Override
    public void dealLogicBeforeInitView() {

        intervalStep = (IntervalStep) getIntent().getSerializableExtra("IntervalStep");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {



        list_interval_Step = (ListView) findViewById(R.id.list_interval_Step);
    }

    @Override
    public void dealLogicAfterInitView() {

        initData();


        // The tapped row's IntervalStep is passed on in a Bundle under the key IntervalStep, and
        // MyMapActivity reads it from there.
        list_interval_Step.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(ShowRunActivity.this,MyMapActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("IntervalStep",(Serializable) datas.get(position));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    private void initData() {

        //获取历史数据
        if (NetUtil.isNetDeviceAvailable(this)) {

            Map<String, String> map = new HashMap<>();
            // The user id from the stored login info decides whose history the server returns.
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());

            // what 1002 routes the reply to the handler case above.
            NetUtil.executeHttpRequest(this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_IntervalStep.getOpt(), handler, 1002);
        }


    }


}
