/*
 * Shows the signed-in user's profile tab: avatar, name, grade badge, running totals, a training
 * calendar, a banner ad and local weather. The view is inflated once and reused. Requests are
 * fired from onCreateView and its helpers, and every reply comes back to mHander under its own
 * what code, which updates the views. Changing the avatar goes from a storage and camera
 * permission check, to a popup, to the camera or gallery, to onActivityResult, to a handler
 * message, and finally to an upload whose reply (1002) stores the new login info. Two broadcast
 * receivers registered in initView and removed in onDestroy either reload the data or rename the
 * user.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.BeginPlanningActivity;
import com.evverel.android.doctegtherrun.activity.ChallengeActivitiesActivity;
import com.evverel.android.doctegtherrun.activity.ChangeNameActivity;
import com.evverel.android.doctegtherrun.activity.HistoryRecordActivity;
import com.evverel.android.doctegtherrun.activity.HonorActivity;
import com.evverel.android.doctegtherrun.activity.InformationActivity;
import com.evverel.android.doctegtherrun.activity.MatchesActivity;
import com.evverel.android.doctegtherrun.activity.MyMapActivity;
import com.evverel.android.doctegtherrun.activity.MyMedalctivity;
import com.evverel.android.doctegtherrun.activity.MyRewardActivity;
import com.evverel.android.doctegtherrun.activity.RunnerLevelActivity;
import com.evverel.android.doctegtherrun.activity.SettingActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.TrainingPlanActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ADInfo;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.been.PersonInfo;
import com.evverel.android.doctegtherrun.been.Show;
import com.evverel.android.doctegtherrun.been.WeatherInfo;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.BitmapUtil;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.CircleImageView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.ADCircleCalendarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyFragment extends Fragment implements View.OnClickListener {


    /**
     * Cached root view; once set, later onCreateView calls reuse it instead of inflating again, so
     * the init methods run only once per fragment instance.
     */
    private View mView;
    /**
     * Host activity captured on the first onCreateView; every request, toast, intent and receiver
     * registration in this class goes through it.
     */
    private Activity mcontext;

    private LinearLayout ll_my_his, ll_challenge, ll_information, ll_my_reward, ll_Medal, ll_head,
            ll_information_two, ll_train, ll_honor, ll_match;
    private ImageView im_setting, iv_calendar, iv_advertising, iv_close_ad, iv_tip;

    private LinearLayout ll_calendar, ll_advertising;
    private ADCircleCalendarView calendar;

    private Uri imageUri;
    private File mTempDir;                              //剪裁后图片的File
    private static String mCurrentPhotoPath;
    private String filename;
    private Object test;

    private String userId;
    private Intent intent;

    /**
     * Month and year are kept as unpadded strings set in initView, so March is sent as "3", not
     * "03"; initCalendar reads them and must run after initView.
     */
    private String month;
    private String year;
    /**
     * Paired with broadcastReceivers: both are registered in initView and unregistered in
     * onDestroy, so each must be non-null by the time the fragment is destroyed.
     */
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver broadcastReceivers;

    /**
     * Shared display options for the banner image: cached in memory and on disk, downsampled by
     * powers of two, and drawn with rounded corners of radius 10.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new RoundedBitmapDisplayer(10)).build();

    private String file_name = Environment.getExternalStorageDirectory().getPath();
    private File file_mar = new File(file_name + "/my_camera");
    private File file_go = new File(file_name + "/my_camera" + "/file.jpg");
    private Boolean isVisible = false;
    private CircleImageView im_head;
    private TextView tx_grade, tx_name, tv_date, tv_altitude, tv_temperature;
    private TextView tx_step, ac_time, ac_num;
    private WeatherInfo weatherInfo;
    private PersonInfo personInfo;
    /**
     * Grade order as text, "0" until reply 1048 supplies the real one; the runner-level entry
     * ignores taps while it is still "0".
     */
    private String gradeOrders = "0";
    /**
     * Calendar entries built from reply 1052; each reply appends to this list and then hands the
     * whole list to the calendar view.
     */
    List<CalendarInfo> calendarInfoList = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One ADInfo per banner from reply 514; the banner click handler acts only on the first entry.
     */
    private List<ADInfo> infos = new ArrayList<>();
    /**
     * Request code for the write-storage request made through the activity, so its result is
     * delivered to the activity's callback rather than to this fragment's runnable maps.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * Single sink for every network reply and for the local 1104 and 1108 signals; msg.what
     * chooses the case and msg.obj carries the parsed JSONObject reply. A no-argument Handler is
     * bound to the looper of the thread that creates it.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only closes the progress dialog; no reply data is read.
                case 1000:    //隐藏进度条
                    Utils.dismissProgressDialog();
                    break;
                // Training calendar reply. Each day object holds a "date" string and a "list" of
                // entries, and each day becomes one CalendarInfo.
                case 1052:    //训练日历
                    JSONObject respon = (JSONObject) msg.obj;
                    if (respon.getIntValue("statusCode") == 1) {
                        JSONArray array = respon.getJSONArray("data");
                        // An empty data array leaves the calendar view untouched.
                        if (array.size() > 0) {
                            Log.e("训练日历大小", "" + array.size());
                            for (int i = 0; i < array.size(); i++) {
                                Log.e("训练日历#", "第" + i + "个");
                                JSONObject dayObj = array.getJSONObject(i);
                                CalendarInfo calendarInfo = new CalendarInfo();
                                String trainDay = dayObj.getString("date");
                                // The date is read by character position as yyyy-MM-dd: for
                                // "YYYY-03-08" the year is chars 0-3, char 5 is '0' so the month
                                // is char 6, giving 3, and char 8 is '0' so the day is from char
                                // 9, giving 8. An empty date leaves year, month and day unset, but
                                // the entry is still added.
                                if (trainDay.length() > 0) {
                                    int year = Integer.parseInt(trainDay.substring(0, 4));
                                    calendarInfo.setYear(year);
                                    if (trainDay.substring(5, 6).equals("0")) {
                                        int month = Integer.parseInt(trainDay.substring(6, 7));
                                        calendarInfo.setMonth(month);
                                    } else {
                                        int month = Integer.parseInt(trainDay.substring(5, 7));
                                        calendarInfo.setMonth(month);
                                    }
                                    if (trainDay.substring(8, 9).equals("0")) {
                                        int day = Integer.parseInt(trainDay.substring(9));
                                        calendarInfo.setDay(day);
                                    } else {
                                        int day = Integer.parseInt(trainDay.substring(8));
                                        calendarInfo.setDay(day);
                                    }
                                }
                                // isMatch and isMiles are reset for each day, so the flags of one
                                // day never carry over into the next.
                                JSONArray list = dayObj.getJSONArray("list");
                                isMatch = false;
                                isMiles = false;
                                for (int j = 0; j < list.size(); j++) {
                                    JSONObject object = list.getJSONObject(j);
                                    // Plan entries mark the day with rest 1 and fill the plan
                                    // fields. Match entries set des "1" and run-record entries set
                                    // des "2"; a later entry of the same kind overwrites the
                                    // earlier one.
                                    if (object.getString("flag").equals("训练计划")) {
                                        calendarInfo.setRest(1);
                                        calendarInfo.setTotalTrainName(object.getString("totalTrainName"));
                                        calendarInfo.setTotalTrainImg(object.getString("totalTrainImg"));
                                        calendarInfo.setTrainName(object.getString("trainName"));
                                        calendarInfo.setTrainDescription(object.getString("trainDescription"));
                                        calendarInfo.setIsComplete(object.getString("isComplete"));

                                    } else if (object.getString("flag").equals("线下赛事")) {
                                        isMatch = true;
                                        calendarInfo.setDes("1");
                                        calendarInfo.setMatchName(object.getString("totalTrainName"));
                                        calendarInfo.setMatchImg(object.getString("totalTrainImg"));
                                        calendarInfo.setMatchStartTime(object.getString("trainDay"));
                                        calendarInfo.setMatchStopTime(object.getString("activityStopTime"));
                                    } else if (object.getString("flag").equals("跑步记录")) {
                                        isMiles = true;
                                        calendarInfo.setDes("2");
                                        calendarInfo.setMilesDays(object.getString("totalTrainName"));
                                    }
                                }
                                // When a day has both a match and a run record, des ends as "3"
                                // whatever their order: for example, match then run sets "1", then
                                // "2", then "3" here.
                                if (isMatch && isMiles) {
                                    calendarInfo.setDes("3");
                                }
                                calendarInfoList.add(calendarInfo);
                            }
                            // The calendar receives the accumulated list, not only the days from
                            // this reply.
                            calendar.setCalendarInfos(calendarInfoList);


                        }

                    }
                    break;
                // Reply to checkTrain: statusCode "1" opens the begin-planning screen, and any
                // other value opens the training-plan screen.
                case 1105:    //训练计划检查结果
                    Utils.dismissProgressDialog();
                    JSONObject per = (JSONObject) msg.obj;
                    if (per.getString("statusCode").equals("1")) {
                        startActivity(new Intent(mcontext, BeginPlanningActivity.class));
                    } else {
                        startActivity(new Intent(mcontext, TrainingPlanActivity.class));
                    }
                    break;
                // Posted by onActivityResult after a gallery image is saved or a crop is shown;
                // starts the upload of the saved head file.
                case 1104:    //上传相册选取的头像
                    doSendHead();
                    break;
                // Totals reply. The "data" field is a JSON string, so it is parsed a second time;
                // a missing field shows a zero placeholder.
                case 1005:    //累计里程、次数、时长
                    JSONObject responses = (JSONObject) msg.obj;
                    String data = responses.getString("data");
                    JSONObject jsonObject = (JSONObject) JSON.parse(data);
                    if (jsonObject.getString("totalKm") != null) {
                        // The distance is cut to two decimals only when it has more than four:
                        // "12.345678" becomes "12.34", while "12.3456" and "12" are shown as sent.
                        String[] parts = jsonObject.getString("totalKm").split("\\.");
                        String real;
                        if (parts.length > 1 && parts[1].length() > 4) {
                            real = parts[0] + "." + parts[1].substring(0, 2);
                        } else {
                            real = jsonObject.getString("totalKm");
                        }
                        tx_step.setText(real);
                    } else {
                        tx_step.setText("0.00");
                    }
                    if (jsonObject.getString("totalNumber") != null) {
                        ac_num.setText(jsonObject.getString("totalNumber"));
                    } else {
                        ac_num.setText("0");
                    }
                    if (jsonObject.getString("totalTime") != null) {
                        // totalTime is passed as received to RunUtil.getHHMMSS for the clock-style
                        // text.
                        ac_time.setText(RunUtil.getHHMMSS(jsonObject.getString("totalTime")));
                    } else {
                        ac_time.setText("0");
                    }
                    break;
                // Upload reply shared by the gallery (1104) and camera (1108) paths. On success
                // the returned login record replaces the stored one, so later reads of the image
                // path and name see the new avatar; on failure it only shows a toast.
                case 1002:    //头像上传结果
                    JSONObject response = (JSONObject) msg.obj;
                    Log.d("RESULT", response.toString());
                    if (response.getBoolean("success")) {
                        LoginReInfoBeenAll loginReInfoBeenAll = JSON.parseObject(response.getString("data"), LoginReInfoBeenAll.class);
                        LoginReInfoSharedPrefHelper.getInstance(mcontext).setLoginReInfo(loginReInfoBeenAll);
                    } else {
                        Utils.showToast(mcontext, "上传失败！！！");
                    }
                    break;
                // Weather reply for the city that getLocation put in address. getLocation sends
                // the request only for names longer than two characters, so address is non-empty
                // here. The last character is dropped, so a name of n characters shows n-1.
                case 1042:    //天气
                    JSONObject result = (JSONObject) msg.obj;
                    if (result.getBoolean("success")) {
                        weatherInfo = JSON.parseObject(result.getString("data"), WeatherInfo.class);
                        if (weatherInfo != null) {
                            tv_altitude.setText(weatherInfo.getType() + "    PM:" + weatherInfo.getPm());
                            tv_temperature.setText(address.substring(0, address.length() - 1) + "   " + weatherInfo.getMaxTem());

                        }
                    }
                    break;
                // Own profile reply; it is read only when success is true and statusCode is "1".
                // The grade name fills tx_grade, and grade orders 1 to 5 each pick a badge image;
                // any other value leaves the badge as it was.
                case 1048:    //用户信息
                    JSONObject person = (JSONObject) msg.obj;
                    if (person.getBoolean("success") && person.getString("statusCode").equals("1")) {
                        personInfo = JSON.parseObject(person.getString("data"), PersonInfo.class);
                        tx_grade.setText(personInfo.getUserGradeName());
                        // The grade order is stored as text because the runner-level click
                        // compares it with "0" and passes it on as a string extra.
                        gradeOrders = personInfo.getGradeOrders() + "";
                        if (gradeOrders.equals("1")) {
                            iv_tip.setImageResource(R.drawable.iv_primary);
                        }
                        if (gradeOrders.equals("2")) {
                            iv_tip.setImageResource(R.drawable.iv_middle);
                        }
                        if (gradeOrders.equals("3")) {
                            iv_tip.setImageResource(R.drawable.iv_senior);
                        }
                        if (gradeOrders.equals("4")) {
                            iv_tip.setImageResource(R.drawable.iv_toplevel);
                        }
                        if (gradeOrders.equals("5")) {
                            iv_tip.setImageResource(R.drawable.iv_honor);
                        }
                    }
                    break;
                case 514: {    //广告图
                    JSONObject picResult = (JSONObject) msg.obj;
                    if (picResult.getBoolean("success").equals(true)) {
                        // The list is rebuilt on every reply, and infos on every one that holds
                        // banners. Clicks act on infos.get(0), the banner shown. Only the first
                        // banner image is displayed.
                        bannerPic = new ArrayList<>();
                        // The list is copied before it is sized; an empty list hides the whole
                        // banner area, and a reply whose success is false changes nothing.
                        JSONArray array = new JSONArray(picResult.getJSONArray("list"));
                        if (array.size() > 0) {
                            bannerPic = JSON.parseArray(picResult.getString("list"), Show.class);
                            Log.e("bannerPic", bannerPic.size() + "");
                            infos.clear();
                            for (int i = 0; i < bannerPic.size(); i++) {
                                ADInfo info = new ADInfo();
                                info.setUrl(bannerPic.get(i).getPicPath());
                                info.setContent(bannerPic.get(i).getPicType());
                                info.setUpfile(bannerPic.get(i).getPicHref());
                                infos.add(info);
                            }
                            imageLoader.getInstance().displayImage(bannerPic.get(0).getPicPath(), iv_advertising, options);
                        } else {
                            ll_advertising.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Reply to a banner click whose content is "3": the fetched News object is passed
                // to ShowActivity; a non-1 status or null data opens nothing.
                case 515:    //广告对应的资讯
                    JSONObject respon1 = (JSONObject) msg.obj;
                    if (respon1.getIntValue("statusCode") == 1) {
                        News news = JSON.parseObject(respon1.getString("data"), News.class);
                        if (news != null) {
                            Intent intent = new Intent(mcontext, ShowActivity.class);
                            intent.putExtra("news", news);
                            startActivity(intent);
                        }
                    }
                    break;

                // Posted after a camera capture; it uploads the camera's own output file file_go1,
                // not a re-encoded copy, and the reply goes to 1002.
                case 1108:    //上传拍照得到的头像
                    Map<String, String> map = new TreeMap<>();
                    map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId());
                    NetUtil.executeHttpRequestFile(mcontext, map, file_go1, "file",
                            "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CHANGGE_HEAD.getOpt(), mHander, 1002);
                    break;

            }
        }
    };
    /**
     * Parsed banners from the latest successful reply 514; it is replaced on every such reply and
     * used only while building infos.
     */
    private List<Show> bannerPic;
    /**
     * Scratch flags for the day currently being built in case 1052; they are meaningful only
     * inside that loop.
     */
    private boolean isMatch;
    private boolean isMiles;

    /**
     * On the first call the view is inflated and userId is read. initView must come first because
     * it finds the views and sets year and month, which initData and initCalendar rely on. On
     * later calls the cached view is detached from its old parent, since a view cannot be added to
     * a second parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mcontext = getActivity();
            mView = mcontext.getLayoutInflater().inflate(R.layout.fragment_my, null);
            userId = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId();
            initView();
            initData();
            initCalendar();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Runs on every onCreateView, so the location and weather lookup repeats each time the
        // view is recreated. Id 6 keys the runnable maps, and the camera request in onClick also
        // uses 6, so whichever call registered id 6 last decides what runs when the result
        // arrives.
        requestPermission(6,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                new Runnable() {
                    @Override
                    public void run() {
                        getLocation();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(mcontext, R.string.setPtession);
                    }
                });
        return mView;
    }

    /**
     * Shows the avatar and name from the stored login info, then requests totals (1005), own
     * profile (1048) and banners (514). Totals are skipped when no network is available, but the
     * other two are always sent. Receivers calls this again to refresh.
     */
    private void initData() {
        Log.e("头像", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getImgpath());
        Glide.with(this).load(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getImgpath()).into(im_head);
        tx_name.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserName());
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId());
            NetUtil.executeHttpRequest(mcontext, map,
                    "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getIntervalTotalKm.getOpt(), mHander, 1005);

        }
        Map<String, String> map1 = new TreeMap<>();
        map1.put("userId", userId);
        // friendId equal to userId asks the server for the user's own profile.
        map1.put("friendId", userId);
        NetUtil.executeHttpRequest(mcontext, map1,
                "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_USER_INFOR.getOpt(), mHander, 1048);
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        NetUtil.executeHttpRequest(mcontext, map, "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SHOW_PIC.getOpt(), mHander, 514);

    }

    /**
     * Asks for this month's training calendar (plan days, matches, runs); reply 1052 marks them.
     */
    private void initCalendar() {
        // Sent with the unpadded year and month from initView, so only the month current at
        // creation time is fetched.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("year", year);
        map.put("month", month);
        NetUtil.executeHttpRequest(mcontext, map,
                "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_TRAIN_CALENDAR.getOpt(), mHander, 1052);
    }

    private void initView() {
        // Calendar.MONTH is zero-based, hence the +1: January gives 0, which is stored as "1".
        Calendar c = Calendar.getInstance();
        year = "" + c.get(Calendar.YEAR);
        month = "" + (c.get(Calendar.MONTH) + 1);
        calendar = (ADCircleCalendarView) mView.findViewById(R.id.calendar);

        ll_advertising = (LinearLayout) mView.findViewById(R.id.ll_advertising);
        // Made visible on creation; reply 514 with no banners or a tap on the close icon hides it
        // for the life of this view.
        ll_advertising.setVisibility(View.VISIBLE);
        ll_my_his = (LinearLayout) mView.findViewById(R.id.ll_my_his);
        ll_my_his.setOnClickListener(this);
        tx_grade = (TextView) mView.findViewById(R.id.tx_grade);
        tv_date = (TextView) mView.findViewById(R.id.tv_date);
        tv_altitude = (TextView) mView.findViewById(R.id.tv_altitude);
        tv_temperature = (TextView) mView.findViewById(R.id.tv_temperature);
        ac_time = (TextView) mView.findViewById(R.id.ac_time);
        ac_num = (TextView) mView.findViewById(R.id.ac_num);

        // Receivers listens for the MyMapActivity.TAG action and reloads data; the second receiver
        // listens for ChangeNameActivity.TAG and updates the name.
        broadcastReceivers = new Receivers();
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction(MyMapActivity.TAG);
        BaseActivity.registerOwnReceiver(mcontext, broadcastReceivers, intentFilters);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangeNameActivity.TAG);
        // tx_step must be found before initData runs, because the async reply 1005 writes to it.
        tx_step = (TextView) mView.findViewById(R.id.tx_step);
        broadcastReceiver = new Receiver();
        BaseActivity.registerOwnReceiver(mcontext, broadcastReceiver, intentFilter);

        tx_name = (TextView) mView.findViewById(R.id.tx_name);
        im_head = (CircleImageView) mView.findViewById(R.id.im_head);

        // Opaque grey border around the round avatar.
        im_head.setBorderColor(0xFF4E4E52);
        im_head.setBorderWidth(4);
        ll_calendar = (LinearLayout) mView.findViewById(R.id.ll_calendar);
        ll_head = (LinearLayout) mView.findViewById(R.id.ll_head);
        ll_my_reward = (LinearLayout) mView.findViewById(R.id.ll_my_reward);
        ll_Medal = (LinearLayout) mView.findViewById(R.id.ll_Medal);
        iv_advertising = (ImageView) mView.findViewById(R.id.iv_advertising);
        iv_close_ad = (ImageView) mView.findViewById(R.id.iv_close_ad);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
        iv_calendar = (ImageView) mView.findViewById(R.id.iv_calendar);
        im_setting = (ImageView) mView.findViewById(R.id.btn_setting);
        ll_match = (LinearLayout) mView.findViewById(R.id.ll_match);
        ll_honor = (LinearLayout) mView.findViewById(R.id.ll_honor);
        ll_train = (LinearLayout) mView.findViewById(R.id.ll_train);
        ll_challenge = (LinearLayout) mView.findViewById(R.id.ll_challenge);
        ll_information = (LinearLayout) mView.findViewById(R.id.ll_information);
        ll_information_two = (LinearLayout) mView.findViewById(R.id.ll_information_two);
        im_setting.setVisibility(View.VISIBLE);
        ll_head.setOnClickListener(this);
        ll_Medal.setOnClickListener(this);
        ll_my_reward.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        ll_challenge.setOnClickListener(this);
        ll_honor.setOnClickListener(this);
        ll_train.setOnClickListener(this);
        ll_match.setOnClickListener(this);
        im_setting.setOnClickListener(this);
        ll_information_two.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        iv_advertising.setOnClickListener(this);
        iv_close_ad.setOnClickListener(this);

    }


    public void getTest() {

    }

    /**
     * Both receivers were registered exactly once in initView, because initView runs only while
     * mView is null, so each is unregistered once here through the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mcontext.unregisterReceiver(broadcastReceiver);
        mcontext.unregisterReceiver(broadcastReceivers);

    }

    /**
     * Callbacks keyed by permission request id; requestPermission fills them and
     * onRequestPermissionsResult hands them to BaseActivity.runPermissionResult.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();   // 允许授权时的后续操作
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();    // 不允许授权后的后续操作


    /**
     * Registers the callbacks under id, then runs allowableRunnable at once if the permission is
     * already held or the platform predates runtime permissions (API 23). Otherwise it requests
     * the permission through the fragment, and the callbacks run later from
     * onRequestPermissionsResult. A null allowableRunnable throws. A null disallowableRunnable
     * keeps any earlier entry for the same id.
     */
    public void requestPermission(int id, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(id, disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, id);
                return;
            } else {
                // 进行下一步操作
                allowableRunnable.run();
            }
        } else {
            // 进行下一步操作
            allowableRunnable.run();
        }
    }

    /**
     * Routes the result with both maps to the shared helper, which picks the runnable for
     * requestCode according to grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    /**
     * Dispatches taps by view id. Most entries open a screen; the avatar, banner, close icon,
     * training and calendar icons and the grade entry have their own rules.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_match:
                startActivity(new Intent(mcontext, MatchesActivity.class));
                break;
            // The avatar change needs write-storage first. If the rationale should be shown, only
            // a toast appears; otherwise the request goes through the activity and the user must
            // tap again after granting. With storage granted, the camera permission gates the
            // picker popup.
            case R.id.ll_head:
                Log.e("zhaoxiang","zhaoxoanag");
                if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utils.showToast(mcontext,"请同意我们的权限申请，否则不能正常进行,您可以自行前往应用管理，赋予读写权限");
                    } else {
                        //申请权限
                        ActivityCompat.requestPermissions(mcontext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
                    }
                } else {
                    requestPermission(6,
                            Manifest.permission.CAMERA,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Builds a time-stamped file under mTempDir and keeps its path
                                    // in the static mCurrentPhotoPath before opening the picker.
                                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                                    File cropFile = new File(mTempDir, fileName); //将要保存图片的路径
                                    Uri fileUri = Uri.fromFile(cropFile);
                                    mCurrentPhotoPath = fileUri.getPath();
                                    showSelectImgPopupWindow(fileUri);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(mcontext, getString(R.string.setPtession));
                                }
                            });
                }

                break;
            // The training entry is not opened; it only shows a toast.
            case R.id.ll_train:
                ToastUtil.showShort(mcontext,"暂未开通");
                break;
            case R.id.btn_setting:
                startActivity(new Intent(mcontext, SettingActivity.class));
                break;
            case R.id.ll_information:
                startActivity(new Intent(mcontext, InformationActivity.class));
                break;
            case R.id.ll_information_two:

                // Ignored until reply 1048 has set a grade order other than "0".
                if (!gradeOrders.equals("0")) {
                    Intent intent = new Intent(mcontext, RunnerLevelActivity.class);
                    intent.putExtra("gradeOrders", gradeOrders);
                    startActivity(intent);
                }

                break;
            case R.id.iv_advertising:
                // Only the first banner counts. Content "3" fetches a news item by the id in
                // upfile (reply 515); any other content opens upfile in the web view screen.
                if (infos.size() > 0) {


                    if (infos.get(0).getContent().equals("3")) {
                        Log.e("访问网络", "跳转");
                        Map<String, String> map = new HashMap<>();

                        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId());
                        map.put("newsId", infos.get(0).getUpfile());
                        NetUtil.executeHttpRequest(mcontext, map,
                                "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_NEWS.getOpt(), mHander, 515);

                    } else {
                        Log.e("直接打开H5", "跳转");
                        Intent intent = new Intent(mcontext, WebViewStaticsShowActivity.class);
                        intent.putExtra("news", infos.get(0).getUpfile());
                        startActivity(intent);
                    }

                }
                break;
            // The view is cached and initView does not run again, so the banner stays hidden for
            // the life of this view.
            case R.id.iv_close_ad:
                ll_advertising.setVisibility(View.GONE);
                break;
            case R.id.ll_my_his:
                startActivity(new Intent(mcontext, HistoryRecordActivity.class));
                break;

            // The calendar icon is not opened; it only shows a toast.
            case R.id.iv_calendar:
                ToastUtil.showShort(mcontext,"暂未开通");
                break;
            case R.id.ll_Medal:
                startActivity(new Intent(mcontext, MyMedalctivity.class));
                break;
            case R.id.ll_my_reward:
                startActivity(new Intent(mcontext, MyRewardActivity.class));

                break;
            case R.id.ll_honor:
                startActivity(new Intent(mcontext, HonorActivity.class));

                break;

            case R.id.ll_challenge:
                startActivity(new Intent(mcontext, ChallengeActivitiesActivity.class));
                break;
        }
    }

    /**
     * Asks whether the user has a training plan; reply 1105 chooses which screen opens.
     */
    private void checkTrain() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId());
        NetUtil.executeHttpRequest(mcontext, map, "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_checkTrain.getOpt(), mHander, 1105);

    }

    /**
     * Shows a full-screen bottom popup and dims the activity window to 40% alpha, and the dismiss
     * listener restores full opacity. Each of the three choices dismisses the popup, and so does
     * any touch on its root, which returns false so the touch is not consumed. The cropFileuri
     * argument is not read here.
     */
    private void showSelectImgPopupWindow(final Uri cropFileuri) {
        View view = View.inflate(mcontext, R.layout.show_select_img_head_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = Environment.getExternalStorageState();
                // With no mounted external storage the camera is not started, but the popup is
                // still dismissed.
                if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                    if (!mars_file1.exists()) {
                        mars_file1.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //打开相机，获取拍照返回的图片
                    if (Build.VERSION.SDK_INT >= 24) {

                        photoURI = FileProvider.getUriForFile(mcontext,
                                mcontext.getApplicationContext()
                                        .getPackageName() + ".fileProvider",
                                file_go1);


                    } else {
                        photoURI = Uri.fromFile(file_go1); //指定拍照存储图片的uir
                        Log.e("走拍照走拍照", "是7.0以下版本");
                        Log.e("走拍照走拍照", "是7.0以下版本");
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // The camera writes straight to file_go1; result code 1101 reads it back from
                    // there.
                    startActivityForResult(intent, 1101); //启动相机
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result comes back under 1100 with the chosen image's URI in data.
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
     * Head image directory on external storage; the camera output file_go1 lives inside it, and
     * the gallery copy is saved at this directory's path with "head.jpg" appended.
     */
    String file_str1 = Environment.getExternalStorageDirectory().getPath();
    File mars_file1 = new File(file_str1 + "/head");
    File file_go1 = new File(file_str1 + "/head" + "/file.jpg");
    Uri photoURI;
    /**
     * Rotation read from the gallery image in case 1100 and used later when crop result 1102 is
     * drawn.
     */
    private int imgAngle;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick, capture or crop is ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // The gallery pick is decoded from its real file path and shown right away. The
                // upload via 1104 starts only if the bitmap is saved to the same path that
                // doSendHead reads.
                case 1100:                 //从相册进入
                    if (data != null && data.getData() != null) {
                        Uri imgUri = data.getData();
                        String imgPath = imgUri.getPath();
                        imgAngle = BitmapUtil.readPictureDegree(imgPath);
                        Log.e("1", "1");
                        BitmapUtil bitmapUtil = new BitmapUtil();

                        Bitmap bit = bitmapUtil.getimage(BitmapUtil.getRealFilePath(mcontext, imgUri));
                        im_head.setImageBitmap(bit);
                        if (BitmapUtil.saveBitmap(mars_file1.getPath() + "head.jpg", bit)) {
                            mHander.sendEmptyMessage(1104);
                        }

                    }
                    break;
                // Two-pass decode: the first pass reads only the bounds, and the sample size is
                // the width divided by 90. A 3000-pixel-wide photo gives 33, which the decoder
                // rounds down to 32, and any width under 90 gives 0, which decodes at full size.
                // The smaller bitmap is only for display; 1108 uploads the full file.
                case 1101:               //从拍照界面进入

                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file_go1.getAbsolutePath(), options1);
                    int outwidth1 = options1.outWidth;
                    int imageViewWidth1 = 90;
                    int insampleSize1 = outwidth1 / (imageViewWidth1);
                    // 注意：设置回false,否则Bitmap对象无法获取
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = insampleSize1;
                    Bitmap bitmap1 = null;
                    bitmap1 = BitmapFactory
                            .decodeFile(file_go1.getAbsolutePath(), options1);
                    im_head.setImageBitmap(bitmap1);
                    mHander.sendEmptyMessage(1108);
                    break;

                // Result of startPhotoZoom; the cropped bitmap is drawn with the angle saved from
                // the gallery pick.
                case 1102:                 //在这里处理剪裁后的图片
                    if (data != null) {
                        BitmapUtil.getCircleImageToView(data, im_head, mcontext, imgAngle);
                        mHander.sendEmptyMessage(1104);
                    }
                    break;

                // Result of startPhotoCrop; drawn without an angle, then uploaded through 1104
                // like the other paths.
                case 6709:                                  //startPhotoCrop剪裁后进入这里

                    if (data != null) {
                        BitmapUtil.getCircleImageToView(data, im_head, mcontext);
                        mHander.sendEmptyMessage(1104);
                    }
                    break;
            }
        }
        // super is called for every result, including cancelled ones and codes not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks a crop activity for a square 1:1 crop of 160 by 160 returned inline as data, with the
     * result under 1102.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);//输出图片大小
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1102); //启动裁剪程序
    }

    /**
     * Same crop request with a 1:1 frame and a 300 by 500 output, with the result under 6709.
     */
    public void startPhotoCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);//输出图片大小
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 6709); //启动裁剪程序
    }

    //上传头像
    private void doSendHead() {
        // The same path that case 1100 saves to: the head directory's path with "head.jpg"
        // appended directly. The file is sent as the multipart field "file" with the user id, and
        // the reply goes to 1002.
        String headfile = mars_file1.getPath() + "head.jpg";
        if (TextUtils.isEmpty(headfile)) {
            Utils.showToast(mcontext, "文件错误，请重新上传！！");
            return;
        }
        Log.e("headfile", headfile);
        File file = new File(headfile);
        Map<String, String> map = new TreeMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getUserId());
        NetUtil.executeHttpRequestFile(mcontext, map, file, "file",
                "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CHANGGE_HEAD.getOpt(), mHander, 1002);
    }

    @Override
    public void onResume() {
        // Only logs; nothing is reloaded when the user returns to this tab.
        Log.e("onResume", "从其他 界面返回fragment ");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs; becoming visible again does not refresh the data.
        if (!hidden) {
            Log.e("onHiddenChanged反反反", "onHiddenChanged()反反反");

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Starts location and then sets the listener that receives each fix. A city name longer than
     * two characters is stored in address before the weather request, so reply 1042 can read it; a
     * null or shorter name sends nothing.
     */
    private void getLocation() {

        LocationUtils.startBaiduLocation(mcontext);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                //定位结果回调，按城市查询天气
                if (location.getCity() != null) {
                    if (location.getCity().length() > 2) {
                        address = location.getCity();
                        Map<String, String> map = new TreeMap<>();
                        map.put("location", address);
                        NetUtil.executeHttpRequest(mcontext, map,
                                "https://api.backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_WEATHER.getOpt(), mHander, 1042);
                    }

                }


            }
        });
    }

    /**
     * Last city reported by the location listener; read only by the weather case 1042.
     */
    private String address;

    /**
     * Updates the displayed name from the "name" extra of the rename broadcast; a broadcast
     * without it changes nothing.
     */
    public class Receiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("name") != null) {
                tx_name.setText(intent.getStringExtra("name"));
            }
        }
    }

    /**
     * Reloads all profile data when "is" equals "1", or when "is" is absent and any "running"
     * extra is present. An "is" with any other value does nothing, even if "running" is also set.
     */
    public class Receivers extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("is") != null) {
                if (intent.getStringExtra("is").equals("1")) {
                    initData();
                }
            } else if (intent.getStringExtra("running") != null) {
                initData();
            }
        }
    }


}
