/*
 * Runs an outdoor-run screen. It asks the server for a run id, records AMap positions into a list,
 * sums the distance between them, ticks a seconds clock and redraws the path on the map every five
 * seconds. Server replies and both timers feed one Handler, so label updates and map drawing
 * happen where that Handler dispatches. The run id and start time live in SharedPrefHelper, so
 * reopening the screen resumes the clock instead of creating a new run. Ending reads the labels
 * back into a LocalIntervalStep, asks for confirmation, and then uploads it with the coordinate
 * JSON or, when offline, can keep it in preferences.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.MyLatLng;
import com.evverel.android.doctegtherrun.been.Suspend;
import com.evverel.android.doctegtherrun.fragment.NewRunFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.trace.CommonUtil;
import com.evverel.android.doctegtherrun.trace.MapUtils;
import com.evverel.android.doctegtherrun.trace.TrackReceiver;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.evverel.android.doctegtherrun.utils.SoundPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own button clicks through onClick, which routes by view id. The start, pause and end
 * controls are swapped by startTimer and stopTimer, so the end button can only be reached while
 * the clock is paused.
 */
public class RunAmapOutActivity extends Activity implements View.OnClickListener {
    /**
     * Also used as the broadcast action for this screen's run-state broadcasts, which carry an
     * "isRun" or "is" extra.
     */
    public static final String TAG = RunAmapOutActivity.class.getName();
    private AMapTrackClient aMapTrackClient;
    private BroadcastReceiver mBroadcastReceiver;
    private TextureMapView textureMapView;
    private TextView tx_time, tx_calorie, tx_activity_time, tx_km, tx_run_num, tx_run_num_off;
    private ImageView im_end, im_star, im_up;
    private RelativeLayout ll_end, ll_stop, ll_star, rl_re_body, rl_data_off, rl_map;
    private LinearLayout btn_shangchuan, ll_pro, ll_ll_02, ll_ll_03, ll_data;
    private ProgressBar ps_train;
    private TextView tv_title_common;
    private TextView tv_more_common;
    /**
     * The summary built by end(). It stays null until then, and both the upload button and the
     * offline save check it before using it.
     */
    LocalIntervalStep localIntervalStep;
    private Context context;
    /**
     * Stays null until the first location callback. After that it only grows, by one entry for
     * each accepted position. Its JSON form becomes the uploaded coordinate set.
     */
    private List<MyLatLng> myLatLngs;
    private MediaPlayer mp;
    private String id_intervalstep;//后台生成的轨迹id
    /**
     * The coordinate JSON taken from myLatLngs when the end dialog is confirmed. submitResults
     * sends it and the offline save stores it.
     */
    private String json;
    private ImageView im_stop;
    private List<Suspend> suspends = new ArrayList<>();
    private int j = 0;
    /**
     * Elapsed run time in seconds, shown by updateClockUI through secToTime. On resume it is
     * rebuilt from the stored start time.
     */
    private int time = 0;
    private int STEP = 0;//跑步步数

    /**
     * A cancelled java.util.Timer cannot schedule again, so stopTimer sets both timers to null and
     * startTimer creates new ones.
     */
    private Timer hisTimer = new Timer();
    private Timer timer = new Timer();

    private List<Integer> mEffectiveStepNumber = new ArrayList<>();

    // 分页大小
    int pageSize = 5000;
    // 起始时间
    int startTime;
    // 结束时间
    int endTime;
    // 分页索引
    int pageIndex = 1;

    private SoftApplication trackApp = null;

    // 通知
    private NotificationManager notificationManager = null;

    // 语音播放
    SoundPool soundPool;
    HashMap<Integer, Integer> soundMap = new HashMap<>();

    // 电源管理
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    // 轨迹广播接收器
    private TrackReceiver trackReceiver = null;

    // 地图工具
    private MapUtils mapUtil = null;

    private Double la;
    private Double lo;
    public OnTraceListener traceListener = null;
    private OnTrackListener trackListener = null;
    private OnEntityListener entityListener = null;
    private int notifyId = 0;
    public int packInterval = 5;

    /**
     * True while the map area rl_map is shown. im_up flips it.
     */
    private boolean isPress = true;
    /**
     * True while the full data panel ll_data is shown, and false while the compact rl_data_off
     * panel is shown. A tap on the map flips it.
     */
    private boolean isShow = true;

