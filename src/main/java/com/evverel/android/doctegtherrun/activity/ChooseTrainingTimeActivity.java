/*
 * Lets the user pick three training weekdays and a start date, then sends them to the server
 * together with the plan id and the "sum" value received through the Intent. Seven check boxes add
 * or remove their day number (1 to 7) in the shared list datas. Each change checks the count and
 * whether the sorted three days form one of the runs listed in week. The start date comes from a
 * wheel picker filled from options1Items. Tapping ll_join repeats these checks, requires a picked
 * date and posts the request, whose reply arrives in handler with what 1002. The activity
 * registers itself in TrainingPlanActivity.activitys so a successful reply can close the whole
 * chain, and it unregisters in onDestroy.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChooseTrainingTimeActivity extends BaseActivity{
    private LinearLayout ll_select_time;
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tx_time;
    private CheckBox checkBox01;
    private CheckBox checkBox02;
    private CheckBox checkBox03;
    private CheckBox checkBox04;
    private CheckBox checkBox05;
    private CheckBox checkBox06;
    private CheckBox checkBox07;
    /**
     * Day numbers of the checked boxes, in click order until a check sorts them in place. Every
     * listener and the ll_join branch read and change this one list.
     */
    private List<Integer> datas;
    private int  mYear;
    private int mMonth;
    private int mDay;
    private int mWay;
    /**
     * Sorted three-day strings that count as consecutive, for example days 3, 4 and 5 give "345".
     * Only these five strings are matched.
     */
    private String[] week={"123","234","345","456","567"};
    private Calendar startDate=Calendar.getInstance(Locale.CHINA);
    private Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
    private LinearLayout ll_join;
    /**
     * Set to false only inside the ll_join branch when a consecutive run is found, and set back to
     * true before that branch exits.
     */
    private boolean fg=true;
    /**
     * Plan id from the "id" extra, sent as trainId and stored through setIsJoin on success.
     */
    private String id;
    /**
     * String from the "sum" extra, sent unchanged as timeConsuming.
     */
    private String sum;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choose_training_time);
    }
    @Override
    public void dealLogicBeforeInitView() {
        sum=getIntent().getStringExtra("sum");
        id=getIntent().getStringExtra("id");
        // Registers this screen so that a successful save can finish it along with the others in
        // the list. onDestroy removes it again.
        TrainingPlanActivity.activitys.add(this);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 turns, for example, March (2) into 3.
        mMonth = c.get(Calendar.MONTH)+1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mWay = c.get(Calendar.DAY_OF_WEEK);
        startDate.set(mYear,mMonth,mDay);
         List<String >data=DateUtils.get7date();
        Log.e("data",""+data.size());
        // options1Items is static and outlives each instance, so it is cleared before refilling;
        // without this, each visit would append the dates again and the picker would show
        // duplicates.
        options1Items.clear();
        for (int i=0;i<data.size();i++){
            options1Items.add(data.get(i));
        }
        // The new list starts empty, so no day is counted until a box is checked.
        datas = new ArrayList<>();
        datas.clear();
    }

    @Override
    public void initView() {
        checkBox01=(CheckBox)findViewById(R.id.checkBox01);
        checkBox02=(CheckBox)findViewById(R.id.checkBox02);
        checkBox03=(CheckBox)findViewById(R.id.checkBox03);
        checkBox04=(CheckBox)findViewById(R.id.checkBox04);
        checkBox05=(CheckBox)findViewById(R.id.checkBox05);
        checkBox06=(CheckBox)findViewById(R.id.checkBox06);
        checkBox07=(CheckBox)findViewById(R.id.checkBox07);
        ll_join=(LinearLayout)findViewById(R.id.ll_join);
        tx_time=(TextView)findViewById(R.id.tx_time);
        ll_select_time=(LinearLayout)findViewById(R.id.ll_select_time);
        tv_title_common=(TextView)findViewById(R.id.tv_title_common);
        btn_back_common=(ImageView)findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);
        // Both clicks go through onClickEvent, which this activity implements for BaseActivity.
        btn_back_common.setOnClickListener(this);
        ll_join.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The picker is built on each tap of ll_select_time in onClickEvent, so it always shows
        // the current options1Items.
        ll_select_time.setOnClickListener(this);
        tv_title_common.setText("选择训练时间");
        // Day 1. The listeners for boxes 02 to 07 repeat this logic with their own day number, so
        // a change to one must be copied to all seven.
        checkBox01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Each check appends one entry, so the list length equals the number of
                    // checked boxes as long as checks and unchecks alternate.
                    datas.add(1);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==1){
                            // remove(int) removes by position, not by value, so i here is the
                            // index of the matching entry.
                            datas.remove(i);
                        }
                    }
                    }
                }
                // A fourth box stays checked and its day stays in datas; only a toast is shown.
                // The ll_join branch later refuses any size other than 3.
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    // Sorting first makes the string independent of click order: checking 5, then
                    // 3, then 4 gives [3, 4, 5] and "345", which matches week[2] and shows the
                    // no-consecutive-days toast. Days 1, 3 and 5 give "135", which matches
                    // nothing.
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 2.
        checkBox02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(2);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==2){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 3.
        checkBox03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(3);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==3){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 4.
        checkBox04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(4);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==4){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 5.
        checkBox05.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(5);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==5){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 6.
        checkBox06.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(6);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==6){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
        // Same as the day-1 listener, for day 7.
        checkBox07.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    datas.add(7);
                }else {
                    if (datas.size()!=0){
                    for (int i=0;i<datas.size();i++){
                        if (datas.get(i)==7){
                            datas.remove(i);
                        }
                    }
                    }
                }
                if(datas.size()>3){
                    showToast("请选择3个训练日");
                }else if(datas.size()==3){
                    Collections.sort(datas);
                    String  num="";
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // Opens a one-column wheel of the strings in options1Items and copies the chosen one
            // into tx_time, which ll_join later sends as beginDate.
            case R.id.ll_select_time:
                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tx_time.setText(options1Items.get(options1));
                        if(datas.size()==3){

                        }
                    }
                })
                        .setTitleText("请选择开始时间")
                        .setSubCalSize(15)//确定和取消文字大小
                        .setTitleSize(15)//标题文字大小
                        .setTitleColor(Color.WHITE)//标题文字颜色
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFF212128)//标题背景颜色 Night mode
                        .setBgColor(0xFF212128)
                        .setContentTextSize( 18)//滚轮文字大小
                        .setTextColorCenter(Color.WHITE)//设置选中项文字颜色
                        .build();
                pvOptions.setPicker(options1Items);//一级选择器
                pvOptions.show();
                break;
            // Validates in a fixed order (count, then consecutive days, then start date) and stops
            // at the first failure with a toast. It sends the request only when every check passes
            // and the device has a network.
            case  R.id.ll_join:
                String  num="";
                // Covers fewer than three days as well as more than three, so the later get(0) to
                // get(2) calls always have three entries.
                if(datas.size()!=3){
                    showToast("请选择3个训练日");
                    break;
                }else if(datas.size()==3){
                    // Sorts in place, so the day string sent below is ascending regardless of
                    // click order.
                    Collections.sort(datas);
                    for (int i=0;i<datas.size();i++){
                        num+=String.valueOf(datas.get(i));
                    }
                    Log.e("num",num);
                    for(int i=0;i<week.length;i++){
                        if (week[i].equals(num)){
                            showToast("训练日不可连续");
                            fg=false;
                        }
                    }
                }
               // Resets the flag before leaving, so the next tap runs the consecutive-day check
               // from a clean state instead of staying blocked.
               if(fg==false){
                   fg=true;
                   break;
               }
               // The label still reading this exact prompt text counts as no start date picked,
               // because a pick replaces the text with a date string.
               if(tx_time.getText().toString().equals("请点击选择开始时间")){
                    showToast("请选择开始时间");
                    break;
               }
                if (fg){
                    // Without a network connection only a toast is shown and nothing is sent.
                    if (NetUtil.isNetDeviceAvailable(ChooseTrainingTimeActivity.this)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
                        map.put("trainId",id);
                        map.put("beginDate",tx_time.getText().toString());
                        map.put("flag","1");
                        // Joins the three sorted days with a comma after each one: [1, 3, 5] gives
                        // "1,3,5,".
                        map.put("day",String.valueOf(datas.get(0))+","+String.valueOf(datas.get(1))+","+String.valueOf(datas.get(2))+",");
                        map.put("timeConsuming",sum);
                        // The reply is posted to handler with what set to 1002, which
                        // handleMessage switches on.
                        NetUtil.executeHttpRequest(ChooseTrainingTimeActivity.this, map, "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_saveUserTrainPlan.getOpt(), handler, 1002);
                    } else {
                        showToast("请检查网络配置");
                    }
                }else
                    break;
                break;
            // Closes only this screen; the other activities in TrainingPlanActivity.activitys stay
            // open.
            case  R.id.btn_back_common:
                this.finish();
                break;
        }

    }
    /**
     * Shared by every instance of this screen: dealLogicBeforeInitView fills it, and the picker
     * and its select callback read it by index.
     */
    private static final List<String> options1Items = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it handles messages on the main thread and may
     * touch views and start activities. Only what 1002 is handled; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // The server reply arrives already parsed as a fastjson JSONObject in msg.obj.
                    JSONObject obj1 = (JSONObject) msg.obj;
                    // A statusCode of 1 opens BeginPlanningActivity, records id as joined and
                    // finishes every activity registered in TrainingPlanActivity.activitys,
                    // including this one. Any other status shows the server's message and leaves
                    // the plan screens open.
                    int statusCode1 = obj1.getIntValue("statusCode");
                    if (statusCode1== 1) {
                        Intent intent=new Intent(ChooseTrainingTimeActivity.this,BeginPlanningActivity.class);
                        startActivity(intent);
                        SharedPrefHelper.getInstance(ChooseTrainingTimeActivity.this).setIsJoin(id);
                        for (int i=0;i<TrainingPlanActivity.activitys.size();i++){
                            TrainingPlanActivity.activitys.get(i).finish();
                        }
                    } else {
                        showToast(obj1.getString("message"));
                    }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // finish() only requests destruction, so this removal runs later and does not shrink the
        // list while handleMessage is looping over it.
        TrainingPlanActivity.activitys.remove(this);
        super.onDestroy();
    }
}
