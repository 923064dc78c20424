/*
 * Loads the user's running history once and shows it two ways: a flat list and a horizontal strip
 * of months that scrolls the list to the chosen month. In the list, each month's header row is
 * followed by that month's runs. initStepHistory sends the request tagged 1044, and mHandler
 * parses the reply on the main thread. One pass fills historyRecordList for the list rows and
 * historyMonthsList for the strip, along with the yearly record count and mileage text. Tapping a
 * run row opens ShowMyMapActivity for that run; header rows do nothing.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.HistoryRecordAdapter;
import com.evverel.android.doctegtherrun.adapter.RecordMonthAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.HistoryMonth;
import com.evverel.android.doctegtherrun.been.HistoryRecord;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HistoryRecordActivity extends BaseActivity {

    private ListView lv_my_history;
    private String userId;
    private TextView title;
    private ImageView iv_back;
    /**
     * Rows of the main list in server order: type "1" is a month header, type "2" a single run;
     * list positions are indices into this list.
     */
    private List<HistoryRecord> historyRecordList;
    /**
     * One entry per month with its year and yearly mileage text; reversed after parsing, so its
     * order is the opposite of the list's.
     */
    private List<HistoryMonth> historyMonthsList = new ArrayList<>();
    private HistoryRecordAdapter historyRecordAdapter;
    private LinearLayout ll_month;
    private LinearLayout ll_year;
    private RecyclerView rv_month;
    private RecordMonthAdapter mRecordMonthAdapter;
    private TextView tv_year_miles;
    private TextView tv_year_record_num;
    private String year;
    /**
     * Run count summed over all months and never reset, so it covers the single load this screen
     * makes.
     */
    private int yearRecordNum = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_history_record);
        // initStepHistory, reached from initView, sends userId, so it has to be set before
        // initView runs.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ll_month = (LinearLayout) findViewById(R.id.ll_month);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);
        rv_month = (RecyclerView) findViewById(R.id.rv_month);
        tv_year_record_num = (TextView) findViewById(R.id.tv_year_record_num);
        tv_year_miles = (TextView) findViewById(R.id.tv_year_miles);
        title = (TextView) findViewById(R.id.tv_title_common);
        lv_my_history = (ListView) findViewById(R.id.lv_my_history);
        iv_back = (ImageView) findViewById(R.id.btn_back_common);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        initStepHistory();

    }

    /**
     * 历史步数
     */
    private void initStepHistory() {
        // Request parameters go in a TreeMap, which keeps keys sorted; only userId is sent.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        // The reply is delivered to mHandler with what = 1044, the case that parses it.
        NetUtil.executeHttpRequest(this, map, "https://runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_HISTORY_RECORD.getOpt(), mHandler, 1044);
        // The loading dialog stays up until the 1044 case dismisses it.
        LoadDialog.show(this, "加载中");
    }


    @Override
    public void dealLogicAfterInitView() {
        title.setText("跑步记录");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1044:
                    // Dismissed first, so the dialog closes whatever the reply says.
                    LoadDialog.dismiss(HistoryRecordActivity.this);
                    com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                    // Only a reply with success true and statusCode "1" is parsed; any other reply
                    // just closes the dialog and leaves the list empty.
                    if (result.getBoolean("success").equals(true) && result.getString("statusCode").equals("1")) {
                        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray(result.getJSONArray("data"));
                        // An empty data array shows a toast and hides the month strip and year
                        // summary instead.
                        if (array.size() > 0) {


                            ll_month.setVisibility(View.VISIBLE);
                            ll_year.setVisibility(View.VISIBLE);

                            // A new list per reply; the adapter built below is given this
                            // instance.
                            historyRecordList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                HistoryMonth historyMonth = new HistoryMonth();
                                HistoryRecord hr = new HistoryRecord();
                                com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i);
                                // For a date of a four-digit year, one separator and a two-digit
                                // month, substring(0, 4) is the year and substring(5) the month;
                                // month "07", for example, becomes 七月.
                                String month = jsonObject.getString("date");
                                String hanziM = month.substring(5);
                                hr.setRealMonth(month);
                                historyMonth.setRealMonth(month);
                                historyMonth.setYearName(month.substring(0, 4));
                                // Overwritten for each month, so after the loop year holds the
                                // last month's year.
                                year = month.substring(0, 4);
                                // Only "01" to "12" set a month name; any other suffix leaves the
                                // header and strip item without one.
                                if (hanziM.equals("01")) {
                                    hr.setMonth("一月");
                                    historyMonth.setMonth("一月");
                                } else if (hanziM.equals("02")) {
                                    hr.setMonth("二月");
                                    historyMonth.setMonth("二月");
                                } else if (hanziM.equals("03")) {
                                    hr.setMonth("三月");
                                    historyMonth.setMonth("三月");
                                } else if (hanziM.equals("04")) {
                                    hr.setMonth("四月");
                                    historyMonth.setMonth("四月");
                                } else if (hanziM.equals("05")) {
                                    hr.setMonth("五月");
                                    historyMonth.setMonth("五月");
                                } else if (hanziM.equals("06")) {
                                    hr.setMonth("六月");
                                    historyMonth.setMonth("六月");
                                } else if (hanziM.equals("07")) {
                                    hr.setMonth("七月");
                                    historyMonth.setMonth("七月");
                                } else if (hanziM.equals("08")) {
                                    hr.setMonth("八月");
                                    historyMonth.setMonth("八月");
                                } else if (hanziM.equals("09")) {
                                    hr.setMonth("九月");
                                    historyMonth.setMonth("九月");
                                } else if (hanziM.equals("10")) {
                                    hr.setMonth("十月");
                                    historyMonth.setMonth("十月");
                                } else if (hanziM.equals("11")) {
                                    hr.setMonth("十一月");
                                    historyMonth.setMonth("十一月");
                                } else if (hanziM.equals("12")) {
                                    hr.setMonth("十二月");
                                    historyMonth.setMonth("十二月");
                                }
                                // The header row is added before its runs, so each month's runs
                                // follow it directly in the list.
                                hr.setType("1");

                                //获取跑步详情

                                com.alibaba.fastjson.JSONArray list1 = jsonObject.getJSONArray("list");
                                // The header keeps its month's run count; for months with 3 and 2
                                // runs the total shown later is "共5条记录".
                                hr.setMonthRecordNum(list1.size() + "");
                                historyRecordList.add(hr);
                                yearRecordNum = yearRecordNum + list1.size();
                                if (list1.size() > 0) {
                                    for (int j = 0; j < list1.size(); j++) {
                                        com.alibaba.fastjson.JSONObject jbContent = list1.getJSONObject(j);
                                        HistoryRecord hrContent = new HistoryRecord();
                                        hrContent.setType("2");
                                        hrContent.setMiles(jbContent.getString("totalkm"));
                                        hrContent.setMonthTotalKM(jbContent.getString("monthTotalKM"));
                                        hrContent.setYearTotalKM(jbContent.getString("yearTotalKM"));
                                        hrContent.setCreateTime(jbContent.getLong("createTime"));
                                        hrContent.setStartTime(jbContent.getLong("startTime"));
                                        hrContent.setEndTime(jbContent.getLong("endTime"));
                                        hrContent.setIntervalTime(jbContent.getInteger("intervalTime"));
                                        hrContent.setIntervalTotalId(jbContent.getString("intervalTotalId"));
                                        hrContent.setIntervalCalore(jbContent.getString("intervalCalore"));


                                        historyRecordList.add(hrContent);
                                        // Title and yearly mileage are rewritten for every run, so
                                        // after parsing they show the values from the last run of
                                        // the last month that had runs.
                                        title.setText(year + "年");
                                        // DecimalFormat("0.00") always gives two decimals, so a
                                        // yearTotalKM of 12.3456 shows as 12.35 and 5 as 5.00.
                                        tv_year_miles.setText(year + "年度总里程：" + new DecimalFormat("0.00").format(jbContent.getDouble("yearTotalKM")) + "KM");
                                        // The month keeps the same text without the year prefix;
                                        // the strip click later puts year in front of it, which
                                        // matches the format of tv_year_miles.
                                        historyMonth.setYearTotalKM("年度总里程：" + new DecimalFormat("0.00").format(jbContent.getDouble("yearTotalKM")) + "KM");
                                    }
                                }
                                // Months without runs are still added, so every header row has a
                                // strip item.
                                historyMonthsList.add(historyMonth);
                            }


                            tv_year_record_num.setText("共" + yearRecordNum + "条记录");
                            historyRecordAdapter = new HistoryRecordAdapter(getApplicationContext(), historyRecordList);
                            lv_my_history.setAdapter(historyRecordAdapter);
                            //点击记录查看详情
                            lv_my_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // i indexes historyRecordList directly because the adapter was
                                    // built on that list; only type "2" rows react.
                                    String type = historyRecordList.get(i).getType();
                                    String intervalTotalId = historyRecordList.get(i).getIntervalTotalId();
                                    if (type.equals("2")) {
                                        Log.e("createTime", "去绘制历史轨迹");
                                        Log.e("createTime", "去绘制历史轨迹");
                                        Intent intent = new Intent(HistoryRecordActivity.this, ShowMyMapActivity.class);
                                        intent.putExtra("intervalTotalId", intervalTotalId);
                                        Bundle bundle = new Bundle();
                                        // The whole run record goes to the map screen as a
                                        // Serializable, along with its intervalTotalId.
                                        bundle.putSerializable("interval", (Serializable) historyRecordList.get(i));
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    }
                                }
                            });

                            //month数量数据
                            Collections.reverse(historyMonthsList);
                            // After the reverse, the strip runs in the opposite order to the list
                            // rows.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_month.setLayoutManager(layoutManager);
                            mRecordMonthAdapter = new RecordMonthAdapter(getApplicationContext(), historyMonthsList);
                            rv_month.setAdapter(mRecordMonthAdapter);
                            mRecordMonthAdapter.setOnItemListener(new RecordMonthAdapter.OnItemListener() {
                                @Override
                                public void onClick(View v, int position, String str, String year, String yearTotalKm) {
                                    // Rebinds every strip item so all of them are drawn again
                                    // after the click.
                                    mRecordMonthAdapter.notifyItemRangeChanged(0, historyMonthsList.size());

                                    // Scans for the header row whose realMonth equals the clicked
                                    // month, scrolls the list to it and shows that month's year
                                    // and mileage text.
                                    for (int i = 0; i < historyRecordList.size(); i++) {

                                        if (historyRecordList.get(i).getType() == "1") {
                                            String month = historyRecordList.get(i).getRealMonth();

                                            Log.e("str", str);
                                            Log.e("month", month);
                                            // Run rows are skipped by the type check, so only a
                                            // header row can match here.
                                            if (str.equals(month)) {

                                                lv_my_history.setSelection(i);
                                                tv_year_miles.setText(year + yearTotalKm);
                                                title.setText(year + "年");

                                            }

                                        }

                                    }

                                }
                            });
                        } else {
                            ToastUtil.showShort(getApplicationContext(), "暂无历史记录，快去跑步吧");
                            ll_month.setVisibility(View.GONE);
                            ll_year.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };
}
