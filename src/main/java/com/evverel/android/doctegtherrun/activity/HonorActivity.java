/*
 * Shows the signed-in user's honors in a list. Setup posts the stored userId to the user-info
 * endpoint, and the reply comes back to the handler as message 1002. The handler turns each
 * received HonorAccept into a Honor row plus a HistoryRecord holding that run's distance, time and
 * calories, then hands both lists to HonorAdapter. Entries flagged "最长时间" have their content
 * reformatted through RunUtil.getHHMMSS; all others show their content as sent. The back button
 * closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.HonorAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.HistoryRecord;
import com.evverel.android.doctegtherrun.been.Honor;
import com.evverel.android.doctegtherrun.been.HonorAccept;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: com.evverel.android.doctegtherrun.activity
 *
 * @Description:个人荣耀界面
 */
public class HonorActivity extends BaseActivity {

    private List<Integer> datas;
    private ListView list_honor;
    private List<Honor> honors;
    private List<HistoryRecord> historyRecordList;
    private TextView tv_title_common;
    private ImageView btn_back_common;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. handleMessage uses list_honor, which is only assigned in initView, so the
     * reply has to arrive after initView has run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject loginObj = (JSONObject) msg.obj;
                    //statusCode 为 1 表示请求成功
                    int statusCode = loginObj.getIntValue("statusCode");
                    // Any other status code leaves the list as it was, and no message is shown.
                    if (statusCode == 1) {
                        String honorData = loginObj.getString("data");
                        //获取荣誉基本数据
                        List<HonorAccept> honorAccepts = JSON.parseArray(honorData,HonorAccept.class);
                        // Both lists are rebuilt on each successful reply and grow in step, one
                        // Honor and one HistoryRecord per entry, so index i of one matches index i
                        // of the other.
                        honors = new ArrayList<>();
                        historyRecordList = new ArrayList<>();
                        for (HonorAccept honorAccept:honorAccepts) {
                            if(honorAccept.getFlag().equals("最长时间")){
                                //荣耀基本数据
                                Honor honor = new Honor();
                                honor.setCreateTime(honorAccept.getCreateTime());
                                // Only the text before the first dot is formatted, so a content of
                                // "3725.6" is passed on as "3725"; content without a dot is passed
                                // whole.
                                String s = RunUtil.getHHMMSS(honorAccept.getContent().split("\\.")[0]);
                                honor.setFlag(s);
                                honor.setIntervalTotalId(honorAccept.getIntervalTotalId());
                                honor.setName(honorAccept.getFlag());
                                honors.add(honor);
                                //开发跑步记录数据
                                HistoryRecord historyRecord = new HistoryRecord();
                                historyRecord.setMiles(honorAccept.getTotalkm());
                                // parseTotalTime gives 0 when totalTime is null, empty or not a
                                // number, and drops the fraction of a decimal value.
                                historyRecord.setIntervalTime(parseTotalTime(honorAccept.getTotalTime()));
                                historyRecord.setIntervalCalore(honorAccept.getIntervalCalore());
                                historyRecordList.add(historyRecord);
                            }else {
                                Honor honor = new Honor();
                                honor.setCreateTime(honorAccept.getCreateTime());
                                honor.setFlag(honorAccept.getContent());
                                honor.setIntervalTotalId(honorAccept.getIntervalTotalId());
                                honor.setName(honorAccept.getFlag());
                                honors.add(honor);
                                //开发跑步记录数据
                                HistoryRecord historyRecord = new HistoryRecord();
                                historyRecord.setMiles(honorAccept.getTotalkm());
                                historyRecord.setIntervalTime(parseTotalTime(honorAccept.getTotalTime()));
                                historyRecord.setIntervalCalore(honorAccept.getIntervalCalore());
                                historyRecordList.add(historyRecord);
                            }

                            // This sits inside the loop, so after every entry a new adapter is set
                            // over the lists built so far; with an empty data array no adapter is
                            // set.
                            list_honor.setAdapter(new HonorAdapter(HonorActivity.this, honors,historyRecordList));
                        }

                    }

                    break;
            }
        }
    };


    /**
     * Converts a totalTime string to whole units for HistoryRecord. The cast truncates toward
     * zero, so "12.9" gives 12 and "-3.7" gives -3. "NaN" parses and casts to 0, and a value past
     * the int range, such as "1e12", is clamped to Integer.MAX_VALUE.
     */
    private static int parseTotalTime(String totalTime) {
        if (totalTime == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(totalTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_honor);
    }

    @Override
    public void dealLogicBeforeInitView() {
        initData();
        datas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            datas.add(i);
        }
    }

    private void initData() {
        // Without an available network device nothing is requested, so the list stays empty and no
        // message is shown.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            NetUtil.executeHttpRequest(this, params,
                    "https://www.runservice.example/yqp/rest/" +
                            ServerInterfaceDefinition.OPT_IUserInfoController.getOpt(),
                    handler, 1002);
        }
    }

    @Override
    public void initView() {

        list_honor = (ListView) findViewById(R.id.list_honor);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("个人荣耀");
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.btn_back_common:
                finish();
                break;
        }

    }
}
