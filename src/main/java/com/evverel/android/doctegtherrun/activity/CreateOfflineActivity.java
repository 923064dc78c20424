/*
 * Builds and submits an offline activity for the run group held in GroupHomeActivity.runGroupId.
 * The screen collects a topic, place, description, minimum head count, start and end times, a join
 * mode and a poster, then sends them to the server. On entry obtainPic asks for default posters,
 * and mHandler shows up to three of them when the reply arrives under code 1033. The poster choice
 * lives in two shared fields: selectUrl holds a picked default's URL and bitmapPath the path of a
 * photo taken or chosen from the gallery. Release sends the activity request (code 1016); its
 * reply closes the page when a default URL went along as picPath, otherwise it uploads the photo
 * against the returned activity ID (code 1017), whose success closes the page.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class CreateOfflineActivity extends BaseActivity {
    private ImageView iv_back,iv_release,iv_add,iv_poster1,add_pic_check,poster1_check,iv_poster2,poster2_check,iv_poster3,poster3_check;
    private EditText et_activity_theme,et_activity_address,et_activity_details,et_person_num;
    private TextView tv_start_time,tv_end_time,tv_join_who;
    private LinearLayout ll_select_poster,ll_rule_example;
    private RelativeLayout rl_join_mode,rl_add_pic,rl_poster1,rl_poster2,rl_poster3;
    /**
     * cStartTime and cEndTime hold the picked times as "yyyy-MM-dd HH:mm" strings for the request.
     * selectUrl holds a chosen default poster's URL and bitmapPath the saved path of a local
     * photo; the empty string means nothing chosen, and release refuses to send while both are
     * empty. activityID is filled from the 1016 reply.
     */
    private String cStartTime,cEndTime,userId,selectUrl="",activityID,bitmapPath ="";
    private TimePickerView pvTime;
    /**
     * Rebuilt at the start of every onClickEvent call and used as the time pickers' selectable
     * range.
     */
    private Calendar startDate , endDate;
    /**
     * The Date values behind the two time labels, set only by the pickers' confirm callbacks;
     * release and the end picker compare them in whole minutes.
     */
    private Date beginTime,endTime;
    /**
     * Sent as joinType; selectJoinMode switches it between "1" and "2", and it stays "1" if the
     * user never makes a choice in that popup.
     */
    private String joinMode ="1";
    /**
     * Kept from setContentLayout so both popups can be anchored to the bottom of the page.
     */
    private View parentView;
    /**
     * Starts empty and is replaced by the 1033 reply, which is why every poster click checks the
     * list size before indexing into it.
     */
    private List<CompetitionPicture> competitionPictures = new ArrayList<>();
    /**
     * Built from bitmapPath only when the photo upload starts.
     */
    private File file;
    /**
     * Rotation read from the picked or captured image and handed to BitmapUtil along with the
     * bitmap; the crop result reuses whatever value was last read.
     */
    private int imgAngle;

    /**
     * Shared loader for the three default posters; the options below show the stub icon while
     * loading, for an empty URI and on failure, and keep images in memory and on disk.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    //     图片缓冲配置
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    /**
     * Created during construction with no Looper argument, so it runs on the thread that builds
     * the activity, the main thread, and may touch views. Each NetUtil call passes it together
     * with a code, and the matching case below handles that reply.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1016:
                    JSONObject respose = (JSONObject) msg.obj;
                    // A false success flag closes the loading dialog and shows a failure toast; no
                    // activity ID is read.
                    if (respose.getBoolean("success").equals(true)){
                        // The server returns the new activity's ID as the string in data; it is
                        // needed to attach an uploaded photo to that activity.
                        activityID = respose.getString("data");
                        if (!activityID.isEmpty() & activityID.length()>0){
                            // A non-empty selectUrl means a default poster was chosen. Its URL
                            // already went out as "picPath" with the creation request, so nothing
                            // is left to upload and the page closes at once.
                            if (!selectUrl.equals("")){
                                Log.e("选择默认","选择默认");
                                Log.e("选择默认","选择默认");
                                LoadDialog.dismiss(CreateOfflineActivity.this);
                                finish();
                            }else {
                                Log.e("选择的是相册","");
                                Log.e("选择的是相册","");
                                // The photo at bitmapPath is sent under the name "file" with
                                // activityId as the only other value, and the reply arrives under
                                // 1017; the loading dialog stays up until then.
                                file = new File(bitmapPath);
                                Map<String ,String>map1=new TreeMap<>();
                                map1.put("activityId",activityID);
                                NetUtil.executeHttpRequestFile(CreateOfflineActivity.this,map1, file,"file",
                                        "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_POSTER.getOpt(), mHandler,1017);
                            }
                        }
                    }else {
                        LoadDialog.dismiss(CreateOfflineActivity.this);
                        ToastUtil.showShort(getApplicationContext() , "创建失败");
                    }
                    break;
                case 1017:
                    // The dialog opened at release is closed here whatever the upload outcome,
                    // since this is the last step of the submit chain.
                    LoadDialog.dismiss(CreateOfflineActivity.this);
                    JSONObject responses = (JSONObject) msg.obj;
                    // Only statusCode "1" counts as success and closes the page; otherwise the
                    // server's message is shown and the user stays on the form, with the activity
                    // already created by the 1016 step.
                    if (responses.getString("statusCode").equals("1")){
                        finish();
                    }else {
                        ToastUtil.showShort(getApplicationContext() , responses.getString("message"));
                    }
                    break;
                case 1033:
                    JSONObject moRenPic = (JSONObject) msg.obj;
                    if (moRenPic.getString("statusCode").equals("1")) {
                        // The list is turned back into JSON text and parsed into
                        // CompetitionPicture beans. An empty list or a statusCode other than "1"
                        // leaves the previous pictures and views untouched.
                        JSONArray picArray = new JSONArray(moRenPic.getJSONArray("list"));
                        if (picArray.size() > 0) {
                            competitionPictures = JSON.parseArray(picArray.toString(), CompetitionPicture.class);
                            // Up to three defaults are shown; fewer leave the other places empty.
                            ImageView[] posters = {iv_poster1, iv_poster2, iv_poster3};
                            for (int k = 0; k < posters.length && k < competitionPictures.size(); k++) {
                                Log.e("poster" + (k + 1), competitionPictures.get(k).getPicImgpath());
                                imageLoader.getInstance().displayImage(competitionPictures.get(k).getPicImgpath(), posters[k], options);
                            }
                        }
                    }
                    break;
            }
        }
    };
    @Override
    public void setContentLayout() {
        // Keeps the keyboard closed when the page opens even though it starts with text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Log.e("runGroupId",GroupHomeActivity.runGroupId+"");
        Log.e("runGroupId",GroupHomeActivity.runGroupId+"");
        // The logged-in user's ID is read once here and sent as userId with the creation request.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // Inflated by hand rather than by layout ID so parentView can be kept as the popup anchor.
        parentView = this.getLayoutInflater().inflate(R.layout.activity_create_offline,null);
        setContentView(parentView);
        // Starts the default-poster request right away; its 1033 reply fills iv_poster1 to
        // iv_poster3, which initView assigns.
        obtainPic();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        et_activity_theme = (EditText) findViewById(R.id.et_activity_theme);
        et_person_num = (EditText) findViewById(R.id.et_person_num);
        tv_join_who = (TextView) findViewById(R.id.tv_join_who);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_activity_address = (EditText) findViewById(R.id.et_activity_address);
        et_activity_details = (EditText) findViewById(R.id.et_activity_details);
        ll_select_poster = (LinearLayout) findViewById(R.id.ll_select_poster);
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
    }

    @Override
    public void dealLogicAfterInitView() {

    }
    private void obtainPic() {
        Map<String,String>map = new TreeMap<>();
        // Asks for default pictures with activityType "05"; the reply is handled under 1033.
        map.put("activityType", "05");
        NetUtil.executeHttpRequest(this, map,
                "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_COMPETITION_PICTURE.getOpt(), mHandler,1033);
    }

    @Override
    public void onClickEvent(View v) {
        // Picker bounds are recomputed on each click, so the earliest selectable time is two days
        // from the moment the picker is opened.
        startDate = Calendar.getInstance();
        int day = startDate.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient, so going past the month's end rolls over: day 30 of a 31-day month
        // plus 2 gives day 32, stored as day 1 of the next month. The time of day stays the
        // current one.
        startDate.set(Calendar.DAY_OF_MONTH, day + 2);
        endDate = Calendar.getInstance();
        // Calendar months count from zero, so month 1 here is February; hour and minute keep the
        // current values from getInstance.
        endDate.set(2100, 1, 1);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_release:
                if (endTime !=null & beginTime != null){
                    // The millisecond difference divided by 60000 truncates to whole minutes:
                    // 10:00 to 10:29 gives 29 and is refused, while 10:00 to 10:30 gives 30 and
                    // passes.
                    long mm = (endTime.getTime()-beginTime.getTime())/(60*1000);
                    // The end picker already enforces 30 minutes, but the start can be re-picked
                    // afterwards, so the gap is checked again here against the current pair.
                    if (mm <30){
                        Log.e("hi","小于半小时");
                        Log.e("hi","小于半小时");
                        // Only the label is reset; endTime and cEndTime keep their values, so
                        // release keeps failing until one of the two times is picked again.
                        tv_end_time.setText("结");
                        ToastUtil.showShort(getApplicationContext() , "请重新选择结束时间，不得小于半小时");
                    }else {
                        Log.e("bitmapPath",""+bitmapPath);
                        Log.e("selectUrl",""+selectUrl);
                        //此处表示既没有选择相册图片也没有在默认海报中选择
                        if (bitmapPath.equals("") & selectUrl.equals("")){
                            ToastUtil.showShort(getApplicationContext() , "请选择赛事海报！");
                        }else {
                            // Inputs are trimmed, so text made only of spaces counts as empty. The
                            // description is not checked and may go out empty.
                            String activityTheme = et_activity_theme.getText().toString().trim();
                            String activityAddress = et_activity_address.getText().toString().trim();
                            String activityDetails = et_activity_details.getText().toString().trim();
                            String personNum = et_person_num.getText().toString().trim();
                            if (!activityTheme.isEmpty()&!activityTheme.equals("")){
                                if (!activityAddress.isEmpty()&!activityAddress.equals("")){
                                    // The head count goes out as the trimmed text, exactly as
                                    // typed.
                                    if (!personNum.isEmpty() & !personNum.equals("")){
                                        // Both branches send the same fields; only when a default
                                        // poster is chosen is its URL added as picPath, which is
                                        // what lets the 1016 handler skip the upload.
                                        if (selectUrl.equals("")){
                                            Map<String, String>map = new TreeMap<>();
                                            map.put("userId", userId);
                                            map.put("runGroupId", GroupHomeActivity.runGroupId);
                                            map.put("activityTopic", activityTheme);
                                            map.put("startTime", cStartTime);
                                            map.put("endTime", cEndTime);
                                            map.put("activityLocation", activityAddress);
                                            map.put("activityDescription", activityDetails);
                                            map.put("joinType", joinMode);
                                            // activityType is fixed at "0" for this screen;
                                            // joinType carries the popup choice.
                                            map.put("activityType", "0");
                                            map.put("memberSum", personNum);
                                            NetUtil.executeHttpRequest(this, map,
                                                    "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                                        }else {
                                            Map<String, String>map = new TreeMap<>();
                                            map.put("userId", userId);
                                            map.put("runGroupId", GroupHomeActivity.runGroupId);
                                            map.put("activityTopic", activityTheme);
                                            map.put("startTime", cStartTime);
                                            map.put("endTime", cEndTime);
                                            map.put("activityLocation", activityAddress);
                                            map.put("activityDescription", activityDetails);
                                            map.put("joinType", joinMode);
                                            map.put("activityType", "0");
                                            map.put("memberSum", personNum);
                                            map.put("picPath", selectUrl);
                                            NetUtil.executeHttpRequest(this, map,
                                                    "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PUBLISH_ACTIVITY.getOpt(), mHandler, 1016);
                                        }
                                        // The dialog is shown after the request is queued and is
                                        // dismissed by mHandler in the 1016 failure branch, the
                                        // default-poster branch or the 1017 reply.
                                        LoadDialog.show(this , "正在提交");
                                    }else {
                                        ToastUtil.showShort(getApplicationContext() , "请设置最少参与人数");
                                    }
                                }else {
                                    ToastUtil.showShort(getApplicationContext() , "请设置活动地点");
                                }
                            }else {
                                ToastUtil.showShort(getApplicationContext() , "请设置活动主题");
                            }
                        }
                    }
                }else {
                    ToastUtil.showShort(getApplicationContext() , "请设置活动时间");
                }
                break;
            case R.id.iv_add:
                // Request code 6 ties this call to the runnables stored by requestPermission; the
                // first runs at once if storage access is already granted, otherwise after the
                // user grants it.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        // Both selections are cleared before the chooser opens, so a cancelled
                        // pick leaves no poster chosen and release will ask for one; the tick
                        // images are not changed here.
                        selectUrl = "";
                        bitmapPath = "";
                        showSelectImgPopupWindow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(CreateOfflineActivity.this , R.string.setPtession);
                    }
                });
                break;
            case R.id.add_pic_check:
                // The custom-photo tick can only be set once a photo exists. It changes the
                // tick images and clears selectUrl so the photo is used.
                if (!bitmapPath.equals("")){
                    selectUrl = "";
                    add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                    poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                }else {
                    ToastUtil.showShort(getApplicationContext() , "请先选择图片");
                }
                break;
            case R.id.iv_poster1:
                // Tapping a poster image opens it full size, but only if the list has that many
                // entries; before the 1033 reply the tap does nothing.
                if (competitionPictures.size() > 0){
                    Intent intent = new Intent(this , LookBigPicActivity.class);
                    intent.putExtra("picUrl",competitionPictures.get(0).getPicImgpath());
                    startActivity(intent);
                }
                break;
            case R.id.poster1_check:
                // The URL is taken only if the list reaches this index; the ticks below switch
                // regardless. bitmapPath is kept, and a non-empty selectUrl takes precedence over
                // it in both the release request and the 1016 reply.
                if (competitionPictures.size() > 0){
                    selectUrl = competitionPictures.get(0).getPicImgpath();
                    Log.e("selectUrl",""+selectUrl);
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster2:
                if (competitionPictures.size() > 1){
                    Intent intent = new Intent(this , LookBigPicActivity.class);
                    intent.putExtra("picUrl",competitionPictures.get(1).getPicImgpath());
                    startActivity(intent);
                }
                break;
            case R.id.poster2_check:
                if (competitionPictures.size() > 1){
                    selectUrl = competitionPictures.get(1).getPicImgpath();
                    Log.e("selectUrl",""+selectUrl);
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                break;
            case R.id.iv_poster3:
                if (competitionPictures.size() > 2){
                    Intent intent = new Intent(this , LookBigPicActivity.class);
                    intent.putExtra("picUrl",competitionPictures.get(2).getPicImgpath());
                    startActivity(intent);
                }
                break;
            case R.id.poster3_check:
                if (competitionPictures.size() > 2){
                    selectUrl = competitionPictures.get(2).getPicImgpath();
                    Log.e("selectUrl",""+selectUrl);
                }
                add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                break;
            case R.id.tv_start_time:
                Log.e("start","选择时间时间");
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        cStartTime = getTime(date);
                        Log.e("hi",cStartTime);
                        Log.e("hi",cStartTime);
                        // getTime yields 16 characters laid out as yyyy-MM-dd HH:mm; substring(5)
                        // drops the year and its dash, leaving the 11-character MM-dd HH:mm on the
                        // label while cStartTime keeps the full string.
                        tv_start_time.setText(getTime(date).substring(5,getTime(date).length()));
                        // Changing the start does not recheck an end that is already chosen;
                        // release does that.
                        beginTime = date;
                    }
                })
                        .setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)//显示月日时分
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确认")//确认按钮文字
                        .setContentSize(16)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(0xff212128)//标题文字颜色
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xff212128)//标题背景颜色 Night mode
                        .setBgColor(0xff333339)//滚轮背景颜色 Night mode
                        .setDividerColor(0xff4b4b52)
                        .setTextColorCenter(Color.WHITE)//设置选中项的颜色
                        .setDate(startDate)// 注：如果不设置会默认使用当前的时间
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(false)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            case R.id.tv_end_time:
                Log.e("lengthlength",tv_start_time.getText().length()+"");
                Log.e("lengthlength",tv_start_time.getText().length()+"");
                // A picked start label is 11 characters, so any text under 6 is taken as no start
                // yet; this guards the end callback, which reads beginTime.
                if (tv_start_time.getText().length() <6){
                    ToastUtil.showShort(getApplicationContext() , "请先选择活动开始日期");
                }else {
                    // The end picker uses the same range as the start picker, starting two days
                    // ahead rather than at the chosen start; the 30-minute rule is applied on
                    // confirm instead.
                    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // The end time is compared with the current start. When the span is
                            // under 30 minutes, endTime, cEndTime and the label all keep their old
                            // values.
                            long mm = (date.getTime()-beginTime.getTime())/(60*1000);
                            if (mm >=30){
                                Log.e("hi","大于半小时");
                                cEndTime = getTime(date);
                                endTime = date;
                                Log.e("hi",cEndTime);
                                Log.e("hi",cEndTime);
                                tv_end_time.setText(getTime(date).substring(5,getTime(date).length()));
                            }else {
                                Log.e("hi","小于半小时");
                                ToastUtil.showShort(getApplicationContext() , "请重新选择结束时间，不得小于半小时");
                            }
                        }
                    })
                            .setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)//显示月日时分
                            .setCancelText("取消")//取消按钮文字
                            .setSubmitText("确认")//确认按钮文字
                            .setContentSize(16)//滚轮文字大小
                            .setTitleSize(20)//标题文字大小
                            .setTitleText("")//标题文字
                            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                            .isCyclic(true)//是否循环滚动
                            .setTitleColor(0xff212128)//标题文字颜色
                            .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                            .setCancelColor(Color.WHITE)//取消按钮文字颜色
                            .setTitleBgColor(0xff212128)//标题背景颜色 Night mode
                            .setBgColor(0xff333339)//滚轮背景颜色 Night mode
                            .setDividerColor(0xff4b4b52)
                            .setTextColorCenter(Color.WHITE)//设置选中项的颜色
                            .setDate(startDate)// 注：如果不设置会默认使用当前的时间
                            .setRangDate(startDate, endDate)//起始终止年月日设定
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .isDialog(false)//是否显示为对话框样式
                            .build();
                    pvTime.show();
                }
                break;
            case R.id.ll_rule_example:
                // Swaps the example block for the editable description field.
                et_activity_details.setVisibility(View.VISIBLE);
                et_activity_details.setFocusable(true);
                ll_rule_example.setVisibility(View.GONE);
                break;
            case R.id.rl_join_mode:
                selectJoinMode();
                break;
        }
    }

    /**
     *
     * 选择活动参与模式
     */
    private void selectJoinMode() {
        View view = View.inflate(getApplicationContext(), R.layout.select_match_join_mode, null);
        // Full-screen popup whose translucent background darkens the page behind the choices; it
        // is touchable and focusable so its options receive taps.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 0xB0000000 is black with alpha 0xB0, that is 176 of 255, about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);//注意这里设置背景颜色，没有这句背景颜色无法填满PopupWindow
        // Anchored at the bottom of parentView, which setContentLayout stored.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_all_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // joinMode and the label change together; cancelling leaves both as they were.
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
        // A new formatter per call, using the device's default time zone and locale and a 24-hour
        // clock; callers rely on the fixed 16-character layout when they cut off the year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    private void showSelectImgPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_run_group_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw); // 注意这里设置背景颜色，没有这句背景颜色无法填满PopupWindow
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 判断是否挂载了SD卡
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // The directory is created if needed before each capture so the camera app
                        // has somewhere to write photoFile.
                        if (!headDir.exists()) {
                            headDir.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (Build.VERSION.SDK_INT >= 24) {
                            photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                    getApplicationContext().getPackageName() + ".fileProvider",
                                    photoFile);
                        } else {
                            photoURI = Uri.fromFile(photoFile);
                            Log.e("走拍照走拍照","是7.0以下版本");
                            Log.e("走拍照走拍照","是7.0以下版本");
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Request code 1101 brings the result back to onActivityResult, which
                        // reads the image from photoFile rather than from the returned intent.
                        startActivityForResult(intent, 1101);
                    }
                    // The popup closes whether or not the camera was launched.
                    popupWindow.dismiss();
                }catch (Exception e){
                    ToastUtil.showShort(getApplicationContext() , "为保证您更好的体验，请在设置中为APP添加相机和相册权限");
                    popupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                // ACTION_PICK on the external images collection; the chosen item's URI returns
                // under request code 1100.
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
     * These fields are set up with the instance and fix a single capture target: every photo taken
     * overwrites head/file.jpg in external storage.
     */
    String storagePath = Environment.getExternalStorageDirectory().getPath();
    File headDir = new File(storagePath + "/head");
    File photoFile = new File(storagePath + "/head/file.jpg");
    /**
     * Set for each capture to the URI handed to the camera; onActivityResult does not read it.
     */
    Uri photoURI;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, is ignored and leaves bitmapPath as the chooser
        // click cleared it.
        if (resultCode == RESULT_OK) {
            Log.e("", "requestCode=" + requestCode);
            switch (requestCode) {
                case 1100:
                    // Gallery results without a URI are ignored.
                    if (data != null && data.getData() != null) {
                        Uri imgUri = data.getData();
                        // The angle is read from the image's file path, looked up in the media
                        // store for a content URI.
                        String path = BitmapUtil.getRealFilePath(this, imgUri);
                        // readPictureDegree gets the stored orientation so saveImageToView
                        // receives the rotation along with the bitmap.
                        imgAngle = BitmapUtil.readPictureDegree(path);

                        try {
                            Bitmap photo = BitmapUtil.getBitmapFormUri(CreateOfflineActivity.this, imgUri);
                            BitmapUtil.saveImageToView(photo ,iv_add ,getApplicationContext() , imgAngle);
                            // bitmapPath is read back from SharedPrefHelper rather than computed
                            // here, so it holds whatever path was last stored there; the 1016
                            // reply later uploads the file at that path.
                            bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                            // A fresh photo becomes the selected poster; selectUrl was already
                            // cleared when the chooser opened.
                            add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                            poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                            poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                            poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                        } catch (IOException e) {
                            // A failed load only prints the trace; bitmapPath and the ticks keep
                            // their earlier values.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1101:// 拍照处理结果
                    try {
                        // imgAngle is re-read from the camera output file for each shot.
                        imgAngle = BitmapUtil.readPictureDegree(photoFile.getPath());
                        // The returned intent is not used: with EXTRA_OUTPUT the camera writes to
                        // photoFile, so the image is loaded from that file's URI.
                        Bitmap photo = BitmapUtil.getBitmapFormUri(CreateOfflineActivity.this, Uri.fromFile(photoFile));
                        BitmapUtil.saveImageToView(photo ,iv_add ,getApplicationContext(), imgAngle);
                        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                        add_pic_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_yes);
                        poster1_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                        poster2_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                        poster3_check.setImageResource(R.drawable.yqp_run_poster_pitch_on_no);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1102:// 取得裁剪后的图片
                    if (data != null) {
                        // Result of startPhotoZoom; with return-data set the cropped image comes
                        // back in the intent, and the last imgAngle read is applied to it.
                        BitmapUtil.getImageToView(data, iv_add, getApplicationContext(), imgAngle);
                        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
                    }
                    break;
            }
        }
        // The superclass is called for every request and result code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Devices whose Build.MODEL contains this string get a 1:2 aspect hint, all others 1:1.
        if (Build.MODEL.contains("HUAWEI")){
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 2);
            Log.e("华为华为","华为华为");
            Log.e("华为华为","华为华为");
        }else {
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // return-data asks for the cropped bitmap inside the result intent instead of a file.
        intent.putExtra("return-data", true);
        // The crop result comes back under 1102.
        startActivityForResult(intent, 1102);
    }
    /**
     * Runnables waiting for a permission answer, keyed by request code; a later call with the same
     * code replaces the earlier entry.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables =  new HashMap<Integer, Runnable>();
    private Map<Integer, Runnable> disallowablePermissionRunnables =  new HashMap<Integer, Runnable>();
    @Override
    public void requestPermission(int requestCode, String permission, Runnable allowableRunable, Runnable disallowableRunable) {
        // Only the granted action is required; passing null fails at once with
        // IllegalArgumentException.
        if(allowableRunable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestCode, allowableRunable);
        // A null denied action stores nothing, so an earlier denied action under the same code
        // stays in the map.
        if(disallowableRunable != null){
            disallowablePermissionRunnables.put(requestCode, disallowableRunable);
        }
        // Before API 23 permissions are granted at install, so the granted action runs directly;
        // from API 23 it runs directly only if the permission is already held, otherwise the
        // system dialog is shown and the answer comes to onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if(hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }else{
                allowableRunable.run();
            }
        }else{
            allowableRunable.run();
        }
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the code, the grant results and both maps filled by requestPermission to
        // BaseActivity.runPermissionResult.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    // 双击退出
    private long exitTime = 0;

    /**
     * 双击退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is taken, so auto-repeat while the key is held
        // does not count as a second press. Returning true consumes it, so the system back
        // handling never runs for this page; the on-screen back button still closes it at once.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            exitApp();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void exitApp() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(getApplicationContext() , "确定放弃创建活动吗？再按一次退出当前页面");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
