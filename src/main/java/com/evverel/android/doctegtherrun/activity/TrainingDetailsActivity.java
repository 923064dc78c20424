/*
 * Shows the details of one training plan, picked by the id extra of the launching intent, as a
 * horizontal gallery of TrainDeatil entries fetched from the server. The request is made once the
 * views are set up, and its reply arrives on the handler as what 1002, where the list is parsed
 * and handed to a GalleryAdapter. The screen adds itself to TrainingPlanActivity.activitys when
 * created and removes itself in onDestroy. Its join button forwards the id and sum extras to
 * ChooseTrainingTimeActivity.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.GalleryAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Train;
import com.evverel.android.doctegtherrun.been.TrainDeatil;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingDetailsActivity extends BaseActivity {
    private TextView  tv_title_common;
    private ImageView btn_back_common;
    private LinearLayout ll_content,ll_join,ll_des;
    private boolean scrollFlag = false;
    private int lastVisbleItemPosition;
    private RecyclerView mRecyclerView;
    private List<Integer> mDatas;
    private GalleryAdapter mAdapter;
    private Train train;
    private ListView lv_train_plan;
    private List<TrainDeatil> trainDeatils;
    private String id,sum;
    private List<TrainDeatil> trains;
    /**
     * The reply's data field is itself a JSON string, so it is parsed again and its list member is
     * turned into TrainDeatil objects. A statusCode other than 1 leaves the gallery empty.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    JSONObject response = (JSONObject)msg.obj;
                    if(response.getIntValue("statusCode") == 1){
                        String data = response.getString("data");
                        JSONObject res = (JSONObject) JSON.parse(data);
                        trains = JSON.parseArray(res.getString("list"),TrainDeatil.class);
                        Log.e("trains",trains.size()+"");
                        //获得数据
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TrainingDetailsActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 recyclerview 布局方式为横向布局
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mAdapter = new GalleryAdapter(TrainingDetailsActivity.this, trains);
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    break;
            }
        }
    };
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_training_details);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The sum extra is only passed on when the user joins, while id also selects which plan
        // initData loads.
        sum = getIntent().getStringExtra("sum");
        id = getIntent().getStringExtra("id");
        // Pairs with the remove in onDestroy; without that remove, the static list would keep a
        // finished screen reachable.
        TrainingPlanActivity.activitys.add(this);
        train = (Train) getIntent().getSerializableExtra("train");
        trainDeatils = new ArrayList<>();
    }

    @Override
    public void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        ll_join = (LinearLayout) findViewById(R.id.ll_join);
        ll_join.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
    }

    @Override
    public void dealLogicAfterInitView() {
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tv_title_common.setText("训练计划详情");
        // The title text is set but the view is hidden, so it takes up space without showing.
        tv_title_common.setVisibility(View.INVISIBLE);
        //显示计划
        if(id != null){
            initData();
        }else {
            showToast("");
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_join:
                // Passes the same id and sum on, so the next screen works on the plan shown here.
                Intent intent = new Intent(TrainingDetailsActivity.this,ChooseTrainingTimeActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("sum",sum);
                startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the shared list before the superclass teardown, so the list holds no reference to
        // a destroyed screen.
        TrainingPlanActivity.activitys.remove(this);
        super.onDestroy();
    }

    /**
     * Sends userId and trainId. Without a network only a toast is shown, and nothing retries the
     * request later.
     */
    private void initData() {
        if(NetUtil.isNetDeviceAvailable(this)){
            Map<String,String> map = new HashMap<String,String>();
            map.put("userId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("trainId",id);
            NetUtil.executeHttpRequest(this,map,"https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getTrainInfoWithPrize.getOpt(),handler,1002);
        }else {
            showToast("请检查网络配置");
        }
    }
}
