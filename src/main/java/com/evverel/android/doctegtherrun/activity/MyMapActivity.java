/*
 * Replays a saved interval run on a map and can upload it. The record id, the LocalIntervalStep
 * and the route as a JSON coordinate string arrive as intent extras and are kept in fields.
 * dealLogicAfterInitView shows distance and time, then initRoadData turns the JSON into LatLng
 * points and has the MapUtil singleton move to the first point and draw the track. Tapping
 * tx_shangchuan posts the record with the same JSON under code 1005. A reply with statusCode 1
 * closes the screen and broadcasts an intent whose action is TAG. Pause, resume and destroy are
 * forwarded to MapUtil.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.MyLatLng;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.trace.BaiduBitmapUtil;
import com.evverel.android.doctegtherrun.trace.MapUtil;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMapActivity extends BaseActivity {
    /**
     * Also used as the broadcast action after a successful upload, so receivers must filter on
     * this same class-name string.
     */
    public static final String TAG = MyMapActivity.class.getName();
    private MapUtil mapUtil = null;
    private SoftApplication trackApp = null;
    private MapView bmapView;
    private BaiduMap baiduMap;
    private ImageView btn_more_common;
    private TextView tx_km, tx_time;
    private List<LatLng> latLngs;
    private List<MyLatLng> myLatLngs;
    /**
     * Kept as the raw string because submitResults sends it back unchanged as "coordinate".
     */
    private String json;
    String file_str = Environment.getExternalStorageDirectory().getPath();
    File mars_file = new File(file_str + "/yqp_camera");
    private LocalIntervalStep localIntervalStep;
    String id_intervalstep;
    private RelativeLayout rl_save;
    private TextView tx_shangchuan;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_map);

    }

    @Override
    public void dealLogicBeforeInitView() {
        BaiduBitmapUtil.init();
        //获取传递过来的记录id
        id_intervalstep = getIntent().getStringExtra("id");
        //获取传递过来的历史跑步记录数据
        localIntervalStep = (LocalIntervalStep) getIntent().getSerializableExtra("IntervalStep");
        //获取坐标点 json数组String类型
        json = getIntent().getStringExtra("json");
    }

    @Override
    public void initView() {
        tx_shangchuan = (TextView) findViewById(R.id.tx_shangchuan);

        //初始化地图
        trackApp = (SoftApplication) getApplicationContext();
        mapUtil = MapUtil.getInstance();
        // MapUtil is a shared singleton; init binds it to this layout's TextureMapView, and
        // onDestroy clears it again.
        mapUtil.init((TextureMapView) findViewById(R.id.bmapView));
        mapUtil.setCenter(trackApp);

        btn_more_common = (ImageView) findViewById(R.id.btn_more_common);
        tx_km = (TextView) findViewById(R.id.tx_km);
        tx_time = (TextView) findViewById(R.id.tx_time);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);

    }

    @Override
    public void dealLogicAfterInitView() {

        tx_shangchuan.setOnClickListener(this);
        btn_more_common.setVisibility(View.VISIBLE);
        btn_more_common.setOnClickListener(this);
        rl_save.setOnClickListener(this);

        // Depends on localIntervalStep from the intent and on the views found in initView; RunUtil
        // turns getTimeConsuming into an hours-minutes-seconds string.
        tx_km.setText(localIntervalStep.getKm());
        tx_time.setText(RunUtil.getHHMMSS(localIntervalStep.getTimeConsuming()));
      //初始化轨迹
        initRoadData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    /**
     * 初始化轨迹数据
     */
    private void initRoadData() {
        // An empty string skips all drawing and leaves the map at the centre set in initView.
        if (!json.equals("")) {

            myLatLngs = JSON.parseArray(json, MyLatLng.class);
            latLngs = new ArrayList<>();
            // Each stored point becomes a LatLng in the same order; two stored points, for
            // example, give a two-entry list whose index 0 is the start.
            for (MyLatLng m : myLatLngs) {
                LatLng l = new LatLng(m.getLatitude(), m.getLongitude());
                latLngs.add(l);
            }
            // A JSON array with no points returns here, before updateStatus reads index 0.
            if (latLngs.isEmpty()) {
                return;
            }
            //设置第一个点的位置
            mapUtil.updateStatus(latLngs.get(0), false);
            //画轨迹
            mapUtil.drawHistoryTrack(latLngs, SortType.asc);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapUtil.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
    }


    /**
     * 上传结果到服务器
     */
    private void submitResults(LocalIntervalStep step) {
        // With no network device available nothing is sent and nothing is shown.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("endtime", step.getEndTime());
            map.put("mileage", step.getKm());
            map.put("calore", step.getCalore());
            map.put("speed", step.getSpeed());
            map.put("steps", step.getSteps());
            // objId carries the record id from the "id" extra; flag is fixed at "1".
            map.put("objId", id_intervalstep);
            map.put("timeConsuming", step.getTimeConsuming());
            map.put("coordinate", json);
            map.put("flag", "1");
            NetUtil.executeHttpRequest(this, map,
                    "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(),
                    handler, 1005);

        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    JSONObject response = (JSONObject) msg.obj;
                    // Only statusCode 1 counts as success; any other reply leaves the screen open
                    // without feedback.
                    if (response.getIntValue("statusCode") == 1) {
                        finish();
                        showToast("上传成功");
                        Intent intent = new Intent();
                        // The extra "is" set to "1" goes out with the TAG action so listeners can
                        // tell an upload succeeded.
                        intent.setAction(TAG);
                        intent.putExtra("is", "1");
                        sendBroadcast(intent);
                    }
                break;
            }
        }
    };

    @Override
    public void onClickEvent(View v) {
        // Only tx_shangchuan has an action here; clicks on the other registered views match no
        // case.
        switch (v.getId()){
            case R.id.tx_shangchuan:
                submitResults(localIntervalStep);
                break;
        }

    }
}
