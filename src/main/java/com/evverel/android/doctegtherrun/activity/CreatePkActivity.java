/*
 * Runs the screen where a user sets up an online PK activity against another group: start and end
 * times, opponent, join mode, theme, minimum participants, description and a poster. A poster is
 * either one of up to three stock pictures fetched from the server at start or a photo from the
 * camera or gallery. Submitting checks the fields and posts the activity with request code 1016.
 * If a local photo was chosen, the returned activity id is then used to upload the file with code
 * 1017. Network replies, picker results and permission results all come back through callbacks
 * that write to the same fields: selectUrl, bitmapPath, beginTime, endTime and pkObject.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.CompetitionPicture;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.BitmapUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hooks into BaseActivity's lifecycle methods (setContentLayout, initView, onClickEvent) rather
 * than building its UI in onCreate here.
 */
public class CreatePkActivity extends BaseActivity {
    private View parentView;
    private TextView tv_start_time;
    private TextView tv_join_who;
    private TextView tv_end_time;
    private TextView tv_obtain_obj;
    private ImageView iv_back;
    private ImageView iv_release;
    private RelativeLayout ll_select_pk;
    private EditText et_activity_theme;
    private EditText et_person_num;
    private EditText et_activity_details;
    private TimePickerView pvTime;
    /**
     * Raw picker choices, used only for the 30-minute span checks; the server gets the formatted
     * strings cStartTime and cEndTime.
     */
    private Date beginTime;
    private Date endTime;
    private String cStartTime;
    private String cEndTime;
    /**
     * Picker range bounds, rebuilt at the top of every onClickEvent call, not once per screen.
     */
    private Calendar startDate;
    private Calendar endDate;
    private LinearLayout ll_rule_example;
    private RelativeLayout rl_join_mode;
    /**
     * Logged-in user's id, read once in setContentLayout and sent as userId on submit.
     */
    private String userId;
    private ImageView iv_select_right;
    private RelativeLayout rl_add_pic;
    private ImageView iv_add;
    /**
     * Rotation in degrees read from the last picked or captured image; case 1102 reuses it.
     */
    private int imgAngle;
    private File file;
    private String activityID;
    /**
     * Opponent id returned by SelectPKObjectActivity; an empty value blocks submit.
     */
    private String pkObject = "";
    /**
     * Picture path of the chosen stock poster; non-empty means the activity is posted with picPath
     * and no file upload follows.
     */
    private String selectUrl = "";
    /**
     * Path of the local poster file to upload after the activity is created; the poster checks set
     * it to empty when a stock poster is taken.
     */
    private String bitmapPath = "";
    /**
     * Join type sent to the server: "1" is the default and "2" is set by the second option in
     * selectJoinMode.
     */
    private String joinMode = "1";
    private ImageView add_pic_check;
    private ImageView iv_poster1;
    private ImageView poster1_check;
    private ImageView iv_poster2;
    private ImageView poster2_check;
    private ImageView iv_poster3;
    private ImageView poster3_check;
    /**
     * Stock posters from the 1033 reply, in slot order; index 0, 1 and 2 feed poster slots 1, 2
     * and 3.
     */
    private List<CompetitionPicture> competitionPictures = new ArrayList<>();
    private LinearLayout ll_select_poster;
    private ImageView iv_selected_end;
    private LinearLayout ll_select_poster_end;
    private RelativeLayout rl_poster1;
    private RelativeLayout rl_poster2;
    private RelativeLayout rl_poster3;


