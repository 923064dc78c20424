/*
 * Builds and submits a ranking-competition form for the run group whose ID is held in
 * GroupHomeActivity.runGroupId. When the layout is set, obtainPic asks the server for preset
 * posters. Clicks then flow through onClickEvent, which opens the time pickers, the join-mode and
 * image-source popups, and the poster selection, while camera and gallery results come back
 * through onActivityResult. Publishing sends the form fields. mHandler, keyed by request code,
 * receives the preset list, the create reply and, when a local image was chosen, the reply to the
 * poster upload that follows creation. The poster choice lives in two strings, selectUrl for a
 * preset and bitmapPath for a local file, and the picked times feed both validation and the
 * request.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 创建排位赛页面
 */
public class CreateRankingActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_release;
    private EditText et_activity_theme;
    private TextView tv_join_who;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText et_person_num;
    private EditText et_activity_details;
    private LinearLayout ll_rule_example;
    private ImageView iv_selected_end;
    private RelativeLayout rl_join_mode;
    private RelativeLayout rl_poster1;
    private RelativeLayout rl_poster2;
    private RelativeLayout rl_poster3;
    private ImageView iv_add;
    private ImageView iv_poster1;
    private ImageView iv_poster2;
    private ImageView iv_poster3;
    private ImageView add_pic_check;
    private ImageView poster1_check;
    private ImageView poster2_check;
    private ImageView poster3_check;
    private TimePickerView pvTime;
    private Calendar startDate;
    private Calendar endDate;
    private Date beginTime;
    private Date endTime;
    /**
     * Competition rule code sent as activityRule. It is empty until a radio button is checked,
     * then "1" for the step button or "2" for the miles button, and release refuses to publish
     * while it is empty.
     */
    private String activityRule = "";//赛事规则
    /**
     * Web address of the chosen preset poster. When non-empty it goes out as picPath in the create
     * request, and no file upload follows.
     */
    private String selectUrl = "";//选择的赛事海报的网络图片地址
    /**
     * Path of the local poster file, read back from SharedPrefHelper after an image is saved. When
     * it is set and no preset is chosen, the file is uploaded after the activity has been created.
     */
    private String bitmapPath = "";//本地海报图片路径
    /**
     * ID returned in the data field of the create reply; the poster upload is bound to it through
     * activityId.
     */
    private String activityID;
    /**
     * Join type sent as joinType. It starts at "1", the whole-team option, and selectJoinMode
     * switches it between "1" and "2".
     */
    private String joinMode = "1";
    /**
     * Wraps bitmapPath for the multipart poster upload.
     */
    private File file;
    /**
     * Rotation read from the picked or captured picture and passed along with the bitmap when it
     * is saved. The crop result case reuses whatever value the last pick left here.
     */
    private int imgAngle;
    /**
     * Starts empty, so the preview and preset check clicks do nothing until the preset reply
     * arrives. The handler then replaces it with the parsed list.
     */
    private List<CompetitionPicture> competitionPictures = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shows the stub drawable while loading, for an empty address and on failure. It caches in
     * memory and on disk and downsamples by powers of two to keep poster bitmaps small.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_stub) // resource or drawable
            .showImageOnFail(R.drawable.icon_stub) // resource or drawable
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    /**
     * Root view of the inflated layout, used as the anchor for both bottom popups.
     */
    private View parentView;
    private String userId;
    private RadioGroup rg_rule;
    private RadioButton rb_step;
    private RadioButton rb_miles;
    /**
     * Full "yyyy-MM-dd HH:mm" strings of the picked times, sent as startTime and endTime; the
     * labels show a shortened form.
     */
    private String cStartTime;
    private String cEndTime;

    /**
     * Hides the keyboard at start, inflates and sets the layout, and reads the logged-in user's ID
     * for later requests. It then starts the preset poster request straight away so the thumbnails
     * can load while the form is being filled.
     */
    @Override
    public void setContentLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parentView = getLayoutInflater().inflate(R.layout.activity_create_ranking, null);
        setContentView(parentView);
        // Read once here and reused in the create request.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        obtainPic();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }


    /**
     * Binds the form views and registers this activity as click listener for the clickable ones,
     * so their clicks reach onClickEvent. The rule group gets its own listener because radio
     * checks are reported through a checked-change callback, not clicks.
     */
    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        et_activity_theme = (EditText) findViewById(R.id.et_activity_theme);
        tv_join_who = (TextView) findViewById(R.id.tv_join_who);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_person_num = (EditText) findViewById(R.id.et_person_num);
        et_activity_details = (EditText) findViewById(R.id.et_activity_details);
        ll_rule_example = (LinearLayout) findViewById(R.id.ll_rule_example);
        rl_join_mode = (RelativeLayout) findViewById(R.id.rl_join_mode);
        rl_add_pic = (RelativeLayout) findViewById(R.id.rl_add_pic);
        rl_poster1 = (RelativeLayout) findViewById(R.id.rl_poster1);
        rl_poster2 = (RelativeLayout) findViewById(R.id.rl_poster2);
        rl_poster3 = (RelativeLayout) findViewById(R.id.rl_poster3);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_poster1 = (ImageView) findViewById(R.id.iv_poster1);
        iv_poster2 = (ImageView) findViewById(R.id.iv_poster2);
        iv_poster3 = (ImageView) findViewById(R.id.iv_poster3);
        add_pic_check = (ImageView) findViewById(R.id.add_pic_check);
        poster1_check = (ImageView) findViewById(R.id.poster1_check);
        poster2_check = (ImageView) findViewById(R.id.poster2_check);
        poster3_check = (ImageView) findViewById(R.id.poster3_check);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        iv_back.setOnClickListener(this);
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
        rg_rule = (RadioGroup) findViewById(R.id.rg_rule);
        rb_step = (RadioButton) findViewById(R.id.rb_step);
        rb_miles = (RadioButton) findViewById(R.id.rb_miles);
        // Maps the checked radio button to the rule code; any other checked ID leaves activityRule
        // unchanged.
        rg_rule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_step:
                        activityRule = "1";
                        Log.e("rb_step", activityRule);
                        break;
                    case R.id.rb_miles:
                        activityRule = "2";
                        Log.e("rb_miles", activityRule);
                        break;
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * 获取默认赛事海报
     */
    private void obtainPic() {
        // The TreeMap keeps the parameters sorted by key. The reply is delivered to mHandler under
        // code 1033, which fills the three preset thumbnails.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("activityType", "02");
        NetUtil.executeHttpRequest(CreateRankingActivity.this, map, "https://api.runteam.example/yqp/rest/" + ServerInterfaceDefinition.OPT_COMPETITION_PICTURE.getOpt(), mHandler, 1033);
    }

    /**
     * Central click dispatcher. Before branching it recomputes the picker bounds, so the earliest
     * selectable time moves with the clock: startDate is now plus two calendar days, and endDate
     * is a fixed far bound.
     */
    @Override
    public void onClickEvent(View v) {
        startDate = Calendar.getInstance();
        int day = startDate.get(Calendar.DATE);
        // The lenient Calendar normalises a day past the month's end, so day 30 of a 30-day month
        // plus two becomes day 2 of the next month.
        startDate.set(Calendar.DATE, day + 2);
        endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_release:
                // Publishing requires both picked times; without them the final branch only shows
                // a toast.
                if (endTime != null & beginTime != null) {
                    long diff = endTime.getTime() - beginTime.getTime();
                    // Integer division truncates. A gap of 29 minutes 59 seconds is 1,799,000 ms,
                    // which gives 29 and is rejected, while exactly 30 minutes gives 30 and
                    // passes.
                    long minutes = diff / (1000 * 60);
                    if (minutes < 30) {
                        Log.e("hi", "小于半小时");
                        Log.e("hi", "小于半小时");
                        // Only the end label is reset. endTime and cEndTime keep their values, so
                        // the same pair fails again until a new end is picked.
                        tv_end_time.setText("结束时间：");
                        ToastUtil.showShort(getApplicationContext(), "请重新选择结束时间，不得小于半小时");
                    } else {
                        Log.e("selectUrl", selectUrl + "");
                        Log.e("bitmapPath", bitmapPath + "");
                        // At least one poster source must be set. This check runs before the text
                        // fields, so a missing poster is reported first.
                        if (bitmapPath.equals("") & selectUrl.equals("")) {
                            ToastUtil.showShort(getApplicationContext(), "请选择赛事海报！");
                            return;
                        }
                        String theme = et_activity_theme.getText().toString().trim();
                        String details = et_activity_details.getText().toString().trim();
                        String person = et_person_num.getText().toString().trim();
                        // The checks run in the order theme, rule, participant count, and only the
                        // first failure is shown. The details text may be empty.
                        if (theme.isEmpty() || theme.equals("")) {
                            ToastUtil.showShort(getApplicationContext(), "请设置活动主题");
                        } else if (activityRule.equals("")) {
                            ToastUtil.showShort(getApplicationContext(), "请选择竞赛规则");
                        } else if (person.isEmpty() || person.equals("")) {
                            ToastUtil.showShort(getApplicationContext(), "请设置最少参与人数");
                        } else {
                            // The two request shapes differ only in picPath. Without a preset it
                            // is left out, and the 1016 handler uploads the local file afterwards.
                            // With a preset, selectUrl is sent as picPath.
                            if (selectUrl.equals("")) {
                                Map<String, String> map = new TreeMap<>();
                                map.put("userId", userId);
                                // The run group ID is read from a static field of
                                // GroupHomeActivity at the moment of sending.
                                map.put("runGroupId", GroupHomeActivity.runGroupId);
                                map.put("activityTopic", theme);
                                map.put("startTime", cStartTime);
                                map.put("endTime", cEndTime);
                                map.put("activityLocation", "线上排位赛");
                                map.put("activityDescription", details);
                                map.put("joinType", joinMode);
                                map.put("activityType", "1");
                                map.put("activityRule", activityRule);
                                map.put("memberSum", person);
                                NetUtil.executeHttpRequest(CreateRankingActivity.this, map, "https://api.runteam.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                            } else {
                                Map<String, String> map = new TreeMap<>();
                                map.put("userId", userId);
                                map.put("runGroupId", GroupHomeActivity.runGroupId);
                                map.put("activityTopic", theme);
                                map.put("startTime", cStartTime);
                                map.put("endTime", cEndTime);
                                map.put("activityLocation", "线上排位赛");
                                map.put("activityDescription", details);
                                map.put("joinType", joinMode);
                                map.put("activityType", "1");
                                map.put("activityRule", activityRule);
                                map.put("memberSum", person);
                                map.put("picPath", selectUrl);
                                NetUtil.executeHttpRequest(CreateRankingActivity.this, map, "https://api.runteam.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                            }
                            // The dialog stays up across the create request and any upload that
                            // follows. It is dismissed in mHandler.
                            LoadDialog.show(this, "正在提交");


                        }
                    }
                } else {
                    // A missing time stops publishing before any other field is checked.
                    ToastUtil.showShort(getApplicationContext(), "请设置活动时间");
                }

                break;
            case R.id.iv_add:
                // Request code 6 ties this permission request to its two runnables. When the
                // permission is granted, both poster sources are cleared before the image-source
                // popup opens, so a newly loaded picture is not paired with an earlier preset
                // choice.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        bitmapPath = "";
                        selectUrl = "";
                        showSelectImgPopupWindow();//弹出选择图片方式popwindow

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(CreateRankingActivity.this, R.string.setPtession);
                    }
                });

                break;
            case R.id.add_pic_check:
                // Marks the local image as chosen only when one has already been loaded; selectUrl
                // is not touched here.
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
                // A preview click opens the full-size picture only when the list holds that index,
                // so nothing happens before the preset reply arrives.
                if (competitionPictures.size() > 0) {
                    Intent lookBigPic1 = new Intent(this, LookBigPicActivity.class);
                    lookBigPic1.putExtra("picUrl", competitionPictures.get(0).getPicImgpath());
                    startActivity(lookBigPic1);
                }
                break;
            case R.id.poster1_check:
                if (competitionPictures.size() > 1) {
                    // Choosing a preset clears bitmapPath, so release sends picPath and skips the
                    // upload.
                    selectUrl = competitionPictures.get(0).getPicImgpath();
                    bitmapPath = "";
                    Log.e("selectUrl", selectUrl + "");
                }
                // After a poster choice one check icon shows the selected drawable and the other
                // three show the unselected one.
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster2:
                if (competitionPictures.size() > 1) {
                    Intent lookBigPic2 = new Intent(this, LookBigPicActivity.class);
                    lookBigPic2.putExtra("picUrl", competitionPictures.get(1).getPicImgpath());
                    startActivity(lookBigPic2);
                }
                break;
            case R.id.poster2_check:
                if (competitionPictures.size() > 1) {
                    selectUrl = competitionPictures.get(1).getPicImgpath();//二
                    Log.e("selectUrl", selectUrl + "");
                    bitmapPath = "";
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster3:
                if (competitionPictures.size() > 2) {
                    Intent lookBigPic3 = new Intent(this, LookBigPicActivity.class);
                    lookBigPic3.putExtra("picUrl", competitionPictures.get(2).getPicImgpath());
                    startActivity(lookBigPic3);
                }
                break;
            case R.id.poster3_check:
                if (competitionPictures.size() > 2) {
                    selectUrl = competitionPictures.get(2).getPicImgpath();//三
                    Log.e("selectUrl", selectUrl + "");
                    bitmapPath = "";
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                break;
            case R.id.tv_start_time:
                //时间选择器
                Log.e("start", "选择时间时间");
                // Builds a month-day-hour-minute picker limited to the range from startDate to
                // endDate and opening at startDate. On confirm it stores the full string for the
                // request, the shortened label and the Date used by the 30-minute checks.
                pvTime = new TimePickerView.Builder(CreateRankingActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        cStartTime = getTime(date);
                        // substring(5) drops the leading year and dash, so a 16-character
                        // "yyyy-MM-dd HH:mm" value becomes the 11-character "MM-dd HH:mm".
                        tv_start_time.setText(getTime(date).substring(5, getTime(date).length()));
                        beginTime = date;
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).setCancelText("取消").setSubmitText("确认")
                        .setContentSize(16).setTitleSize(20).setTitleText("")
                        .setOutSideCancelable(false).isCyclic(true)
                        .setTitleColor(0xff212128).setSubmitColor(0xffffffff)
                        .setCancelColor(0xffffffff).setTitleBgColor(0xff212128)
                        .setBgColor(0xff333339).setDividerColor(0xff4b4b52)
                        .setTextColorCenter(0xffffffff).setDate(startDate)
                        .setRangDate(startDate, endDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();

                // A new picker is built on every click and replaces the previous pvTime.
                pvTime.show();

                break;
            case R.id.tv_end_time:
                Log.e("lengthlength", tv_start_time.getText().length() + "");
                Log.e("lengthlength", tv_start_time.getText().length() + "");
                // A picked start label has 11 characters, so a length under 6 is taken to mean no
                // start has been picked. The end callback reads beginTime, which is set together
                // with that label.
                if (tv_start_time.getText().length() < 6) {
                    ToastUtil.showShort(getApplicationContext(), "请先选择活动开始日期");
                } else {
                    pvTime = new TimePickerView.Builder(CreateRankingActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Uses the same truncating minute division as release. For example, an
                            // end 45 minutes after the start gives 45, so it is stored.
                            long diff2 = date.getTime() - beginTime.getTime();
                            long minutes2 = diff2 / (1000 * 60);
                            // A too-short end leaves endTime, the label and cEndTime unchanged.
                            // The release check repeats the 30-minute rule.
                            if (minutes2 < 30) {
                                Log.e("hi", "小于半小时");
                                Log.e("hi", "小于半小时");
                                ToastUtil.showShort(getApplicationContext(), "请重新选择结束时间，不得小于半小时");
                            } else {
                                Log.e("hi", "大于半小时");
                                Log.e("hi", "大于半小时");
                                // Same shortened label format as the start time.
                                tv_end_time.setText(getTime(date).substring(5, getTime(date).length()));
                                cEndTime = getTime(date);//禁止在较早的开始时间前选择结束时间，不得小于30分钟
                                endTime = date;
                            }
                        }
                    }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).setCancelText("取消").setSubmitText("确认")
                            .setContentSize(16).setTitleSize(20).setTitleText("")
                            .setOutSideCancelable(false).isCyclic(true)
                            .setTitleColor(0xff212128).setSubmitColor(0xffffffff)
                            .setCancelColor(0xffffffff).setTitleBgColor(0xff212128)
                            .setBgColor(0xff333339).setDividerColor(0xff4b4b52)
                            .setTextColorCenter(0xffffffff).setDate(startDate)
                            .setRangDate(startDate, endDate)
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .isCenterLabel(false)
                            .isDialog(false).build();
                    pvTime.show();
                }

                break;

            case R.id.ll_rule_example:
                // Tapping the rule example hides it and shows the details field in its place.
                // setFocusable only makes the field focusable; it does not move focus into it.
                et_activity_details.setVisibility(View.VISIBLE);
                et_activity_details.setFocusable(true);
                ll_rule_example.setVisibility(View.GONE);
                break;

            case R.id.rl_join_mode:
                selectJoinMode();
                break;


            default:
                break;
        }
    }

    /**
     * 弹出框选取参与方式
     */
    private void selectJoinMode() {
        // Full-screen popup with a translucent dark background, shown at the bottom of parentView.
        // It is focusable, so it takes touches and the back key, and touching outside it dismisses
        // it.
        final View view = View.inflate(getApplicationContext(), R.layout.select_match_join_mode, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //将window视图显示在activity视图之上
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        // Each choice sets the joinType code and its label together, then closes the popup; cancel
        // leaves both unchanged.
        view.findViewById(R.id.tv_all_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Formats to minute precision using the device's default locale and time zone. The result is
     * the request value and, once the year is dropped, also the label text.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 选择拍照或者相册
     */
    private void showSelectImgPopupWindow() {
        // Same popup setup as the join-mode chooser, offering camera, gallery and cancel.
        final View view = View.inflate(getApplicationContext(), R.layout.select_run_group_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //将window视图显示在activity视图之上
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Capture is tried only when external storage is mounted, because the output
                    // file lives there; otherwise the popup closes without starting the camera.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        if (!mars_file1.exists()) {
                            mars_file1.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file_go1);
                        } else {
                            photoURI = Uri.fromFile(file_go1);
                            Log.e("走拍照走拍照", "是7.0以下版本");
                            Log.e("走拍照走拍照", "是7.0以下版本");
                        }
                        // The camera writes the full picture to file_go1 instead of returning a
                        // thumbnail; the 1101 case reads it back from there.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 1101);
                    }
                    // The popup closes whether or not the camera was launched.
                    popupWindow.dismiss();
                } catch (Exception e) {
                    ToastUtil.showShort(getApplicationContext(), "为保证您更好的体验，请在设置中为APP添加相机和相册权限");
                    popupWindow.dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the shared image collection, and the chosen Uri comes back under code
                // 1100.
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but the call still reaches super.
        if (resultCode == RESULT_OK) {
            // Handled codes are 1100 for a gallery pick, 1101 for a camera capture and 1102 for a
            // crop. Any other code falls through to super.
            Log.e("", "requestCode=" + requestCode);
            switch (requestCode) {
                case 1100:
                    if (data != null) {
                        if (data != null && data.getData() != null) {
                            Uri imgUri = data.getData();
                            // A file path is resolved only to read the rotation, while the bitmap
                            // itself is decoded from the Uri.
                            String imgPath = BitmapUtil.getRealFilePath(this, imgUri);//获取照片路径
                            imgAngle = BitmapUtil.readPictureDegree(imgPath);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapUtil.getBitmapFormUri(this, imgUri);
                                BitmapUtil.saveImageToView(bitmap, iv_add, getApplicationContext(), imgAngle);
                                // bitmapPath is read back from SharedPrefHelper after
                                // saveImageToView, so it holds whatever path that helper has
                                // stored at this point.
                                bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                                // A freshly loaded picture becomes the selected poster. selectUrl
                                // was already cleared before the popup opened.
                                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                            } catch (IOException e1) {
                                // On a decode failure, bitmapPath and the check icons keep their
                                // earlier state.
                                e1.printStackTrace();
                            }
                        }
                    }

                    break;
                case 1101:
                    Bitmap bitmap;
                    try {
                        // The camera result carries no data Uri when EXTRA_OUTPUT is set, so the
                        // picture and its turn are read from the known file.
                        imgAngle = BitmapUtil.readPictureDegree(file_go1.getPath());
                        // From here the steps match the gallery case, with the bitmap decoded from
                        // the fixed capture file.
                        bitmap = BitmapUtil.getBitmapFormUri(this, Uri.fromFile(file_go1));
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

                    // The crop result arrives as intent data because the crop request sets
                    // return-data. The rotation from the last pick is reused, and the check icons
                    // are left unchanged.
                    if (data != null) {
                        BitmapUtil.getImageToView(data, iv_add, getApplicationContext(), imgAngle);
                        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                        Log.e("bitmapPath", bitmapPath + "");
                        Log.e("bitmapPath", bitmapPath + "");
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the crop activity on uri and delivers its result under code 1102. The output is a 160
     * by 160 bitmap returned inside the result intent.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // aspectX aspectY 是宽高的比例
        if (Build.MODEL.contains("HUAWEI")){
            // The aspect ratio depends on the device model string: 1 by 2 for one model family,
            // square otherwise.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 2);
            Log.e("华为华为","华为华为");
            Log.e("华为华为","华为华为");

        }else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }




        intent.putExtra("crop", "true");
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // return-data为true时,会直接返回bitmap数据，但是大图裁剪时会出现问题
        intent.putExtra("return-data", true);
        // Code 1102 routes the result to the crop case of onActivityResult.
        startActivityForResult(intent, 1102);
    }

    /**
     * Stores the runnables under requestCode so that onRequestPermissionsResult can find them. It
     * then runs the granted runnable at once if the permission is already held or the platform is
     * below API 23, where permissions are granted at install time; otherwise it asks the user. A
     * null granted runnable is rejected with IllegalArgumentException, and a null refusal runnable
     * is simply not stored.
     */
    @Override
    public void requestPermission(int requestCode, String permission, Runnable allowablePermissionRunnable, Runnable disallowablePermissionRunnable) {
        if (allowablePermissionRunnable != null) {
            allowablePermissionRunnables.put(requestCode, allowablePermissionRunnable);
            if (disallowablePermissionRunnable != null) {
                disallowablePermissionRunnables.put(requestCode, disallowablePermissionRunnable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    allowablePermissionRunnable.run();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else {
                allowablePermissionRunnable.run();
            }
        } else {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
    }

    /**
     * 网络请求结果处理
     */
    private Handler mHandler = new Handler() {
        // Constructed along with the activity on the main thread, so replies are handled on that
        // thread's looper and may update views. Each case matches a request code passed to
        // NetUtil.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1016:
                    // The create reply reports success as a boolean and carries the new activity
                    // ID in data.
                    JSONObject roles = (JSONObject) msg.obj;
                    Boolean success = roles.getBoolean("success");
                    if (success.equals(true)) {
                        activityID = roles.getString("data");
                        //创建后，再与活动海报绑定

                        if (!activityID.isEmpty() && activityID.length() > 0) {
                            //活动海报file
                            if (bitmapPath.equals("")) {
                                // A preset poster was already sent as picPath, so nothing is left
                                // to upload and the screen closes right after creation.
                                LoadDialog.dismiss(CreateRankingActivity.this);
                                finish();
                            } else {
                                // The local poster is sent as the multipart part "file" together
                                // with the new activityId; the reply comes back under code 1017.
                                file = new File(bitmapPath);
                                Map<String, String> map = new TreeMap<String, String>();
                                map.put("activityId", activityID);
                                NetUtil.executeHttpRequestFile(CreateRankingActivity.this, map, file, "file", "https://api.runteam.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_POSTER.getOpt(), mHandler, 1017);
                            }
                        }
                    } else {
                        LoadDialog.dismiss(CreateRankingActivity.this);
                        ToastUtil.showShort(getApplicationContext(), "创建失败");
                    }
                    break;

                case 1017:
                    JSONObject CreateJoin = (JSONObject) msg.obj;
                    // The dialog is dismissed before the status check, so it closes on success and
                    // on failure alike. Any status other than "1" shows the server's message and
                    // leaves the form open.
                    LoadDialog.dismiss(CreateRankingActivity.this);
                    if (CreateJoin.getString("statusCode").equals("1")) {
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), CreateJoin.getString("message"));
                    }
                    break;
                case 1033:
                    JSONObject MoRenPic = (JSONObject) msg.obj;
                    if (MoRenPic.getString("statusCode").equals("1")) {
                        // The list is copied into a new JSONArray and parsed into
                        // CompetitionPicture objects. When the list is empty or the status is not
                        // "1", competitionPictures keeps its earlier contents.
                        JSONArray picArray = new JSONArray(MoRenPic.getJSONArray("list"));
                        if (picArray.size() > 0) {
                            competitionPictures = JSON.parseArray(picArray.toString(), CompetitionPicture.class);

                            // Up to three presets fill the three thumbnails. Extra entries are not
                            // shown, and thumbnails without an entry are left untouched.
                            imageLoader.displayImage(competitionPictures.get(0).getPicImgpath(), iv_poster1, options);
                            if (competitionPictures.size() > 1) {
                                imageLoader.displayImage(competitionPictures.get(1).getPicImgpath(), iv_poster2, options);
                            }
                            if (competitionPictures.size() > 2) {
                                imageLoader.displayImage(competitionPictures.get(2).getPicImgpath(), iv_poster3, options);
                            }


                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 权限授予后执行的任务
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();

    /**
     * 权限被拒绝后执行的任务
     */
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * Hands the result to BaseActivity along with the runnables that requestPermission stored
     * under the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    /**
     * Computed once at construction from the external storage root; the camera output goes into
     * its head subfolder.
     */
    String file_str1 = Environment.getExternalStorageDirectory().getPath();
    File mars_file1 = new File(file_str1 + "/head");
    /**
     * Each capture writes to this same file and replaces the previous picture.
     */
    File file_go1 = new File(file_str1 + "/head/file.jpg");
    /**
     * Output Uri of the most recent camera launch.
     */
    Uri photoURI;
    /**
     * Time of the last Back press that showed the warning. Starting at zero makes the first press
     * show it.
     */
    private long exitTime = 0;
    private RelativeLayout rl_add_pic;

    /**
     * Intercepts only the first key-down of Back, skipping auto-repeats and key-ups, and consumes
     * it so the default back handling does not run. Other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            exitApp();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Two Back presses within 2000 ms close the screen. A press at t shows the warning and stores
     * t. A press at t+1500 then finishes, while one at t+2500 warns again and restarts the window.
     */
    private void exitApp() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(getApplicationContext(), "确定放弃创建赛事吗？再按一次退出当前页面");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }
}
