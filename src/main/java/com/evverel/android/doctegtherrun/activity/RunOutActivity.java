/*
 * Runs one outdoor run: it registers the run with the server, starts the trace client's tracing
 * and gathering, and while active ticks a one-second clock and polls the processed history track
 * once per second. Each history response redraws the route and recomputes the distance, calorie,
 * metre and average-speed texts, drives the training progress bar, and can start a spoken
 * announcement built from chained MediaPlayer clips. Ending reads the displayed texts back into a
 * LocalIntervalStep, asks for confirmation and uploads it with the collected coordinates, and
 * server replies return through the shared Handler by message code. The run id and start time
 * persist in SharedPrefHelper, so a reopened screen resumes the run instead of registering a new
 * one.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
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
import com.amap.api.track.AMapTrackClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.MyLatLng;
import com.evverel.android.doctegtherrun.fragment.NewRunFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.trace.BaiduBitmapUtil;
import com.evverel.android.doctegtherrun.trace.CommonUtil;
import com.evverel.android.doctegtherrun.trace.CurrentLocation;
import com.evverel.android.doctegtherrun.trace.MapUtils;
import com.evverel.android.doctegtherrun.trace.TrackReceiver;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.evverel.android.doctegtherrun.utils.SoundPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动界面
 */
public class RunOutActivity extends BaseActivity {
    private AMapTrackClient aMapTrackClient;
    /**
     * Also used as the broadcast action for the run-state intents this screen sends.
     */
    public static final String TAG = RunOutActivity.class.getName();
    private TextView tx_run_num, tx_time, tx_calorie, tx_activity_time, tx_run_num_off, tx_km;
    private ImageView im_star, im_end, im_stop, im_up;
    private LinearLayout ll_ll_02, ll_ll_03, ll_data, btn_shangchuan, ll_pro;
    private TextView tv_title_common, tv_more_common;
    private Context context;
    private ProgressBar ps_train;
    private RelativeLayout ll_star, ll_stop, ll_end, rl_map, rl_data_off, rl_re_body;
    /**
     * Start coordinates from the launching intent, 0.0 when the extra is missing; used to center
     * the map and place the first marker.
     */
    private Double la, lo;
    private MediaPlayer mp;
    /**
     * Summary built by end(); it stays null until then, so the upload button does nothing before a
     * run is ended.
     */
    LocalIntervalStep localIntervalStep;
    /**
     * Rebuilt from scratch on every history callback, because each query covers the whole run from
     * its stored start time.
     */
    List<LatLng> points;
    private MediaPlayer player;
    /**
     * Coordinates from the latest history callback; shouDialog serializes them into json when the
     * user confirms the end.
     */
    private List<MyLatLng> myLatLngs;
    /**
     * Server id from a successful start reply; the same value is stored through
     * SharedPrefHelper.setRunid and read back as objId on upload.
     */
    private String id_intervalstep;
    public BaiduMap mBaiduMap;
    private MapView map_view;
    /**
     * Elapsed run seconds, raised by one on each timer tick and recomputed from the stored start
     * time when a run resumes.
     */
    private int time = 0;
    /**
     * stopTimer cancels both timers and sets them to null, so startTimer must build new ones,
     * because a cancelled Timer cannot schedule again.
     */
    private Timer hisTimer = new Timer();
    private Timer timer = new Timer();
    private SoftApplication trackApp = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;
    private MapUtils mapUtil = null;
    /**
     * JSON of myLatLngs, set when the end is confirmed and sent as the coordinate parameter or
     * saved for a later upload.
     */
    private String json;
    public OnTraceListener traceListener = null;
    private OnTrackListener trackListener = null;
    /**
     * True while the map panel is shown; toggled by the im_up button.
     */
    private boolean isPress = true;
    /**
     * True while the full data panel is shown; toggled by tapping the map.
     */
    private boolean isShow = true;
    /**
     * Index n plays the clip for the number n, so valid indices run from 0 to 100; a larger index
     * throws ArrayIndexOutOfBoundsException, which each play method catches and prints.
     */
    private int[] idArr = {R.raw.m_0, R.raw.m_1, R.raw.m_2, R.raw.m_3, R.raw.m_4, R.raw.m_5,
            R.raw.m_6, R.raw.m_7, R.raw.m_8, R.raw.m_9, R.raw.m_10, R.raw.m_11, R.raw.m_12, R.raw.m_13, R.raw.m_14, R.raw.m_15,
            R.raw.m_16, R.raw.m_17, R.raw.m_18, R.raw.m_19, R.raw.m_20, R.raw.m_21, R.raw.m_22, R.raw.m_23, R.raw.m_24, R.raw.m_25,
            R.raw.m_26, R.raw.m_27, R.raw.m_28, R.raw.m_29, R.raw.m_30, R.raw.m_31, R.raw.m_32, R.raw.m_33, R.raw.m_34, R.raw.m_35,
            R.raw.m_36, R.raw.m_37, R.raw.m_38, R.raw.m_39, R.raw.m_40, R.raw.m_41, R.raw.m_42, R.raw.m_43, R.raw.m_44, R.raw.m_45,
            R.raw.m_46, R.raw.m_47, R.raw.m_48, R.raw.m_49, R.raw.m_50, R.raw.m_51, R.raw.m_52, R.raw.m_53, R.raw.m_54, R.raw.m_55,
            R.raw.m_56, R.raw.m_57, R.raw.m_58, R.raw.m_59, R.raw.m_60, R.raw.m_61, R.raw.m_62, R.raw.m_63, R.raw.m_64, R.raw.m_65,
            R.raw.m_66, R.raw.m_67, R.raw.m_68, R.raw.m_69, R.raw.m_70, R.raw.m_71, R.raw.m_72, R.raw.m_73, R.raw.m_74, R.raw.m_75,
            R.raw.m_76, R.raw.m_77, R.raw.m_78, R.raw.m_79, R.raw.m_80, R.raw.m_81, R.raw.m_82, R.raw.m_83, R.raw.m_84, R.raw.m_85,
            R.raw.m_86, R.raw.m_87, R.raw.m_88, R.raw.m_89, R.raw.m_90, R.raw.m_91, R.raw.m_92, R.raw.m_93, R.raw.m_94, R.raw.m_95,
            R.raw.m_96, R.raw.m_97, R.raw.m_98, R.raw.m_99, R.raw.m_100};
    /**
     * Created on the main thread, so every case below runs on the UI thread even when the message
     * is sent from a Timer thread or a network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Tick message from the timer task; redraws the clock from the current time
                    // value.
                    updateClockUI(time);
                    break;
                // Reply to the start request sent by init(); statusCode 1 is the only value that
                // starts the run.
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getIntValue("statusCode") == 1) {
                        id_intervalstep = response.getString("data");
                        SharedPrefHelper.getInstance(context).setRunning("1");
                        SharedPrefHelper.getInstance(context).setRunid(id_intervalstep);
                        // Start in epoch seconds; queryHistoryTrack uses it as the query start and
                        // a resumed screen uses it to rebuild the elapsed time, so it must be
                        // stored before the timers start.
                        SharedPrefHelper.getInstance(context).setRunStar((int) (System.currentTimeMillis() / 1000));
                        Intent intent = new Intent();
                        intent.setAction(RunOutActivity.TAG);
                        intent.putExtra("isRun", "1");
                        sendBroadcast(intent);
                        // Tracing, gathering and the timers start only after the server accepted
                        // the run, so an unregistered run records nothing.
                        starTrace();
                        starGather();
                        startTimer();
                        SoundPlayUtils.play(5);
                    }
                    break;
                case 1000:
                    // Only a toast is shown; no request is retried here.
                    showToast("与服务器同步数据不成功，请保持此页面，稍后重试");
                    break;
                case 1005:
                    // The loading dialog opened by submitResults is closed before the status is
                    // checked, so it goes away on both success and failure.
                    LoadDialog.dismiss(RunOutActivity.this);
                    JSONObject response1 = (JSONObject) msg.obj;
                    if (response1.getIntValue("statusCode") == 1) {
                        showToast("数据保存成功");
                        // On success the stored run state is cleared, the history screen opens,
                        // listeners learn the run ended, and tracing and gathering stop; returning
                        // skips the failure toast.
                        finish();
                        SharedPrefHelper.getInstance(RunOutActivity.this).clearRun();
                        Intent intent = new Intent();
                        intent.setAction(RunOutActivity.TAG);
                        intent.putExtra("is", "1");
                        sendBroadcast(intent);
                        startActivity(new Intent(RunOutActivity.this, HistoryRecordActivity.class));
                        Intent intent1 = new Intent();
                        intent1.putExtra("finsh", "1");
                        intent1.setAction(NewRunFragment.TAG);
                        sendBroadcast(intent1);
                        Intent intent2 = new Intent();
                        intent2.setAction(RunOutActivity.TAG);
                        intent2.putExtra("isRun", "1");
                        sendBroadcast(intent2);
                        stopTrance();
                        return;
                    } else {
                        showToast("数据保存不成功,请稍后重试");
                    }
                    break;
            }
        }

    };

    /**
     * Initial tick task: it runs on the Timer thread, hops to the UI thread to raise time, then
     * sends message 1 so the handler redraws the clock.
     */
    TimerTask task = new TimerTask() {
        public void run() {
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
     * Initial polling task; every run asks the trace client for the whole track so far.
     */
    TimerTask hisTask = new TimerTask() {
        public void run() {
            queryHistoryTrack();
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_run_out);
        // The application context is kept for SharedPrefHelper calls that outlive this screen's
        // view work.
        context = getApplicationContext();
    }

    /**
     * Filled by playKilometersReminder from the clock text and read by the chained play methods as
     * indices into idArr.
     */
    int hour;
    int minute;
    int second;

    @Override
    public void dealLogicBeforeInitView() {
        la = getIntent().getDoubleExtra("la", 0.0);
        lo = getIntent().getDoubleExtra("lo", 0.0);
        // A player must exist before the first announcement, because playAlready releases mp
        // before creating the next clip.
        mp = MediaPlayer.create(this, idArr[0]);
        BaiduBitmapUtil.init();
    }

    int startTime;
    int endTime;

    /**
     * 上传开始记录  返回IntervalStepId
     */
    private void init() {
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());

            map.put("begintime", NewMainActivity.getTodayTime());

            NetUtil.executeHttpRequest(this, map, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1002);

        } else {
            showToast("GPS不可用请检查网络");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the clock and the polling; tracing and gathering are stopped only by stopTrance,
        // which is called after a successful save or a discard.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (hisTimer != null) {
            hisTimer.cancel();
            hisTimer = null;
        }
        mapUtil.clear();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    @Override
    public void initView() {
        btn_shangchuan = findViewById(R.id.btn_shangchuan);
        ps_train = findViewById(R.id.ps_train);
        ll_pro = findViewById(R.id.ll_pro);
        btn_shangchuan.setOnClickListener(this);
        initListener();
        im_up = findViewById(R.id.im_up);
        im_up.setOnClickListener(this);

        ll_ll_02 = findViewById(R.id.ll_ll_02);
        ll_ll_03 = findViewById(R.id.ll_ll_03);
        ll_data = findViewById(R.id.ll_data);
        rl_data_off = findViewById(R.id.rl_data_off);
        trackApp = (SoftApplication) getApplicationContext();
        map_view = findViewById(R.id.map_view);
        mBaiduMap = map_view.getMap();
        mapUtil = MapUtils.getInstance();
        mapUtil.init((MapView) findViewById(R.id.map_view));
        // Taken from the application context; used later for the partial wake lock and the
        // battery-optimization check in onResume.
        powerManager = (PowerManager) trackApp.getSystemService(POWER_SERVICE);
        tx_run_num = findViewById(R.id.tx_run_num);
        tx_time = findViewById(R.id.tx_time);
        tx_calorie = findViewById(R.id.tx_calorie);
        tx_activity_time = findViewById(R.id.tx_activity_time);
        tx_run_num_off = findViewById(R.id.tx_run_num_off);
        tx_km = findViewById(R.id.tx_km);
        im_star = findViewById(R.id.im_star);
        im_end = findViewById(R.id.im_end);
        im_stop = findViewById(R.id.im_stop);
        tv_title_common = findViewById(R.id.tv_title_common);
        ll_star = findViewById(R.id.ll_star);
        ll_stop = findViewById(R.id.ll_stop);
        ll_end = findViewById(R.id.ll_end);
        rl_re_body = findViewById(R.id.rl_re_body);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                // Each map tap swaps between the full data panel and the compact one.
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

            /**
             地图内 Poi 单击事件回调函数

             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves the POI tap unconsumed.
                return false;
            }
        });
        rl_map = findViewById(R.id.rl_map);
        rl_data_off = findViewById(R.id.rl_data_off);
        tv_more_common = findViewById(R.id.tv_more_common);
        tv_more_common.setOnClickListener(this);

    }


    @Override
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
            starTrace();
            starGather();
            time = ((int) (System.currentTimeMillis() / 1000)) - SharedPrefHelper.getInstance(context).getRunStar();
            startTimer();
        }
        rl_re_body.setOnClickListener(this);
        mapUtil.setCenter(new LatLng(la, lo));
        mapUtil.addMarker(new LatLng(la, lo));
        // Mode 1 is the distance-training mode: the progress bar appears, the distance texts
        // change color and the title shows the target kilometres stored with getModeNum.
        if (SharedPrefHelper.getInstance(this).getMode() != 0) {
            switch (SharedPrefHelper.getInstance(this).getMode()) {
                case 1:
                    ll_pro.setVisibility(View.VISIBLE);
                    tx_run_num.setTextColor(0xffface20);
                    tx_run_num_off.setTextColor(0xffface20);
                    tv_title_common.setText(SharedPrefHelper.getInstance(this).getModeNum() + "公里训练");
                    break;
            }
        }


    }

    /**
     * 开始采集
     */

    private void starGather() {
        trackApp.mClient.startGather(traceListener);
    }

    /**
     * 结束保存运动记录
     */
    private void end() {
        // The summary is read from what the screen currently shows; a displayed distance below
        // 0.01, such as "0.00", offers only a discard, while anything larger offers the save
        // dialog.
        String endTime = NewMainActivity.getTodayTime();
        localIntervalStep = GetPageData(endTime);
        if (Double.parseDouble(localIntervalStep.getKm()) < 0.01) {
            shouNothingDialog();
        } else {
            shouDialog(localIntervalStep);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen without ending the run: the clock stops, listeners are told the
        // run continues, tracing keeps going and the stored run id stays, so reopening resumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            stopTimer();
            Intent intent = new Intent();
            intent.putExtra("run", "run");
            intent.setAction(NewRunFragment.TAG);
            sendBroadcast(intent);
            Intent intent1 = new Intent();
            intent1.setAction(RunOutActivity.TAG);
            intent1.putExtra("isRun", "1");
            sendBroadcast(intent1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始追踪
     */
    private void starTrace() {
        trackApp.mClient.startTrace(trackApp.mTrace, traceListener);
    }


    @Override
    public void onClickEvent(View view) {
        // Pause stops only the clock and the polling; gathering keeps running until the run is
        // saved or discarded.
        switch (view.getId()) {
            case R.id.im_end:
                end();
                break;
            case R.id.im_stop:
                SoundPlayUtils.play(1);
                showProgressDialog();
                stopTimer();
                dismissProgressDialog();
                break;
            case R.id.im_star:
                SoundPlayUtils.play(2);
                showProgressDialog();
                startTimer();
                dismissProgressDialog();
                break;
            case R.id.btn_shangchuan:
                // localIntervalStep is set only by end(), so uploads are possible only after a run
                // has been ended.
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
            case R.id.rl_re_body:
                showToast("敬请期待");
                break;
            case R.id.tv_more_common:
                // Behaves the same as the back key: the screen closes but the run stays active.
                finish();
                stopTimer();
                Intent intent = new Intent();
                intent.putExtra("run", "run");
                intent.setAction(NewRunFragment.TAG);
                sendBroadcast(intent);
                Intent intent1 = new Intent();
                intent1.setAction(RunOutActivity.TAG);
                intent1.putExtra("isRun", "1");
                sendBroadcast(intent1);
                break;
        }
    }

    /**
     * 数据上传框
     */
    private void shouUploadDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_upload);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Offsets the dialog window 300 pixels up from its default position; the same offset is
        // used by the other two dialogs.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                finish();

                // Clearing the stored run means the next visit registers a new run instead of
                // resuming this one.
                SharedPrefHelper.getInstance(RunOutActivity.this).clearRun();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                if (localIntervalStep != null) {
                    Log.e("localIntervalStep", JSON.toJSONString(localIntervalStep));
                    Log.e("json", json);
                    // Summary and coordinates are saved as JSON strings; json was set when the end
                    // was confirmed.
                    SharedPrefHelper.getInstance(context).setRunData(JSON.toJSONString(localIntervalStep));
                    SharedPrefHelper.getInstance(context).setRunDataid(json);
                    finish();
                }

            }
        });
    }