    @Override
    public void setContentLayout() {
        // Keeps the soft keyboard closed when the screen opens, even though it has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parentView = getLayoutInflater().inflate(R.layout.activity_create_pk, null);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        setContentView(parentView);
        // Starts the stock-poster request now; the reply is handled asynchronously in mHandler
        // case 1033, which writes into iv_poster1 to iv_poster3.
        obtainPic();
    }



    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ll_select_pk = (RelativeLayout) findViewById(R.id.ll_select_pk);
        iv_select_right = (ImageView) findViewById(R.id.iv_select_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        et_activity_theme = (EditText) findViewById(R.id.et_activity_theme);
        tv_join_who = (TextView) findViewById(R.id.tv_join_who);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_obtain_obj = (TextView) findViewById(R.id.tv_obtain_obj);
        et_person_num = (EditText) findViewById(R.id.et_person_num);
        et_activity_details = (EditText) findViewById(R.id.et_activity_details);
        ll_rule_example = (LinearLayout) findViewById(R.id.ll_rule_example);
        rl_join_mode = (RelativeLayout) findViewById(R.id.rl_join_mode);
        rl_add_pic = (RelativeLayout) findViewById(R.id.rl_add_pic);
        rl_poster1 = (RelativeLayout)findViewById(R.id.rl_poster1);
        rl_poster2 = (RelativeLayout)findViewById(R.id.rl_poster2);
        rl_poster3 = (RelativeLayout)findViewById(R.id.rl_poster3);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_poster1 = (ImageView) findViewById(R.id.iv_poster1);
        iv_poster2 = (ImageView) findViewById(R.id.iv_poster2);
        iv_poster3 = (ImageView) findViewById(R.id.iv_poster3);
        add_pic_check = (ImageView) findViewById(R.id.add_pic_check);
        poster1_check = (ImageView) findViewById(R.id.poster1_check);
        poster2_check = (ImageView) findViewById(R.id.poster2_check);
        poster3_check = (ImageView) findViewById(R.id.poster3_check);

        // The ids bound here are the cases switched on in onClickEvent; a view with no listener
        // here never reaches that switch.
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_select_pk.setOnClickListener(this);
        rl_join_mode.setOnClickListener(this);
        ll_rule_example.setOnClickListener(this);
        add_pic_check.setOnClickListener(this);
        poster1_check.setOnClickListener(this);
        poster2_check.setOnClickListener(this);
        poster3_check.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_poster1.setOnClickListener(this);
        iv_poster2.setOnClickListener(this);
        iv_poster3.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Dispatches every tap by view id: validation and submit, time pickers, poster choice, join
     * mode and the opponent picker.
     */
    @Override
    public void onClickEvent(View view) {
        startDate = Calendar.getInstance();
        int day = startDate.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient, so a day past month end rolls forward: day 30 of a 31-day month
        // plus 2 gives day 32, which becomes day 1 of the next month. The earliest pickable start
        // is therefore two days from now, at the current time of day.
        startDate.set(Calendar.DAY_OF_MONTH, day + 2);
        endDate = Calendar.getInstance();
        // Calendar months count from zero, so the 1 here is the second month of that year; this
        // only bounds the pickers' range.
        endDate.set(2100, 1, 1);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks run in a fixed order, and the first failure shows a toast and returns: both
            // times set, span of at least 30 minutes, a poster, an opponent, a theme, then a
            // participant count.
            case R.id.iv_release:
                if (endTime != null && beginTime != null) {
                    // The span in whole minutes, because the millisecond difference is divided
                    // by 60 * 1000. For example, 10:00 to 10:20 gives 20,
                    // which is rejected below. 10:00 to 10:30 gives 30, which passes.
                    long minutes = (endTime.getTime() - beginTime.getTime())/(60*1000);

                    // This re-checks the span at submit time, because a later start choice can
                    // shrink the span.
                    if (minutes < 30){
                        Log.e("hi","小于半小时");
                        Log.e("hi","小于半小时");
                        // Only the label is reset here; endTime and cEndTime keep their values
                        // until a new end time is picked.
                        tv_end_time.setText("结");
                        ToastUtil.showShort(getApplicationContext(),"请重新选择结束时间，不得小于半小时");
                        return;
                    }

                    // Both paths empty means neither a stock poster nor a local photo is chosen.
                    if (bitmapPath.equals("") & selectUrl.equals("")) {
                        ToastUtil.showShort(getApplicationContext(), "请选择赛事海报！");
                        return;
                    }
                    // The trimmed texts are what the server receives; the description may be
                    // empty, but theme and count may not.
                    String theme = et_activity_theme.getText().toString().trim();
                    String details = et_activity_details.getText().toString().trim();
                    String person = et_person_num.getText().toString().trim();

                    if (pkObject.equals("")) {
                        ToastUtil.showShort(getApplicationContext(), "请选择pk对象");
                        return;
                    }
                    if (theme.isEmpty() || theme.equals("")) {
                        ToastUtil.showShort(getApplicationContext(), "请设置活动主题");
                        return;
                    }
                    if (person.isEmpty() || person.equals("")) {
                        ToastUtil.showShort(getApplicationContext(), "请设置最少参与人数");
                        return;
                    }

                    // An empty selectUrl here means the poster is the local photo, so the activity
                    // goes up without picPath and the file is uploaded from mHandler case 1016
                    // once the id comes back.
                    if (selectUrl.equals("")) {
                        // TreeMap keeps the parameters sorted by key name, so they are handed to
                        // NetUtil in alphabetical order.
                        Map<String, String> maps = new TreeMap<>();
                        maps.put("userId", userId);
                        // Reads a static field of GroupHomeActivity, so that screen must have set
                        // the current group before this one is used.
                        maps.put("runGroupId", GroupHomeActivity.runGroupId);
                        maps.put("activityTopic", theme);
                        maps.put("startTime", cStartTime);
                        maps.put("endTime", cEndTime);
                        maps.put("activityLocation", "线上pk赛");
                        maps.put("activityDescription", details);
                        maps.put("joinType", joinMode);
                        maps.put("activityType", "2");
                        maps.put("pkObject", pkObject);
                        maps.put("pkType", "1");
                        NetUtil.executeHttpRequest(CreatePkActivity.this, maps, "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                    }else {
                        Map<String, String> maps = new TreeMap<>();
                        maps.put("userId", userId);
                        maps.put("runGroupId", GroupHomeActivity.runGroupId);
                        maps.put("activityTopic", theme);
                        maps.put("startTime", cStartTime);
                        maps.put("endTime", cEndTime);
                        maps.put("activityLocation", "线上pk赛");
                        maps.put("activityDescription", details);
                        maps.put("joinType", joinMode);
                        maps.put("activityType", "2");
                        maps.put("pkObject", pkObject);
                        maps.put("pkType", "1");
                        // The only difference from the other branch: the stock poster is
                        // referenced by its picture path and nothing is uploaded later.
                        maps.put("picPath",selectUrl);
                        NetUtil.executeHttpRequest(CreatePkActivity.this, maps, "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                    }
                    // The dialog is shown after the request starts and is dismissed from mHandler
                    // on failure, on success without upload, or when the upload reply arrives.
                    LoadDialog.show(this, "正在提交");
                }else {
                    ToastUtil.showShort(getApplicationContext(), "请设置活动时间");
                    return;
                }
                break;
            case R.id.iv_add:
                // Request code 6 keys the two runnables in requestPermission's maps. If the
                // permission is not yet granted, they run later from onRequestPermissionsResult.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        // Both poster selections are cleared before the picker opens, so submit
                        // refuses until onActivityResult fills bitmapPath again.
                        selectUrl = "";
                        bitmapPath = "";
                        showSelectImgPopupWindow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(CreatePkActivity.this, R.string.setPtession);
                    }
                });

                break;
            case R.id.add_pic_check:
                // Only moves the check marks; selectUrl and bitmapPath are unchanged.
                if (!bitmapPath.equals("")) {
                    add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                    poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请先选择图片");
                }
                break;
            case R.id.iv_poster1:
                // Each preview opens only if the list holds that slot; for example, with two stock
                // posters, iv_poster3 does nothing.
                if (competitionPictures.size() > 0) {
                    Intent intent1 = new Intent(CreatePkActivity.this,LookBigPicActivity.class);
                    intent1.putExtra("picUrl",competitionPictures.get(0).getPicImgpath());
                    startActivity(intent1);
                }
                break;
            case R.id.poster1_check:
                // If the slot has no picture, selectUrl and bitmapPath stay as they were, but the
                // marks below still move to this slot.
                if (competitionPictures.size() > 0) {
                    selectUrl = competitionPictures.get(0).getPicImgpath();
                    bitmapPath = "";
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster2:
                if (competitionPictures.size() > 1) {
                    Intent intent2 = new Intent(CreatePkActivity.this,LookBigPicActivity.class);
                    intent2.putExtra("picUrl",competitionPictures.get(1).getPicImgpath());
                    startActivity(intent2);
                }
                break;
            case R.id.poster2_check:
                if (competitionPictures.size() > 1) {
                    selectUrl = competitionPictures.get(1).getPicImgpath();
                    bitmapPath = "";
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster3:
                if (competitionPictures.size() > 2) {
                    Intent intent3 = new Intent(CreatePkActivity.this,LookBigPicActivity.class);
                    intent3.putExtra("picUrl",competitionPictures.get(2).getPicImgpath());
                    startActivity(intent3);
                }
                break;
            case R.id.poster3_check:
                if (competitionPictures.size() > 2) {
                    selectUrl = competitionPictures.get(2).getPicImgpath();
                    bitmapPath = "";
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                break;
            case R.id.tv_start_time:

                Log.e("start", "选择时间时间");

                // The picker opens at startDate and cannot go before it, so the start is at least
                // two days ahead.
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The full "yyyy-MM-dd HH:mm" text is kept for the server. The label drops
                        // the first five characters (year and dash), leaving 11 characters, "MM-dd
                        // HH:mm".
                        cStartTime = getTime(date);
                        tv_start_time.setText(getTime(date).substring(5, getTime(date).length()));
                        beginTime = date;
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确认")//确认按钮文字
                        .setContentSize(16)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(0xff212128)//标题文字颜色
                        .setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
                        .setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
                        .setTitleBgColor(0xff212128)//标题背景颜色 Night mode
                        .setBgColor(0xff333339)//滚轮背景颜色 Night mode
                        .setDividerColor(0xff4B4B52)//设置分割线的颜色
                        .setTextColorCenter(0xFFFFFFFF)//设置选中项的颜色
                        .setDate(startDate)// 如果不设置的话，默认是系统时间
                        .setRangDate(startDate, endDate)//设置可选时间范围
                        .setLabel("年", "月", "日", "时", "分", "秒")//设置空字符串以隐藏单位提示   hide label
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(false)//是否显示为对话框样式
                        .build();
                // A new picker is built on each tap and replaces the previous one in pvTime.
                pvTime.show();
                break;
            case R.id.tv_end_time:
                Log.e("lengthlength",""+tv_start_time.getText().length());
                Log.e("lengthlength", "" + tv_start_time.getText().length());

                // A picked start leaves an 11-character label, so a label shorter than 6 is taken
                // as no start chosen; this also keeps beginTime from being null in the listener
                // below.
                if (tv_start_time.getText().length() < 6){
                    ToastUtil.showShort(getApplicationContext(), "请先选择活动开始日期");
                    return;
                }
                // The end picker opens at the same startDate bound, not at the chosen beginTime,
                // so an end before the start can be scrolled to; the check below rejects it.
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // endTime is stored only together with cEndTime and the label, and the
                        // submit check catches the rest.
                        long minutes = (date.getTime() - beginTime.getTime())/(60*1000);

                        // Integer division truncates. A start at 09:00 with an end at 09:29 gives
                        // 29 and is rejected; 09:30 gives 30 and is accepted; an end before the
                        // start gives a negative value and is rejected.
                        if (minutes >= 30){
                            Log.e("hi","大于半小时");
                            Log.e("hi","大于半小时");
                            // Label, text for the server and raw Date are stored together, and
                            // only when the span passes.
                            tv_end_time.setText(getTime(date).substring(5, getTime(date).length()));
                            cEndTime = getTime(date);
                            endTime = date;
                        }else {
                            Log.e("hi","小于半小时");
                            Log.e("hi","小于半小时");
                            ToastUtil.showShort(getApplicationContext(),"请重新选择结束时间，不得小于半小时");
                        }
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确认")//确认按钮文字
                        .setContentSize(16)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(0xff212128)//标题文字颜色
                        .setSubmitColor(0xFFFFFFFF)//确定按钮文字颜色
                        .setCancelColor(0xFFFFFFFF)//取消按钮文字颜色
                        .setTitleBgColor(0xff212128)//标题背景颜色 Night mode
                        .setBgColor(0xff333339)//滚轮背景颜色 Night mode
                        .setDividerColor(0xff4B4B52)//设置分割线的颜色
                        .setTextColorCenter(0xFFFFFFFF)//设置选中项的颜色
                        .setDate(startDate)// 如果不设置的话，默认是系统时间
                        .setRangDate(startDate, endDate)//设置可选时间范围
                        .setLabel("年", "月", "日", "时", "分", "秒")//设置空字符串以隐藏单位提示   hide label
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(false)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            case R.id.ll_rule_example:
                // Swaps the rule example for the editable description field; nothing shown here
                // swaps them back.
                et_activity_details.setVisibility(View.VISIBLE);
                et_activity_details.setFocusable(true);
                ll_rule_example.setVisibility(View.GONE);
                break;
            case R.id.rl_join_mode:
                selectJoinMode();
                break;
            case R.id.ll_select_pk:
                // The reply comes back to onActivityResult with result code 1, which that method
                // matches regardless of the request code.
                Intent intent = new Intent(CreatePkActivity.this, SelectPKObjectActivity.class);
                startActivityForResult(intent, 1);
                break;
        }

    }

    /**
     * Shows a full-screen popup with two join options; cancel closes it and keeps the current
     * joinMode and label.
     */
    private void selectJoinMode() {
        View view = View.inflate(getApplicationContext(), R.layout.select_match_join_mode, null);
        // MATCH_PARENT both ways makes the dimmed background cover the whole screen, with the
        // layout's content at the bottom.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // ARGB colour with alpha 0xb0 (176 of 255, about 69 percent opaque) black, used as the
        // dimming behind the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_all_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and the label are set together, so tv_join_who always describes the
                // value that will be sent.
                joinMode = "1";
                tv_join_who.setText("全团默认参与");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_sign_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMode = "2";
                tv_join_who.setText("报名参加，无需审核");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter on each call uses the default locale and time zone; the pattern always
        // yields 16 characters, which the substring(5) calls rely on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Offers camera or gallery for a local poster; each choice starts an activity whose result
     * arrives in onActivityResult as request 1100 (gallery) or 1101 (camera).
     */
    private void showSelectImgPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_run_group_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // "mounted" is the value of Environment.MEDIA_MOUNTED. Without it, the camera
                    // is not started and the popup just closes.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        // The photo always goes to the same headFile, so each capture overwrites
                        // the previous one.
                        if (!headDir.exists()) {
                            headDir.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoURI = FileProvider.getUriForFile(CreatePkActivity.this.getApplicationContext(),
                                    getApplicationContext().getPackageName() + ".fileProvider", headFile);
                        } else {
                            photoURI = Uri.fromFile(headFile);
                            Log.e("走拍照走拍照", "是7.0以下版本");
                            Log.e("走拍照走拍照", "是7.0以下版本");
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 1101);
                    }
                    popupWindow.dismiss();
                }catch (Exception e){
                    // Any failure while starting the camera, such as a missing permission or no
                    // camera app, ends here with a toast and the popup closed.
                    ToastUtil.showShort(getApplicationContext(), "为保证您更好的体验，请在设置中为APP添加相机和相册权限");
                    popupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                // ACTION_PICK on the external images URI returns a content URI in data.getData(),
                // read in case 1100.
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 1100);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * On RESULT_OK it handles pictures: 1100 for gallery, 1101 for camera, 1102 for crop. Result
     * code 1 is the opponent chosen in SelectPKObjectActivity. Other results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Log.e("", "requestCode=" + requestCode);
            switch (requestCode) {
                case 1100:
                    // A cancelled or empty pick leaves bitmapPath empty, as cleared before the
                    // popup opened.
                    if (data != null && data.getData() != null) {
                        Uri imgUri = data.getData();
                        // The content URI is turned into a file path because the rotation is read
                        // from the file, while the bitmap itself is decoded from the URI.
                        String imgPath = BitmapUtil.getRealFilePath(this, imgUri);
                        // The rotation angle is read from the image's file path. Case 1101 reads
                        // it from headFile.
                        imgAngle = BitmapUtil.readPictureDegree(imgPath);
                        try {
                            // The image is shown in iv_add, rotated by imgAngle. The upload path
                            // is then read back from SharedPrefHelper rather than returned by the
                            // call.
                            Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imgUri);
                            BitmapUtil.saveImageToView(bitmap, iv_add, getApplicationContext(), imgAngle);
                            bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                            add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                            poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                            poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                            poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);

                        } catch (IOException e1) {
                            // On a decode failure, bitmapPath stays empty and the marks are
                            // untouched, so submit still asks for a poster.
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 1101:
                    try {
                        // The camera was given headFile as EXTRA_OUTPUT, so the photo is read from
                        // that file, not from data, which can be null for this request.
                        imgAngle = BitmapUtil.readPictureDegree(headFile.getPath());
                        Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, Uri.fromFile(headFile));
                        BitmapUtil.saveImageToView(bitmap, iv_add, getApplicationContext(), imgAngle);
                        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                        add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                        poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                        poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                        poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 1102:
                    if (data != null) {
                        // Uses imgAngle left from the last gallery or camera result, since the
                        // crop result carries no path to read it from.
                        BitmapUtil.getImageToView(data, iv_add, getApplicationContext(), imgAngle);
                        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                    }
                    break;
            }
        } else if (resultCode == 1) {
            // This branch reads data without a null check, so it relies on the opponent picker
            // always setting a result Intent with these extras.
            pkObject = data.getStringExtra("groupLeader");
            String groupName = data.getStringExtra("groupName");
            tv_obtain_obj.setText(groupName);
            tv_obtain_obj.setVisibility(View.VISIBLE);
            iv_select_right.setVisibility(View.GONE);
            Log.e("pkObject", "" + pkObject);
        }
        // Called last, so the base class sees every result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts the system crop action on the image, and its result is handled as request 1102.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // Devices whose model string contains "HUAWEI" get a 1:2 aspect ratio, all others 1:1. The
        // output size is 160 by 160 in both cases.
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 1);  //aspectX,aspectY是宽高的比例
            intent.putExtra("aspectY", 2);
            Log.e("华为华为", "华为华为");
            Log.e("华为华为", "华为华为");
        } else {
            intent.putExtra("aspectX", 1);  //aspectX,aspectY是宽高的比例
            intent.putExtra("aspectY", 1);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 160);//保存图片宽高
        intent.putExtra("outputY", 160);
        // return-data asks the crop activity to put the bitmap in the result Intent, which case
        // 1102 passes to BitmapUtil.getImageToView.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1102);
    }


    /**
     * Shared image loader and options for the stock posters: a stub image while loading, for an
     * empty URI and on failure, caching in memory and on disk, and downsampling by powers of two.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    //显示图片的配置
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    /**
     * Receives NetUtil replies on the main thread; msg.what is the request code given with the
     * call, and msg.obj is the parsed JSON reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1016://发布活动
                    JSONObject respose = (JSONObject) msg.obj;
                    // The publish reply uses a boolean "success" and returns the new activity id
                    // as the string "data"; the upload and poster replies use statusCode "1"
                    // instead.
                    if (respose.getBoolean("success").equals(true)) {
                        activityID = respose.getString("data");
                        if (!activityID.isEmpty() && activityID.length() > 0) {
                            // No local photo means the poster, if any, already went out as
                            // picPath, so creation is complete here.
                            if (bitmapPath.equals("")) {
                                ToastUtil.showShort(getApplicationContext(), "创建成功，等待对方团长同意");
                                LoadDialog.dismiss(CreatePkActivity.this);
                                finish();
                            } else {
                                // Uploads the local file as the multipart field "file", tagged
                                // with the new activityId; the dialog stays up until case 1017.
                                file = new File(bitmapPath);
                                Map<String, String> maps = new TreeMap<String, String>();
                                maps.put("activityId", activityID);
                                NetUtil.executeHttpRequestFile(CreatePkActivity.this, maps, file, "file", "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_POSTER.getOpt(), CreatePkActivity.this.mHandler, 1017);
                            }
                        }
                    } else {
                        LoadDialog.dismiss(CreatePkActivity.this);
                        ToastUtil.showShort(getApplicationContext(), "创建失败");
                    }

                    break;
                case 1017://发布海报
                    // Dismissed first, so the dialog closes whatever the upload outcome.
                    LoadDialog.dismiss(CreatePkActivity.this);
                    JSONObject result = (JSONObject) msg.obj;
                    if (result.getString("statusCode").equals("1")) {
                        ToastUtil.showShort(getApplicationContext(), "创建成功，等待对方团长同意");
                        finish();
                    } else {
                        // On failure the server's message is shown and the screen stays open; the
                        // activity already exists on the server at this point.
                        ToastUtil.showShort(getApplicationContext(), result.getString("message"));
                    }
                    break;
                case 1033://获取默认赛事海报
                    JSONObject moRenPic = (JSONObject) msg.obj;
                    if (moRenPic.getString("statusCode").equals("1")) {
                        // The old list is replaced before parsing, so an empty reply list leaves
                        // competitionPictures empty and every poster tap does nothing.
                        competitionPictures = new ArrayList<>();
                        JSONArray array = new JSONArray(moRenPic.getJSONArray("list"));
                        if (array.size() > 0) {
                            competitionPictures = JSON.parseArray(array.toString(), CompetitionPicture.class);
                            // Only the first three pictures are shown, one per slot; slots without
                            // a picture keep their layout images.
                            imageLoader.getInstance().displayImage(competitionPictures.get(0).getPicImgpath(), iv_poster1, options);
                            if (competitionPictures.size() > 1) {
                                imageLoader.getInstance().displayImage(competitionPictures.get(1).getPicImgpath(), iv_poster2, options);
                            }
                            if (competitionPictures.size() > 2) {
                                imageLoader.getInstance().displayImage(competitionPictures.get(2).getPicImgpath(), iv_poster3, options);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Initialised when the activity object is built, so the path reflects external storage at that
     * moment.
     */
    String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    File headDir = new File(externalStoragePath + "/head");
    /**
     * Fixed capture target shared by the camera intent (via photoURI) and case 1101, which reads
     * it back.
     */
    File headFile = new File(externalStoragePath + "/head/file.jpg");
    Uri photoURI;


    /**
     * Asks for stock posters with activityType "03"; the reply is handled in mHandler case 1033.
     */
    private void obtainPic() {
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put("activityType", "03");
        NetUtil.executeHttpRequest(this, maps, "https://server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_COMPETITION_PICTURE.getOpt(), mHandler, 1033);
    }


    /**
     * Stores the runnables under requestCode, then either runs the granted one at once or asks the
     * system.
     */
    @Override
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        // A null granted-runnable is rejected up front, since the granted path would call it.
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        // HashMap put replaces any runnable already stored for this code. A null denied-runnable
        // leaves an earlier one for the code in place.
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        // Runtime permissions exist only from Android M (API 23); below that they are granted at
        // install, so the granted runnable runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int selfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives later in onRequestPermissionsResult, which picks a runnable
                // from the two maps.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();

    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaseActivity.runPermissionResult chooses between the two maps by requestCode and
        // grantResults.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }


    /**
     * Time of the last back press that showed the warning; 0 at first, so the first press always
     * warns.
     */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press is used, so holding the key does not count as a
        // second press. The event is consumed so the default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exitApp();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitApp() {
        // Two presses within 2000 ms close the screen. For example, a press at t warns, then a
        // press at t+1500 finishes, but a press at t+2500 warns again and resets the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.showShort(getApplicationContext(), "确定放弃创建赛事吗？再按一次退出当前页面");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