    /**
     * Results arrive here on the main thread, keyed by `what`: 1002 is the reply to creating the
     * track, 1005 is the reply to the result upload, 1 is the once-a-second clock tick, 2 is the
     * 5-second track redraw, and 1000 opens the offline-save dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    shouUploadDialog();
                    break;
                case 1002:
                    //创建后台轨迹成功，获取轨迹id

                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // fastjson getIntValue yields 0 when the key is missing, so a reply with no
                    // statusCode counts as a failure.
                    int statusCode1 = jsonObject.getIntValue("statusCode");
                    // Only status 1 starts the run. On any other status no run id is stored and no
                    // timers start, and this screen does nothing further.
                    if (statusCode1 == 1) {
                        id_intervalstep = jsonObject.getString("data");
                        SharedPrefHelper.getInstance(context).setRunning("1");
                        SharedPrefHelper.getInstance(context).setRunid(id_intervalstep);
                        // Start time in epoch seconds. On resume, dealLogicAfterInitView subtracts
                        // it from the current time to restore the clock.
                        SharedPrefHelper.getInstance(context).setRunStar((int) (System.currentTimeMillis() / 1000));
                        //开启位置更新
                        if (null != mLocationClient) {
                            // The options are applied before the restart so that the Sport purpose
                            // set in onCreate takes effect.
                            mLocationClient.setLocationOption(mLocationOption);
                            //停止定位
                            mLocationClient.stopLocation();
                            //开始跑步，启动定位
                            mLocationClient.startLocation();
                        }

                        startTimer();
                        SoundPlayUtils.play(5);
                    }

                    break;
                case 1005:
                    //结果上传成功返回
                    LoadDialog.dismiss(RunAmapOutActivity.this);
                    JSONObject jsonObject2 = (JSONObject) msg.obj;
                    int statusCode = jsonObject2.getIntValue("statusCode");

                    // On a failed upload only the loading dialog closes. localIntervalStep and
                    // json are kept, so the upload button can be tapped again.
                    if (statusCode == 1) {
                        // finish only schedules teardown, so the steps after it still run.
                        // clearRun drops the stored run id, so the next open creates a new run.
                        finish();
                        SharedPrefHelper.getInstance(RunAmapOutActivity.this).clearRun();
                        Intent intent = new Intent();
                        intent.setAction(TAG);
                        intent.putExtra("is", "1");
                        sendBroadcast(intent);
                        RunAmapOutActivity.this.startActivity(new Intent(RunAmapOutActivity.this, HistoryRecordActivity.class));
                        Intent intent1 = new Intent();
                        intent1.putExtra("running", "running");
                        intent1.setAction(NewRunFragment.TAG);
                        sendBroadcast(intent1);
                    }
                    break;
                case 1:
                    updateClockUI(time);
                    break;
                case 2:
                    drawTrackOnMap(myLatLngs);
                    break;
            }
        }
    };

    /**
     * 定位SDK核心类
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        //定位SDK获取的定位信息结构体
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.e("持续定位", "持续定位");
            Log.e("aMapLocation", "la：" + aMapLocation.getLatitude() + "--lo：" + aMapLocation.getLongitude());
            // The first callback creates the list. The start marker is placed only when that first
            // position was valid and recorded. If it failed, later callbacks take the else branch
            // and no start marker is ever added.
            if (myLatLngs == null) {
                myLatLngs = new ArrayList<>();
                findLatLng(aMapLocation);
                if (myLatLngs.size() == 1) {

                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                            .defaultMarker(120.0F));
                    // The start marker is kept in endMarkers. The next draw() calls clear(), which
                    // also removes it from the map.
                    endMarkers.add(textureMapView.getMap().addMarker(markerOptions));
                }
            } else {
                findLatLng(aMapLocation);
            }
        }
    };

    /**
     * 记录定位点
     */
    private void findLatLng(AMapLocation aMapLocation) {
        // Only results with error code 0 are recorded. Failed ones are logged and leave both the
        // list and the distance unchanged.
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {
                // The first position has nothing to measure from, so it is stored and adds no
                // distance.
                if (myLatLngs.size() == 0) {
                    MyLatLng myLatLng = new MyLatLng();
                    myLatLng.setLatitude(aMapLocation.getLatitude());
                    myLatLng.setLongitude(aMapLocation.getLongitude());
                    myLatLngs.add(myLatLng);
                } else {
                    // b is true only when both latitude and longitude equal the last stored point.
                    // Such a repeat is skipped, so neither the list nor the distance grows. The
                    // non-short-circuit & evaluates both comparisons.
                    boolean b = (myLatLngs.get(myLatLngs.size() - 1).getLatitude() == aMapLocation.getLatitude() & myLatLngs.get(myLatLngs.size() - 1).getLongitude() == aMapLocation.getLongitude());
                    if (!b) {
                        // com_2 sums the straight-line meters between recorded fixes. The labels
                        // show it as kilometers cut to two decimals, with calories and steps
                        // derived from them as in RunOutActivity.
                        float[] meters = new float[1];
                        // Android's distanceBetween writes the distance in meters into meters[0].
                        Location.distanceBetween(myLatLngs.get(myLatLngs.size() - 1).getLatitude(), myLatLngs.get(myLatLngs.size() - 1).getLongitude(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), meters);
                        com_2 += meters[0];
                        // The total is cut to whole tens of meters and then divided to give
                        // kilometers with two decimals. Example: com_2 = 1234.5 gives (int)123.45
                        // = 123, so the label reads "1.23".
                        String run_num = String.valueOf((int) (com_2 / 10) / 100.0);
                        tx_run_num.setText(run_num);
                        tx_run_num_off.setText(run_num);
                        // Only the text before the first dot of kmTOCal's result is shown, which
                        // gives a whole-number calorie label.
                        tx_calorie.setText(RunUtil.kmTOCal(run_num).split("\\.")[0]);
                        // Shows the same truncated distance in meters: 1230 in the example above.
                        // GetPageData later reads this label back as the step count.
                        tx_km.setText(String.valueOf((int) (com_2 / 10) * 10));
                        MyLatLng myLatLng = new MyLatLng();
                        myLatLng.setLatitude(aMapLocation.getLatitude());
                        myLatLng.setLongitude(aMapLocation.getLongitude());
                        myLatLngs.add(myLatLng);
                    }
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 定位相关项配置
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * The first clock task increments time on the UI thread and then posts message 1. After a
     * stopTimer, startTimer replaces it with a task that increments time on the Timer thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //执行的任务
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    handler.sendEmptyMessage(1);
                }
            });

        }
    };
    /**
     * Redraws the recorded track every 5 seconds (see startTimer). It fires on the Timer thread and
     * hands the redraw to the UI thread as message 2, where the fixes are added to the list.
     */
    TimerTask hisTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2);
        }
    };

    int simpleReturn = 0;
    int isProcessed;
    String processOption = null;

    /**
     * Hours, minutes and seconds parsed by playKilometersReminder. They are used as indexes into
     * idArr for the spoken time.
     */
    int minute;
    int second;
    int hour;

    List<Point> pointAmap;
    List<LatLng> points;
    /**
     * The number of points drawn by the last draw(). drawTrackOnMap compares it with the current
     * count.
     */
    int i = 0;
    /**
     * Running distance in meters, summed in findLatLng. A new screen instance starts it at 0, so a
     * resumed run counts distance from zero again.
     */
    private Double com_2 = 0d;
    private LinearLayout ll_ll_01;
    private int lastKilometer = 0;
    /**
     * The index into idArr for the spoken kilometer count. It must stay within 0..100, or
     * playNumKm's lookup throws inside its try.
     */
    private int currentKilometer = 0;

    private boolean isRealTimeRunning = true;

    /**
     * The order matters. The location client must exist before dealLogicAfterInitView may start it
     * on resume. context must be set before the SharedPrefHelper calls. initView must bind the
     * views that dealLogicAfterInitView and startTimer touch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_out_for_all);
        textureMapView = (TextureMapView) findViewById(R.id.activity_track_search_map);
        textureMapView.onCreate(savedInstanceState);// 此方法必须重写
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位场景为运动，定位模式为高精度
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);//设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Asks for a location update every 1000 ms.
        mLocationOption.setInterval(1000);
        this.context = getApplicationContext();
        dealLogicBeforeInitView();
        // Each tap on the map switches between the full data panel and the compact one.
        textureMapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (isShow) {
                    ll_data.setVisibility(View.GONE);
                    rl_data_off.setVisibility(View.VISIBLE);
                    isShow = false;
                } else {
                    ll_data.setVisibility(View.VISIBLE);
                    rl_data_off.setVisibility(View.GONE);
                    isShow = true;
                }
            }
        });
        initView();
        dealLogicAfterInitView();
    }

    /**
     * la and lo default to 0 when the starting intent lacks them. mp is created here so the spoken
     * chain always has a player to reset. idArr is a field initializer, so it is filled before
     * onCreate runs.
     */
    public void dealLogicBeforeInitView() {
        la = getIntent().getDoubleExtra("la", 0);
        lo = getIntent().getDoubleExtra("lo", 0);
        mp = MediaPlayer.create(this, idArr[0]);
    }


    /**
     * With a network, this starts the run on the server. The reply comes back to the handler as
     * message 1002, which stores the run id and starts location and the timers. With no network
     * the screen simply closes.
     */
    private void init() {
        //创建一条轨迹：向后台上传userId和开始时间，返回轨迹id
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            //获取参数
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("begintime", NewMainActivity.getTodayTime());

            NetUtil.executeHttpRequest(this, map, "https://service.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1002);
        } else {
            finish();
        }
    }

    /**
     * Run data in preferences is not cleared here, so a stored run id survives the screen closing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location and both timers stop with the screen, however it closes; a stored run id lets
        // a reopened screen start them again.
        mLocationClient.stopLocation();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (hisTimer != null) {
            hisTimer.cancel();
            hisTimer = null;
        }
        // TextureMapView must receive the activity's lifecycle calls. This forwards onDestroy so
        // the map releases its resources.
        textureMapView.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Besides binding views, this builds the Baidu trace listeners and sets trackApp and
     * powerManager, which registerReceiver needs later.
     */
    public void initView() {
        btn_shangchuan = (LinearLayout) findViewById(R.id.btn_shangchuan);
        ps_train = (ProgressBar) findViewById(R.id.ps_train);
        ll_pro = (LinearLayout) findViewById(R.id.ll_pro);
        btn_shangchuan.setOnClickListener(this);
        initListener();
        im_up = (ImageView) findViewById(R.id.im_up);
        im_up.setOnClickListener(this);
        ll_ll_02 = (LinearLayout) findViewById(R.id.ll_ll_02);
        ll_ll_03 = (LinearLayout) findViewById(R.id.ll_ll_03);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        rl_data_off = (RelativeLayout) findViewById(R.id.rl_data_off);
        trackApp = (SoftApplication) getApplicationContext();
        powerManager = (PowerManager) trackApp.getSystemService(POWER_SERVICE);
        tx_run_num = (TextView) findViewById(R.id.tx_run_num);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_calorie = (TextView) findViewById(R.id.tx_calorie);
        tx_activity_time = (TextView) findViewById(R.id.tx_activity_time);
        tx_run_num_off = (TextView) findViewById(R.id.tx_run_num_off);
        tx_km = (TextView) findViewById(R.id.tx_km);
        im_star = (ImageView) findViewById(R.id.im_star);
        im_end = (ImageView) findViewById(R.id.im_end);
        im_stop = (ImageView) findViewById(R.id.im_stop);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        ll_star = (RelativeLayout) findViewById(R.id.ll_star);
        ll_stop = (RelativeLayout) findViewById(R.id.ll_stop);
        ll_end = (RelativeLayout) findViewById(R.id.ll_end);
        rl_re_body = (RelativeLayout) findViewById(R.id.rl_re_body);
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        rl_data_off = (RelativeLayout) findViewById(R.id.rl_data_off);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setOnClickListener(this);
    }

    /**
     * An empty stored run id means no run is in progress, so a new one is requested. Otherwise the
     * run resumes at once.
     */
    public void dealLogicAfterInitView() {
        tv_title_common.setText("室外跑步");
        im_star.setOnClickListener(this);
        im_end.setOnClickListener(this);
        im_stop.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("隐藏");

        if (SharedPrefHelper.getInstance(context).getRunid().equals("")) {
            init();
        } else {
            // Example: a run stored as starting at 1000 s and reopened at 1600 s sets time to 600,
            // so the clock shows "00:10:00". The timers and location then continue, but the track
            // list and distance start empty.
            time = ((int) (System.currentTimeMillis() / 1000)) - SharedPrefHelper.getInstance(context).getRunStar();
            // The resumed run records new fixes as well.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
            startTimer();
        }
        rl_re_body.setOnClickListener(this);
        // The first test adds nothing. Only mode 1 shows the training progress bar, tints both
        // distance labels, and titles the screen with the stored distance target.
        if (SharedPrefHelper.getInstance(this).getMode() != 0 && SharedPrefHelper.getInstance(this).getMode() == 1) {
            ll_pro.setVisibility(View.VISIBLE);
            tx_run_num.setTextColor(0xffface20);
            tx_run_num_off.setTextColor(0xffface20);
            tv_title_common.setText(SharedPrefHelper.getInstance(this).getModeNum() + "公里训练");
        }
    }

    /**
     * The end button only shows after stopTimer, so the clock is already paused here. The summary
     * is a snapshot of the labels at this moment.
     */
    private void end() {
         /*获得页面数据*/
        String endTime = NewMainActivity.getTodayTime();
        localIntervalStep = GetPageData(endTime);
        // Under 10 m of recorded distance the label reads "0.0", so the run counts as empty.
        // Example: com_2 = 9.9 truncates to 0 tens, so the "nothing recorded" dialog opens instead
        // of the save dialog.
        if (Double.parseDouble(localIntervalStep.getKm()) < 0.01) {
            shouNothingDialog();
        } else {
            shouDialog(localIntervalStep);
        }
    }

    //捕获返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves the run stored: stopTimer pauses the clock and the run id stays in
        // preferences. Reopening the screen resumes the run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            stopTimer();
            Intent intent = new Intent();
            intent.putExtra("run", "run");
            intent.setAction(NewRunFragment.TAG);
            sendBroadcast(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offers two choices for a run that could not be uploaded: discard it, or keep its summary and
     * coordinates in preferences.
     */
    private void shouUploadDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        //引入布局
        dia.setContentView(R.layout.activity_dialog_upload);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Moves the dialog window 300 pixels up from where its gravity would place it.
        lp.y = -300;

        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                finish();
                // Discarding clears the stored run, so the next open starts a new run.
                SharedPrefHelper.getInstance(RunAmapOutActivity.this).clearRun();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // When no summary exists the dialog just closes and the screen stays open.
                if (localIntervalStep != null) {
                    Log.e("localIntervalStep", JSON.toJSONString(localIntervalStep));
                    Log.e("json", json);
                    // Stores the summary JSON and the coordinate JSON through setRunData and
                    // setRunDataid.
                    SharedPrefHelper.getInstance(context).setRunData(JSON.toJSONString(localIntervalStep));
                    SharedPrefHelper.getInstance(context).setRunDataid(json);
                    finish();
                }
            }
        });

    }

    /**
     * Shown when end() finds under 0.01 km. Cancel resumes the paused run, and confirm discards
     * the run and tells NewRunFragment and the TAG listeners that it is over.
     */
    private void shouNothingDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        //引入布局
        dia.setContentView(R.layout.activity_dialog_nothing);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;

        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // The timers are null after the pause that exposed the end button, so startTimer
                // makes new ones and the clock resumes from the current time value.
                startTimer();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                finish();
                Intent intent1 = new Intent();
                intent1.setAction(TAG);
                intent1.putExtra("isRun", "0");
                sendBroadcast(intent1);
                SharedPrefHelper.getInstance(RunAmapOutActivity.this).clearRun();
                Intent intent3 = new Intent();
                intent3.putExtra("running", "running");
                intent3.setAction(NewRunFragment.TAG);
                sendBroadcast(intent3);
            }
        });

    }

    /**
     * Calls startTrace. Its success callback, onStartTraceCallback, registers the screen and GPS
     * receiver.
     */
    private void stopGather() {
        trackApp.mClient.startTrace(trackApp.mTrace, traceListener);
    }

    /**
     * Confirming freezes the coordinates into json and swaps the run controls for the upload
     * button. It also broadcasts isRun "0" on TAG. Cancel resumes the clock.
     */
    private void shouDialog(final LocalIntervalStep localIntervalStep) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        //引入布局
        dia.setContentView(R.layout.activity_dialog_reminder);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;

        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer();
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                SoundPlayUtils.play(4);
                // The coordinates are captured here, not at upload time, so positions recorded
                // later are not sent.
                json = JSON.toJSONString(myLatLngs);
                Log.e("json", json);
                ll_stop.startAnimation(NewMainActivity.mHiddenAction);
                ll_stop.setVisibility(View.GONE);
                ll_end.startAnimation(NewMainActivity.mHiddenAction);
                ll_end.setVisibility(View.GONE);
                ll_star.startAnimation(NewMainActivity.mHiddenAction);
                ll_star.setVisibility(View.GONE);
                btn_shangchuan.startAnimation(NewMainActivity.mShowAction);
                btn_shangchuan.setVisibility(View.VISIBLE);
                rl_re_body.startAnimation(NewMainActivity.mShowAction);
                rl_re_body.setVisibility(View.VISIBLE);
                Intent intent1 = new Intent();
                intent1.setAction(TAG);
                intent1.putExtra("isRun", "0");
                sendBroadcast(intent1);
            }
        });
    }

    /**
     * With a network, posts the summary to the same endpoint that init used, with flag "1" and the
     * stored run id as objId. The reply comes back as message 1005. Without a network it offers
     * the offline save instead.
     */
    private void submitResults(LocalIntervalStep localIntervalStep) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> bean = new HashMap<>();
            bean.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());//用户id
            bean.put("endtime", localIntervalStep.getEndTime());//轨迹结束时间
            bean.put("mileage", localIntervalStep.getKm());//总里程
            bean.put("calore", localIntervalStep.getCalore());
            bean.put("steps", localIntervalStep.getSteps());//步数
            bean.put("speed", localIntervalStep.getSpeed());//速度
            bean.put("objId", SharedPrefHelper.getInstance(context).getRunid());//轨迹编号
            bean.put("timeConsuming", localIntervalStep.getTimeConsuming());//耗时
            bean.put("coordinate", json);//坐标集
            bean.put("flag", "1");
            Log.e("jsonbean", JSON.toJSONString(bean));
            LoadDialog.show(this, "上传中");
            NetUtil.executeHttpRequest(this, bean, "https://service.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1005);
        } else {
            shouUploadDialog();
        }

    }

    //取页面数据
    private LocalIntervalStep GetPageData(String endTime) {
        LocalIntervalStep localIntervalStep = new LocalIntervalStep();
        String timeConsuming = tx_time.getText().toString().trim();//用时
        String km = tx_run_num.getText().toString().trim();//公里数
        String calorie = tx_calorie.getText().toString().trim();//卡路里
        String speed = tx_activity_time.getText().toString().trim();//速度
        String step = tx_km.getText().toString().trim();//步数
        Log.e("time", timeConsuming);
        localIntervalStep.setSpeed(speed);
        localIntervalStep.setSteps(step);
        localIntervalStep.setCalore(calorie);
        localIntervalStep.setKm(km);
        localIntervalStep.setEndTime(endTime);
        // The "HH:MM:SS" clock text is converted by RunUtil.StringFortime before it is stored.
        localIntervalStep.setTimeConsuming(String.valueOf(RunUtil.StringFortime(timeConsuming)));
        return localIntervalStep;

    }

    private void updateClockUI(int i) {
        //更新定时器相关的ui界面
        tx_time.setText(secToTime(i));
    }

    /**
     * Examples: 0 or any negative value gives "00:00:00". 125 gives "00:02:05". 3725 has 62
     * minutes, which becomes 1 hour, 2 minutes and 5 seconds, giving "01:02:05". Any time of
     * 360000 s or more (over 99 hours) is shown as "99:59:59".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    timeStr = "99:59:59";
                } else {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeStr;
    }

    /**
     * Pads 0..9 to two digits, so 7 becomes "07". Values of 10 or more, and negative values, are
     * printed as they are.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Shows the pause control and hides start and end, then schedules the clock and redraw tasks.
     * Any timer or task that stopTimer set to null is created again first.
     */
    private void startTimer() {

        // The show and hide animations are static fields of NewMainActivity and may be null. In
        // that case only the visibility changes.
        if ((NewMainActivity.mShowAction != null) & (NewMainActivity.mHiddenAction != null)) {
            ll_stop.startAnimation(NewMainActivity.mShowAction);
            ll_stop.setVisibility(View.VISIBLE);
            ll_end.startAnimation(NewMainActivity.mHiddenAction);
            ll_end.setVisibility(View.GONE);
            ll_star.startAnimation(NewMainActivity.mHiddenAction);
            ll_star.setVisibility(View.GONE);
        } else {
            ll_stop.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.GONE);
            ll_star.setVisibility(View.GONE);
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (hisTimer == null) {
            hisTimer = new Timer();
        }
        if (task == null) {
            // This replacement task runs on the Timer thread and increments time there. Message 1
            // still delivers the label update through the handler.
            task = new TimerTask() {
                public void run() {
                    //执行的任务
                    time++;
                    handler.sendEmptyMessage(1);
                }
            };
        }

        if (hisTask == null) {
            hisTask = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            };
        }

        // Timer.schedule throws IllegalStateException when the task was already scheduled or the
        // timer was cancelled. The empty catch ignores this, and the existing schedule keeps
        // running.
        try {
            if (timer != null && task != null & hisTimer != null & hisTask != null) {
                // The clock ticks every 1000 ms and the track redraws every 5000 ms, both starting
                // immediately.
                timer.schedule(task, 0, 1000);
                hisTimer.schedule(hisTask, 0, 5000);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 绘制轨迹
     */
    private void drawTrackOnMap(List<MyLatLng> mypoints) {
        List<LatLng> points = new ArrayList<>();
        if (mypoints != null) {
            if (points != null) {
                for (MyLatLng m : mypoints) {
                    LatLng latLng = new LatLng(m.getLatitude(), m.getLongitude());
                    points.add(latLng);
                }
            }
            Log.e("i", "" + i);
            Log.e("points", "" + points.size());
            // The list only grows, so once a draw has happened the size check passes on each
            // redraw.
            if (i == 0) {
                draw(points);
            } else {
                if (points.size() >= i) {
                    draw(points);
                }
            }

        }

    }

    private List<Polyline> polylines = new LinkedList<>();
    private List<Marker> endMarkers = new LinkedList<>();

    /**
     * clear() removes every overlay from the map, including the start marker. Each call therefore
     * redraws the whole blue line, 20 px wide, plus a running icon at the last point.
     */
    private void draw(List<LatLng> points) {
        if (textureMapView != null) {
            textureMapView.getMap().clear();
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE).width(20);
        if (points.size() >= 1) {
            // Remembers how many points this draw covered, for the next drawTrackOnMap check.
            i = points.size();
            LatLng latLng = points.get(points.size() - 1);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_run)));
            endMarkers.add(textureMapView.getMap().addMarker(markerOptions));
        }
        for (LatLng p : points) {
            polylineOptions.add(p);
            boundsBuilder.include(p);
        }
        Polyline polyline = textureMapView.getMap().addPolyline(polylineOptions);
        polylines.add(polyline);
        // Moves the camera to fit every drawn point with 30 px of padding, so the whole run stays
        // in view after each redraw.
        textureMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));

    }

    /**
     * Parses the "HH:MM:SS" clock text. Index 1 is the hour's last digit, 3..5 the minutes and 6
     * onward the seconds. Example: "00:12:07" gives 0, 12 and 7. Playback then starts.
     */
    private void playKilometersReminder() {
        //读取用时
        String totalTime = tx_time.getText().toString();
        hour = Integer.parseInt(totalTime.substring(1, 2));
        minute = Integer.parseInt(totalTime.substring(3, 5));
        second = Integer.parseInt(totalTime.substring(6));
        playAlready();
    }

    /**
     * Starts a ten-clip spoken chain. Each clip's completion listener starts the next one: phrase,
     * kilometer number, unit, phrase, hours, unit, minutes, unit, seconds, unit. Any exception is
     * printed and ends the chain at that step.
     */
    private void playAlready() {
        //已经跑了
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_already_ran);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNumKm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the number clip for currentKilometer. An index outside 0..100 throws here and is
     * caught, so the chain stops.
     */
    private void playNumKm() {
        try {
            mp.reset();
            mp = MediaPlayer.create(this, idArr[currentKilometer]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playKm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playKm() {
        //公里
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_kilometer);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playConsuming();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playConsuming() {
        //用时共计
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_time_use);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playHourNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses hour as the clip index. With the single digit parsed by playKilometersReminder it stays
     * within 0..9.
     */
    private void playHourNum() {
        //%小时
        try {
            mp.reset();
            mp = MediaPlayer.create(this, idArr[hour]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playHour();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playHour() {
        //小时
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_hour);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playMinNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses minute as the clip index. Minutes parsed from the clock text are in 0..59.
     */
    private void playMinNum() {
        //%分钟
        try {
            mp.reset();
            mp = MediaPlayer.create(this, idArr[minute]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playMin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playMin() {
        //分
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_minute);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playSecondNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses second as the clip index. Seconds parsed from the clock text are in 0..59.
     */
    private void playSecondNum() {
        //%秒
        try {
            mp.reset();
            mp = MediaPlayer.create(this, idArr[second]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playSecond();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last clip in the chain. Its empty completion listener ends playback.
     */
    private void playSecond() {
        //秒
        try {
            mp.reset();
            mp = MediaPlayer.create(this, R.raw.m_second);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 101 number clips, where index n plays clip m_n for n from 0 to 100. Every spoken number must
     * fall in this range.
     */
    private int[] idArr = {R.raw.m_0, R.raw.m_1, R.raw.m_2, R.raw.m_3,
            R.raw.m_4, R.raw.m_5, R.raw.m_6, R.raw.m_7, R.raw.m_8,
            R.raw.m_9, R.raw.m_10, R.raw.m_11, R.raw.m_12, R.raw.m_13
            , R.raw.m_14, R.raw.m_15, R.raw.m_16, R.raw.m_17, R.raw.m_18,
            R.raw.m_19, R.raw.m_20, R.raw.m_21, R.raw.m_22, R.raw.m_23
            , R.raw.m_24, R.raw.m_25, R.raw.m_26, R.raw.m_27, R.raw.m_28,
            R.raw.m_29, R.raw.m_30, R.raw.m_31, R.raw.m_32, R.raw.m_33
            , R.raw.m_34, R.raw.m_35, R.raw.m_36, R.raw.m_37, R.raw.m_38,
            R.raw.m_39, R.raw.m_40, R.raw.m_41, R.raw.m_42, R.raw.m_43
            , R.raw.m_44, R.raw.m_45, R.raw.m_46, R.raw.m_47, R.raw.m_48,
            R.raw.m_49, R.raw.m_50, R.raw.m_51, R.raw.m_52, R.raw.m_53
            , R.raw.m_54, R.raw.m_55, R.raw.m_56, R.raw.m_57, R.raw.m_58,
            R.raw.m_59, R.raw.m_60, R.raw.m_61, R.raw.m_62, R.raw.m_63
            , R.raw.m_64, R.raw.m_65, R.raw.m_66, R.raw.m_67, R.raw.m_68,
            R.raw.m_69, R.raw.m_70, R.raw.m_71, R.raw.m_72, R.raw.m_73
            , R.raw.m_74, R.raw.m_75, R.raw.m_76, R.raw.m_77, R.raw.m_78,
            R.raw.m_79, R.raw.m_80, R.raw.m_81, R.raw.m_82, R.raw.m_83
            , R.raw.m_84, R.raw.m_85, R.raw.m_86, R.raw.m_87, R.raw.m_88,
            R.raw.m_89, R.raw.m_90, R.raw.m_91, R.raw.m_92, R.raw.m_93
            , R.raw.m_94, R.raw.m_95, R.raw.m_96, R.raw.m_97, R.raw.m_98,
            R.raw.m_99, R.raw.m_100};
    private MediaPlayer player;

    private void queryHistoryTrack() {

    }

    /**
     * Shows the start and end controls, then cancels both timers and both tasks and sets them to
     * null. A cancelled TimerTask cannot be scheduled again, so startTimer builds fresh ones.
     * Location updates keep running, so positions and distance still accumulate while paused.
     */
    private void stopTimer() {
        if ((NewMainActivity.mShowAction != null) & (NewMainActivity.mHiddenAction != null)) {
            ll_stop.startAnimation(NewMainActivity.mHiddenAction);
            ll_stop.setVisibility(View.GONE);
            ll_end.startAnimation(NewMainActivity.mShowAction);
            ll_end.setVisibility(View.VISIBLE);
            ll_star.startAnimation(NewMainActivity.mShowAction);
            ll_star.setVisibility(View.VISIBLE);
        } else {
            ll_stop.setVisibility(View.GONE);
            ll_end.setVisibility(View.VISIBLE);
            ll_star.setVisibility(View.VISIBLE);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (hisTimer != null) {
            hisTimer.cancel();
            hisTimer = null;
        }
        if (hisTask != null) {
            hisTask.cancel();
            hisTask = null;
        }

    }

    /**
     * Builds the Baidu trace, track and entity listeners. Only traceListener changes state: it
     * keeps trackApp's started flags, and the trackConf preferences that mirror them, in step with
     * the SDK callbacks.
     */
    private void initListener() {

        trackListener = new OnTrackListener() {

            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                // A non-zero status or a missing or zero point ends the callback early. Nothing
                // else is done with a valid point either.
                if (0 != response.getStatus()) {
                    return;
                }

                LatestPoint point = response.getLatestPoint();
                if (null == point || CommonUtil.isZeroPoint(point.getLocation().getLatitude(),
                        point.getLocation().getLongitude())) {
                    return;
                }
            }

        };


        entityListener = new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Locations with a non-zero status or zero coordinates are ignored.
                if (0 != location.getStatus() || CommonUtil.isZeroPoint(location.getLatitude(),
                        location.getLongitude())) {
                    return;
                }

            }
        };

        traceListener = new OnTraceListener() {

            // 绑定服务回调接口
            @Override
            public void onBindServiceCallback(int errorNo, String message) {

            }

            // 开启服务回调接口
            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                // Only a successful start marks the trace as started and registers the receiver.
                if (0 == errorNo) {
                    trackApp.isTraceStarted = true;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.putBoolean("is_trace_started", true);
                    editor.apply();
                    registerReceiver();
                }
            }

            // 停止服务回调接口
            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // Error 0 and error 11004 both count as stopped. Either one clears both flags and
                // the receiver registration.
                if (0 == errorNo || 11004 == errorNo) {
                    trackApp.isTraceStarted = false;
                    trackApp.isGatherStarted = false;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.remove("is_trace_started");
                    editor.remove("is_gather_started");
                    editor.apply();
                    unregisterPowerReceiver();
                }
            }

            // 开启采集回调接口
            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                // Error 0 and error 12003 both count as gathering. Either one also broadcasts
                // isRun "1" on TAG.
                if (0 == errorNo || 12003 == errorNo) {
                    trackApp.isGatherStarted = true;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.putBoolean("is_gather_started", true);
                    editor.apply();
                    Intent intent = new Intent();
                    intent.setAction(TAG);
                    intent.putExtra("isRun", "1");
                    sendBroadcast(intent);
                }
            }


            // 停止采集回调接口
            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // Error 0 and error 13003 both count as stopped gathering. Any other code closes
                // the screen.
                if (0 == errorNo || 13003 == errorNo) {

                    trackApp.isGatherStarted = false;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.remove("is_gather_started");
                    editor.apply();
                } else {
                    finish();
                }
            }

            // 推送消息回调接口
            @Override
            public void onPushCallback(byte messageType, PushMessage pushMessage) {

            }
        };

    }

    /**
     * trackApp.isRegisterReceiver is an application-wide flag, so only one registration exists
     * across screen instances. The partial wake lock and the receiver are created lazily and
     * reused.
     */
    private void registerReceiver() {
        if (!trackApp.isRegisterReceiver) {
            if (null == wakeLock) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }


            // 注册监听
            if (null == trackReceiver) {
                trackReceiver = new TrackReceiver(wakeLock);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            // Listens for screen off, screen on, user present and the Baidu GPS status action.
            BaseActivity.registerOwnReceiver(trackApp, trackReceiver, filter);
            trackApp.isRegisterReceiver = true;
        }

    }

    /**
     * The flag is reset even when this instance holds no receiver object, so a later
     * registerReceiver can register again.
     */
    private void unregisterPowerReceiver() {
        if (trackApp.isRegisterReceiver) {
            if (null != trackReceiver) {
                trackApp.unregisterReceiver(trackReceiver);
            }
            trackApp.isRegisterReceiver = false;
        }
    }


    /**
     * Forwards onPause to the TextureMapView, which needs the activity's lifecycle calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        textureMapView.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Forwards onResume to the map view so rendering restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textureMapView.onResume();

    }

    /**
     * Lets the map view save its state into the same bundle that onCreate later passes back to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        textureMapView.onSaveInstanceState(outState);

    }

    /**
     * im_end ends the run, im_star resumes it and im_stop pauses it, each with its own sound
     * except im_end. btn_shangchuan uploads, im_up shows or hides the map, and tv_more_common
     * leaves the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_end:
                end();
                break;
            case R.id.im_star:
                SoundPlayUtils.play(2);
                startTimer();
                break;
            case R.id.im_stop:
                SoundPlayUtils.play(1);
                stopTimer();
                break;
            case R.id.btn_shangchuan:
                // The upload only runs after end() has built a summary.
                if (localIntervalStep != null) {
                    submitResults(localIntervalStep);
                }
                break;
            case R.id.im_up:
                if (isPress) {
                    im_up.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_off));
                    rl_map.setVisibility(View.GONE);
                    isPress = false;
                } else {
                    isPress = true;
                    im_up.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_on));
                    rl_map.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.tv_more_common:
                // Leaves the screen the same way Back does, keeping the stored run so it can
                // resume. It also broadcasts isRun "1" on TAG.
                finish();
                stopTimer();
                Intent intent = new Intent();
                intent.putExtra("run", "run");
                intent.setAction(NewRunFragment.TAG);
                sendBroadcast(intent);
                Intent intent1 = new Intent();
                intent1.setAction(TAG);
                intent1.putExtra("isRun", "1");
                sendBroadcast(intent1);
                break;
        }
    }
}