    /**
     * 不保存相关数据dialog
     */

    private void shouNothingDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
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
                startTimer();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                finish();
                stopTrance();
                SharedPrefHelper.getInstance(RunOutActivity.this).clearRun();
                Intent intent = new Intent();
                intent.putExtra("running", "running");
                intent.setAction(NewRunFragment.TAG);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * 停止采集与追踪
     */
    private void stopTrance() {
        // Gathering is stopped before tracing; the stop-trace callback then clears the application
        // flags and unregisters the screen receiver.
        trackApp.mClient.stopGather(traceListener);
        trackApp.mClient.stopTrace(trackApp.mTrace, traceListener);
    }

    /**
     * 结束运动提醒dialog
     */
    private void shouDialog(final LocalIntervalStep localIntervalStep) {
        final Dialog dia = new Dialog(this, R.style.dialog);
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
                // myLatLngs holds the points from the most recent history callback, so the saved
                // route is the one drawn at that moment.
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
                Intent intent = new Intent();
                intent.putExtra("running", "running");
                intent.setAction(NewRunFragment.TAG);
                sendBroadcast(intent);
            }
        });
    }


    /**
     * 上传数据到服务器
     */
    private void submitResults(LocalIntervalStep localIntervalStepbean) {
        // objId is the run id stored when the start request succeeded; the reply arrives as
        // message 1005. Without network the user gets the save-for-later dialog instead.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("endtime", localIntervalStepbean.getEndTime());
            map.put("mileage", localIntervalStepbean.getKm());
            map.put("calore", localIntervalStepbean.getCalore());
            map.put("steps", localIntervalStepbean.getSteps());
            map.put("speed", localIntervalStepbean.getSpeed());
            map.put("objId", SharedPrefHelper.getInstance(context).getRunid());
            map.put("timeConsuming", localIntervalStepbean.getTimeConsuming());
            map.put("coordinate", json);
            map.put("flag", "1");
            Log.e("jsonbean", JSON.toJSONString(map));
            LoadDialog.show(this, "上传中");
            NetUtil.executeHttpRequest(this, map, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1005);

        } else {
            shouUploadDialog();
        }
    }

    /**
     * 获取页面整理好的数据
     */
    private LocalIntervalStep GetPageData(String endTime) {
        LocalIntervalStep localIntervalStep = new LocalIntervalStep();
        String timeConsuming = tx_time.getText().toString().trim();
        String km = tx_run_num.getText().toString().trim();
        String calorie = tx_calorie.getText().toString().trim();
        String speed = tx_activity_time.getText().toString().trim();
        String step = tx_km.getText().toString().trim();
        Log.e("time", timeConsuming);
        localIntervalStep.setSpeed(speed);
        localIntervalStep.setSteps(step);
        localIntervalStep.setCalore(calorie);
        localIntervalStep.setKm(km);
        localIntervalStep.setEndTime(endTime);
        localIntervalStep.setTimeConsuming(String.valueOf(RunUtil.StringFortime(timeConsuming)));
        return localIntervalStep;
    }

    private void updateClockUI(int time) {
        tx_time.setText(secToTime(time));
    }

    /**
     * Formats seconds as HH:MM:SS. 59 gives minute 0 and "00:00:59"; 3725 gives minute 62, then
     * hour 1, minute 2, second 3725 - 3600 - 120 = 5, so "01:02:05". Zero or less gives
     * "00:00:00", and 360000 seconds or more gives hour 100 and is capped at "99:59:59".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; negative values and values of 10 or more
     * are returned as plain digits.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Shows the pause control and hides end and start, animating only when both shared animations
     * exist. It rebuilds any timer or task that stopTimer set to null, restarts gathering and
     * schedules both tasks to run at once and then every 1000 ms.
     */
    private void startTimer() {
        if (NewMainActivity.mShowAction != null & NewMainActivity.mHiddenAction != null) {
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
            // Replacement tick task: unlike the initial one it raises time on the Timer thread and
            // relies on message 1 alone for the UI update.
            task = new TimerTask() {
                public void run() {
                    time++;
                    handler.sendEmptyMessage(1);
                }
            };
        }
        if (hisTask == null) {
            hisTask = new TimerTask() {
                public void run() {
                    queryHistoryTrack();
                }
            };
        }

        starGather();
        try {
            // If the timers are still running, scheduling the same task again throws
            // IllegalStateException, which the empty catch swallows, so a repeated call only
            // resets the buttons and restarts gathering.
            if (timer != null & (task != null & hisTimer != null) & hisTask != null) {
                timer.schedule(task, 0, 1000);
                hisTimer.schedule(hisTask, 0, 1000);
            }
        } catch (Exception e) {

        }

    }

    int simpleReturn = 0;
    int isProcessed = 0;
    String processOption = null;
    int pageSize = 5000;
    int pageIndex = 1;
    private Double com_2 = 0.0;
    /**
     * Last whole kilometre announced; starting at 0 means the first announcement comes at 1 km.
     */
    private int lastKilometer = 0;
    /**
     * Whole-kilometre part of the displayed distance; also the idArr index for the spoken
     * distance.
     */
    private int currentKilometer = 0;

    /**
     * 公里数播报
     */
    private void playKilometersReminder() {
        String totalTime = tx_time.getText().toString();
        hour = Integer.parseInt(totalTime.substring(1, 2));
        minute = Integer.parseInt(totalTime.substring(3, 5));
        second = Integer.parseInt(totalTime.substring(6));
        playAlready();

    }

    /**
     * 播放已经跑了
     */
    private void playAlready() {
        try {
            // Releasing here also cuts off an announcement still playing, so a new one replaces
            // the old one.
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_already_ran);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playNumKm();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放公里数
     */
    private void playNumKm() {
        try {
            mp.release();
            // Indexed by whole kilometres; beyond 100 the lookup throws and the chain stops before
            // saying anything more.
            mp = MediaPlayer.create(this, idArr[currentKilometer]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playKm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放公里
     */
    private void playKm() {
        try {
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_kilometer);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playConsuming();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放用时
     */
    private void playConsuming() {
        try {
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_time_use);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playHourNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放小时数
     */
    private void playHourNum() {
        try {
            mp.release();
            // Hour index from playKilometersReminder.
            mp = MediaPlayer.create(this, idArr[hour]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playHour();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放小时
     */
    private void playHour() {
        try {
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_hour);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playMinNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放分数
     */
    private void playMinNum() {
        try {
            mp.release();
            // Minute index, 0 to 59 from the clock text.
            mp = MediaPlayer.create(this, idArr[minute]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playMin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放分
     */
    private void playMin() {
        try {
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_minute);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playSecondNum();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放秒数
     */
    private void playSecondNum() {
        try {
            mp.release();
            // Second index, 0 to 59 from the clock text.
            mp = MediaPlayer.create(this, idArr[second]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playSecond();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放秒
     */
    private void playSecond() {
        try {
            mp.release();
            mp = MediaPlayer.create(this, R.raw.m_second);
            mp.start();
            // Last clip of the chain; its empty listener ends the announcement and the player
            // stays in mp until the next release.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each history query result. It keeps points whose latitude and longitude are both
     * non-zero, draws the route once there are at least two, and recomputes every run figure from
     * the full response.
     */
    OnTrackListener ontrackListener = new OnTrackListener() {
        @Override
        public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
            if (historyTrackResponse.getTrackPoints() != null) {
                points = new ArrayList<>();
                myLatLngs = new ArrayList<>();
                List<Double> speeds = new ArrayList<>();
                points.clear();
                for (TrackPoint trackPoint : historyTrackResponse.getTrackPoints()) {

                    // The non-short-circuit & still evaluates both getters, but the result is the
                    // same as with &&.
                    if (trackPoint.getLocation().getLatitude() != 0 & trackPoint.getLocation().getLongitude() != 0) {
                        LatLng latLng = new LatLng(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude());
                        MyLatLng myLatLng = new MyLatLng();
                        myLatLng.setLatitude(trackPoint.getLocation().getLatitude());
                        myLatLng.setLongitude(trackPoint.getLocation().getLongitude());
                        speeds.add(Double.valueOf(trackPoint.getSpeed()));
                        points.add(latLng);
                        myLatLngs.add(myLatLng);
                    }

                }
                try {
                    if (points.size() > 1) {
                        // The drawing error is swallowed so the figures below are still updated.
                        mapUtil.drawNowHistoryTrack(points, SortType.asc);
                    }
                } catch (Exception e) {

                }

                String run_num;
                String[] a = (String.valueOf(historyTrackResponse.getDistance() / 1000)).split("\\.");
                Log.e("time", time + "长度" + a.length);
                // Distance of 1 or less leaves all texts unchanged. Otherwise the distance divided
                // by 1000 is shown with its fraction cut to two digits when it has more than four:
                // 1234.5678 becomes 1.2345678 and shows as "1.23" (truncated, not rounded), while
                // 1234.5 becomes 1.2345 and shows unchanged, and 1500 shows as "1.5".
                if (historyTrackResponse.getDistance() > 1) {
                    if (String.valueOf(historyTrackResponse.getDistance() / 1000).equals("0.0")) {
                        run_num = "0" + "." + "0" + "0";
                        tx_run_num.setText(run_num);
                        tx_run_num_off.setText(run_num);
                    } else {

                        if (String.valueOf(historyTrackResponse.getDistance() / 1000).split("\\.")[1].length() > 4) {
                            run_num = String.valueOf(historyTrackResponse.getDistance() / 1000).split("\\.")[0] + "." + String.valueOf(historyTrackResponse.getDistance() / 1000).split("\\.")[1].substring(0, 2);
                            tx_run_num.setText(run_num);
                            tx_run_num_off.setText(run_num);
                        } else {
                            run_num = historyTrackResponse.getDistance() / 1000 + "";
                            tx_run_num.setText(run_num);
                            tx_run_num_off.setText(run_num);
                        }
                    }

                    // Calories are computed from the distance text by RunUtil.kmTOCal and shown
                    // without their decimal part.
                    tx_calorie.setText(RunUtil.kmTOCal(run_num).split("\\.")[0]);
                    // Metres are the distance text times 1000 cut before the decimal point, for
                    // example "1.5" gives 1500.0 and shows "1500".
                    tx_km.setText(String.valueOf(Double.parseDouble(run_num) * 1000).substring(0, String.valueOf(Double.parseDouble(run_num) * 1000).indexOf(".")) + "");


                } else {
                    // This value feeds only the progress bar below; the text views keep their
                    // previous contents.
                    run_num = "0.00";
                }
                if (SharedPrefHelper.getInstance(RunOutActivity.this).getMode() == 1) {
                    // Progress is distance over target times 100, so 2.5 km of a 5 km target gives
                    // 50.
                    Double proportion = Double.valueOf(run_num) / Double.valueOf(SharedPrefHelper.getInstance(RunOutActivity.this).getModeNum());
                    ps_train.setProgress((int) (proportion * 100));
                }

                if (!tx_run_num.getText().toString().equals("0.00")) {
                    try {
                        currentKilometer = Integer.parseInt(tx_run_num.getText().toString().split("\\.")[0]);
                        Log.e("当前公里数", "" + currentKilometer);
                        Log.e("当前公里数", "" + currentKilometer);
                        // Announces once whenever the whole kilometres rise by one or more since
                        // the last announcement; a jump from 1 to 3 is spoken once, as 3.
                        if ((currentKilometer - lastKilometer > 1 || (currentKilometer - lastKilometer == 1))) {
                            lastKilometer = currentKilometer;

                            playKilometersReminder();

                        }


                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.e("当前公里数", "异常了");
                    }
                }
                // With more than two points the average of the point speeds is multiplied by 3.6;
                // a result longer than five characters is cut to four, so 12.3456 shows "12.3" and
                // 9.87654 shows "9.87".
                if (speeds.size() > 2) {
                    Double dou = 0.0;
                    for (int i = 0; i < speeds.size(); i++) {

                        dou += speeds.get(i);

                    }
                    Double km = (dou / speeds.size()) * 3.6;
                    if (String.valueOf(km).length() > 5) {
                        tx_activity_time.setText(String.valueOf(km).substring(0, 4));
                    } else {
                        tx_activity_time.setText(km + "");
                    }


                }

                Log.e("里程数2", historyTrackResponse.getDistance() + "");
            }

        }

    };

    /**
     * Runs on the Timer thread once per second. It asks for the whole run, from the stored start
     * to now, for the entity named by the user id: one page of up to 4000 denoised points in
     * bd09ll coordinates, with a 100 radius threshold and walking mode. The result goes to
     * ontrackListener.
     */
    private void queryHistoryTrack() {

        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
        historyTrackRequest.setServiceId(trackApp.serviceId);
        historyTrackRequest.setEntityName(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
        historyTrackRequest.setStartTime(SharedPrefHelper.getInstance(context).getRunStar());
        historyTrackRequest.setEndTime((int) (System.currentTimeMillis() / 1000));
        historyTrackRequest.setPageIndex(1);
        historyTrackRequest.setPageSize(4000);
        historyTrackRequest.setProcessed(true);

        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.walking);
        historyTrackRequest.setCoordTypeOutput(CoordType.bd09ll);
        historyTrackRequest.setProcessOption(processOption);
        trackApp.mClient.queryHistoryTrack(historyTrackRequest, ontrackListener);
    }

    /**
     * Shows end and start and hides pause, then cancels and nulls both timers and both tasks; a
     * cancelled Timer or TimerTask cannot be scheduled again, so startTimer builds new ones.
     * Tracing and gathering keep running.
     */
    private void stopTimer() {
        if (NewMainActivity.mShowAction != null & NewMainActivity.mHiddenAction != null) {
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
        if (hisTask != null) {
            hisTask.cancel();
            hisTask = null;
        }
        if (hisTimer != null) {
            hisTimer.cancel();
            hisTimer = null;
        }
    }


    /**
     * Builds both trace callbacks. The latest-point callback ignores non-zero status, missing
     * points and zero coordinates, converts the point to map coordinates, stores it in
     * CurrentLocation and moves the map marker.
     */
    private void initListener() {
        trackListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                if (0 != response.getStatus()) {
                    return;
                }
                LatestPoint point = response.getLatestPoint();
                if (null == point || CommonUtil.isZeroPoint(point.getLocation().getLatitude(), point
                        .getLocation().getLongitude())) {
                    return;
                }

                LatLng currentLatLng = MapUtils.convertTrace2Map(point.getLocation());
                if (null == currentLatLng) {
                    return;
                }
                CurrentLocation.locTime = point.getLocTime();
                CurrentLocation.latitude = currentLatLng.latitude;
                CurrentLocation.longitude = currentLatLng.longitude;

                if (null != mapUtil) {
                    mapUtil.updateStatus(currentLatLng, true);
                }
            }

        };
        traceListener = new OnTraceListener() {
            @Override
            public void onBindServiceCallback(int errorNo, String message) {
                // A failed bind closes the screen, since no track could be recorded.
                if (0 == errorNo) {
                    showToast("轨迹服务连接成功");
                } else {
                    showToast("轨迹服务连接失败，可能无法正常记录轨迹");
                    finish();
                }
            }

            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                Log.e("errorNo", errorNo + "");
                // Codes 10005 and 10006 are handled like 0; the started flag is saved in the
                // application and its preferences before the screen receiver is registered.
                if (0 == errorNo || 10005 == errorNo || 10006 == errorNo) {
                    trackApp.isTraceStarted = true;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.putBoolean("is_trace_started", true);
                    editor.apply();
                    registerReceiver();
                }
            }

            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // 0 and 11004 count as stopped: both flags are cleared in memory and in
                // preferences, and the receiver is unregistered.
                if (0 == errorNo || 11004 == errorNo) {
                    trackApp.isTraceStarted = false;
                    trackApp.isGatherStarted = false;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.remove("is_trace_started");
                    editor.remove("is_gather_started");
                    editor.apply();
                    unregisterPowerReceiver();
                    showToast("轨迹服务已经停止");
                }
            }

            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                Log.e("errorNo", errorNo + "");
                // 0 and 12003 count as gathering started; listeners are told a run is active.
                if (0 == errorNo || 12003 == errorNo) {
                    trackApp.isGatherStarted = true;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.putBoolean("is_gather_started", true);
                    editor.apply();
                    Intent intent = new Intent();
                    intent.setAction(RunOutActivity.TAG);
                    intent.putExtra("isRun", "1");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // 0 and 13003 count as gathering stopped.
                if (0 == errorNo || 13003 == errorNo) {
                    trackApp.isGatherStarted = false;
                    SharedPreferences.Editor editor = trackApp.trackConf.edit();
                    editor.remove("is_gather_started");
                    editor.apply();
                }
            }

            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {

            }
        };
    }

    /**
     * The application-wide flag allows only one registration across screens. A partial wake lock
     * is created once and handed to TrackReceiver, which listens for screen on, screen off, user
     * present and GPS status actions.
     */
    private void registerReceiver() {
        if (!trackApp.isRegisterReceiver) {
            if (null == wakeLock) {
                wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }

            if (null == trackReceiver) {
                trackReceiver = new TrackReceiver(wakeLock);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");

            BaseActivity.registerOwnReceiver(trackApp, trackReceiver, filter);
            trackApp.isRegisterReceiver = true;
        }
    }

    private void unregisterPowerReceiver() {
        // The flag is cleared even when no receiver object exists, so a later registerReceiver can
        // register again.
        if (trackApp.isRegisterReceiver) {
            if (null != trackReceiver) {
                trackApp.unregisterReceiver(trackReceiver);
            }
            trackApp.isRegisterReceiver = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity lifecycle through MapUtils.
        mapUtil.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
        // On API 23 and above, every resume asks the user to exempt the app from battery
        // optimizations until granted; a failure to open that settings screen is only printed.
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = trackApp.getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
