/*
 * Hosts the app's main screen: a bottom bar of five controls swaps tab fragments inside one
 * container, restyles every tab icon and label together, and a run button opens a run screen once
 * a location fix arrives. During setup it registers a broadcast receiver, starts push-alias
 * registration, asks the server for the unread-message count and today's steps, and takes a wake
 * lock. Server replies arrive on mHandler, keyed by request code: 1005 for the run upload, 1030
 * for the message count, 1060 for steps, and 1000 for any failure. Step-service replies arrive on
 * the activity's own Handler.Callback, which polls the service every five seconds. Cached run
 * identifiers in SharedPrefHelper decide whether the run button resumes a run and whether the back
 * key exits or warns.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.trace.Trace;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.Step;
import com.evverel.android.doctegtherrun.fragment.ActivityFragment;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.FriendFragment;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ExampleUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.SoundPlayUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Implements Handler.Callback so that both mGetReplyMessenger and delayHandler deliver their
 * messages to handleMessage on the thread that created the activity.
 */
public class MainActivity extends BaseActivity implements Handler.Callback {

    public static final String TAG = MainActivity.class.getName(); // 作为接收广播的Intent过滤器的action
    private ImageButton mNote, mPatient, mRuunning, mSetting, mSettingTime;
    private TextView title;
    /**
     * Caches one fragment per tab, keyed by the fragment class name, so later tab switches can
     * hide and show existing fragments instead of building new ones.
     */
    private Map<String, Fragment> map;
    private Fragment fragment;
    private LinearLayout ll_head;
    /**
     * Milliseconds between one step reply and the next step request sent to the bound service.
     */
    private long TIME_INTERVAL = 5000;
    /**
     * Built in dealLogicBeforeInitView and null until then; mShowAction slides a view down from
     * one of its own heights above, and mHiddenAction slides it back up.
     */
    public static Animation mShowAction;
    public static Animation mHiddenAction;
    private ImageView im_run;
    private ImageView iv_unread_tip;
    private ImageView mBtnShare;
    private Handler delayHandler;
    /**
     * An empty key means no tab fragment has been placed yet, which makes hideChangeFragment use
     * replace instead of hide/add.
     */
    private String mCurrentFragMentKey = "";
    /**
     * Passed as replyTo on every request to the step service, so the service's answers come back
     * to handleMessage.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
    private int numMessage = 0;
    /**
     * Runs sound-pool initialisation off the UI thread; initView starts it once.
     */
    public class MyThread extends Thread {
        private static final String TAG = "My Thread ===> ";

        @Override
        public void run() {
            SoundPlayUtils.init(MainActivity.this);
        }
    }
    //注册新动态
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Handles broadcasts with action TAG and checks extras in a fixed order (dynamic, check,
     * running, run, group), acting only on the first one present. An intent that carries both
     * "check" and "run" therefore only changes the title. An intent with none of them falls
     * through to the "num" count.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Performs the same steps as tapping the circle tab, so another screen can bring the
            // user back to the circle feed.
            if (intent.getStringExtra("dynamic") != null){
                if (ll_head.getVisibility() == View.VISIBLE){
                    ll_head.setVisibility(View.GONE);
                }
                title.setText("圈子");
                mBtnShare.setVisibility(View.VISIBLE);
                setBackResource(R.id.btn_patient);
                hideChangeFragment(CircleFragment.class.getName(), CircleFragment.class);
                setButton(mPatient);
            }else if (intent.getStringExtra("check") != null){
                title.setText(intent.getStringExtra("check"));
            }else if (intent.getStringExtra("running") != null){
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_running_not));
            }else if (intent.getStringExtra("run") != null){
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.menu_run_running_zh));
            }else if (intent.getStringExtra("group") != null){
                if (numMessage != 0) {
                    iv_unread_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_unread_tip.setVisibility(View.INVISIBLE);
                }
            } else{
                // A missing "num" extra reads as 0 and hides the unread dot.
                int number = intent.getIntExtra("num", 0);
                if (number == 0) {
                    iv_unread_tip.setVisibility(View.INVISIBLE);
                } else {
                    iv_unread_tip.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
        // 获取当前包名
        app = (SoftApplication) getApplication();
        String packageName = app.getPackageName();
        String processName = SoftApplication.getProcessName(android.os.Process.myPid());

        // 设置是否为上报进程（即比对当前是否为主进程）
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        // A null process name is treated as the main process, so reports are still uploaded when
        // the name cannot be resolved.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupService();
    }

    //获取步数
    private void initStep() {
        // Requests the user's step record for today's yyyy-MM-dd date; the reply reaches mHandler
        // as what 1060. Without a network it shows a toast and sends no request.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("date", getTodayDate());
            NetUtil.executeHttpRequest(this, map, "https://api.running-app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_STEP.getOpt(), mHandler, 1060);
        } else {
            showToast(getString(R.string.net));
        }
    }

    private void setupService() {
    }

    private Messenger messenger;

    /**
     * When the step service connects, wraps its binder in a Messenger and sends a what-0 request
     * with replyTo set. The first reply then lands in handleMessage case 1, which starts the
     * five-second polling loop.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 通过服务返回的Binder获取其Messenger
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    public void dealLogicBeforeInitView() {
        trackApp = (SoftApplication) getApplicationContext();
        powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
        Log.e("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
        CURRENTDATE = getTodayDate();
        // With RELATIVE_TO_SELF, a fromY of -1.0 starts the view one full height above its resting
        // place, and toY 0 ends it in place.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
    }

    @Override
    public void initView() {
        MyThread myThread = new MyThread();
        myThread.start();

        mBroadcastReceiver = new MainActivity.Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.TAG);
        // Only intents with action TAG reach Receiver; onDestroy unregisters it.
        registerOwnReceiver(this, mBroadcastReceiver, intentFilter);

        // Shares this activity's callback, so the delayed what-2 messages it posts end up in
        // handleMessage.
        delayHandler = new Handler(this);
        map = new HashMap<String, Fragment>();
        ll_head = (LinearLayout) findViewById(R.id.head);
        iv_unread_tip = (ImageView) findViewById(R.id.iv_unread_tip);
        im_run = (ImageView) findViewById(R.id.im_run);

        mBtnShare = (ImageView) findViewById(R.id.btn_more_common);
        title = (TextView) findViewById(R.id.tv_title_common);

        tx_run = (TextView) findViewById(R.id.tx_run);
        tx_friend = (TextView) findViewById(R.id.tx_friend);
        tx_find = (TextView) findViewById(R.id.tx_find);
        tx_activity = (TextView) findViewById(R.id.tx_activity);
        tx_me = (TextView) findViewById(R.id.tx_me);
        mNote = (ImageButton) findViewById(R.id.btn_note);
        mPatient = (ImageButton) findViewById(R.id.btn_patient);
        mSettingTime = (ImageButton) findViewById(R.id.btn_set_time);
        mSetting = (ImageButton) findViewById(R.id.btn_my_setting);

        mBtnShare.setOnClickListener(this);
        mNote.setOnClickListener(this);
        mPatient.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSettingTime.setOnClickListener(this);
        im_run.setOnClickListener(this);
        title.setOnClickListener(this);

        // Simulates a tap on the settings button so the first tab goes through the same click
        // path. Because mCurrentFragMentKey is still empty, hideChangeFragment takes its replace
        // branch.
        mSetting.performClick();
        initMessage();
    }

    private void initMessage() {
        Map<String, String> map = new TreeMap<>();

        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId());
        // The reply reaches mHandler as what 1030 and can only turn the unread dot on.
        NetUtil.executeHttpRequest(this, map, "https://api.running-app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(), mHandler, 1030);
    }

    @Override
    public void dealLogicAfterInitView() {
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = trackApp.getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            // The system prompt is only shown while the app is still subject to battery
            // optimisation. startActivity is wrapped because a device may have no activity for
            // this intent, which throws ActivityNotFoundException.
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
        initStep();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on while this activity is in the foreground; it
        // is released in onPause and acquired again in onResume.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
    }

    private void init() {
        // The push library is initialised before setAlias so that the alias call in mHandler runs
        // against an initialised client.
        JPushInterface.init(getApplicationContext());
        setAlias();
    }

    /**
     * Offers to upload or discard a run cached in SharedPrefHelper; the dialog is shifted 300
     * pixels up from its default position.
     */
    private void showUploadDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_upload_cashe);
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
                // Cancelling discards the cached run, so it will not be offered again.
                SharedPrefHelper.getInstance(MainActivity.this).clearRun();
            }
        });

        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // Parses the cached run JSON into LocalIntervalStep and posts its fields with the
                // cached run and coordinate ids. The reply arrives as what 1005, which clears the
                // cache only on success. Without a network the cache is left as is.
                if (NetUtil.isNetworkAvailable(MainActivity.this)) {
                    LocalIntervalStep jsonbean = JSON.parseObject(SharedPrefHelper.getInstance(MainActivity.this).getRunData(), LocalIntervalStep.class);
                    //读取保存的jsonbean 解析后上传
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).getLoginReInfo(MainActivity.this).getUserId());
                    map.put("endtime", jsonbean.getEndTime());
                    map.put("mileage", jsonbean.getKm());
                    map.put("calore", jsonbean.getCalore());
                    map.put("steps", jsonbean.getSteps());
                    map.put("speed", jsonbean.getSpeed());
                    map.put("objId", SharedPrefHelper.getInstance(MainActivity.this).getRunid());
                    map.put("timeConsuming", jsonbean.getTimeConsuming());
                    map.put("coordinate", SharedPrefHelper.getInstance(MainActivity.this).getRunDataid());
                    map.put("flag", "1");
                    Log.e("jsonbean", JSON.toJSONString(map));
                    LoadDialog.show(MainActivity.this, "上传中");
                    NetUtil.executeHttpRequest(MainActivity.this, map, "https://api.running-app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), mHandler, 1005);
                } else {
                    showToast("请检查你的网络配置");
                }
            }
        });
    }

    /**
     * Registers the logged-in user ID as the push alias. An empty or invalid ID is skipped.
     * Otherwise the library call is posted to mHandler, so it runs through the same path as the
     * delayed retries.
     */
    private void setAlias() {
        Log.e("设置别名", "setAlias");
        String alias = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Must equal the literal case 100001 in mHandler; the two are matched by value, so change both
     * together.
     */
    private static final int MSG_SET_ALIAS = 100001;
    /**
     * Receives the alias result. Code 0 is success and is only logged. Code 6002 is a timeout,
     * which reposts the alias after 60 000 ms (1000 × 60) if the device is connected. It repeats
     * on every further timeout. Any other code is logged as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("极光", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("极光", logs);

                    // 延迟 60 秒来调用 Handler 设置别名
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("极光", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("极光", logs);
            }

        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. It receives both NetUtil replies and alias messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:
                    Log.d("设置别名", "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                // Dismisses the loading dialog even when the failed request never showed one, then
                // reports a network problem.
                case 1000://请求数据  失败
                    Log.e("请求数据有问题", "请求数据有问题");
                    LoadDialog.dismiss(MainActivity.this);
                    showToast("请检查你的网络配置");
                    break;
                case 1005://上传running 数据
                    LoadDialog.dismiss(MainActivity.this);
                    // A statusCode of 1 counts as success. The cache is cleared only then, and the
                    // history screen opens; any other code leaves the cached run for a later
                    // retry.
                    JSONObject dataobj = (JSONObject) msg.obj;
                    if (dataobj.getIntValue("statusCode") == 1) {
                        showToast("数据保存成功");
                        //上传成功后清楚缓存
                        SharedPrefHelper.getInstance(MainActivity.this).clearRun();

                        Intent st = new Intent(MainActivity.this, HistoryRecordActivity.class);
                        startActivity(st);
                    } else {
                        showToast("数据保存不成功,请稍后重试");
                    }
                    break;

                case 1030: //获取未读消息
                    JSONObject dataMess = (JSONObject) msg.obj;
                    // The dot is shown only when success is true and the count is above zero; this
                    // branch never hides it.
                    if (dataMess.getBoolean("success").equals(true)) {
                        int num = dataMess.getInteger("data");
                        if (num > 0) {
                            Log.e("MainActivity", "消息数量：" + num);
                            Log.e("MainActivity", "消息数量：" + num);
                            iv_unread_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 1060: //获取当天步数
                    JSONObject obj = (JSONObject) msg.obj;
                    // Stores "0" when data is null or the literal "[]". Otherwise it stores
                    // totalSteps from the first element of the parsed list. A statusCode other
                    // than 1 leaves the stored value unchanged.
                    if (obj.getIntValue("statusCode") == 1) {
                        if (obj.getString("data") == null) {
                            SharedPrefHelper.getInstance(MainActivity.this).setUserStep("0");
                        } else if (obj.getString("data").equals("[]")) {
                            SharedPrefHelper.getInstance(MainActivity.this).setUserStep("0");
                        } else {
                            List<Step> beenFrenilst = JSON.parseArray(obj.getString("data"), Step.class);
                            SharedPrefHelper.getInstance(MainActivity.this).setUserStep(beenFrenilst.get(0).getTotalSteps());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Labels under the bottom-bar controls, recoloured by setBackResource.
     */
    private TextView tx_run, tx_activity, tx_friend, tx_find, tx_me;

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        // Releasing an unheld lock throws, so the lock is only released here if still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_my_setting:
                setBackResource(R.id.btn_my_setting);
                if (ll_head.getVisibility() == View.VISIBLE) {
                    ll_head.setVisibility(View.GONE);
                }
                mBtnShare.setVisibility(View.GONE);
                title.setText("个人设置");
                hideChangeFragment(MyFragment.class.getName(), MyFragment.class);
                setButton(v);
                break;
            case R.id.btn_note:
                mBtnShare.setVisibility(View.GONE);
                setBackResource(R.id.btn_note);
                hideChangeFragment(ActivityFragment.class.getName(), ActivityFragment.class);
                setButton(v);
                break;

            case R.id.btn_set_time:
                if (ll_head.getVisibility() == View.VISIBLE) {
                    ll_head.setVisibility(View.GONE);
                }
                mBtnShare.setVisibility(View.GONE);
                setBackResource(R.id.btn_set_time);
                title.setText("跑团");
                hideChangeFragment(FriendFragment.class.getName(), FriendFragment.class);
                setButton(v);

                break;
            case R.id.btn_patient:
                if (ll_head.getVisibility() == View.VISIBLE) {
                    ll_head.setVisibility(View.GONE);
                }
                title.setText("圈子");
                mBtnShare.setVisibility(View.VISIBLE);
                setBackResource(R.id.btn_patient);
                hideChangeFragment(CircleFragment.class.getName(), CircleFragment.class);
                setButton(v);
                break;
            case R.id.im_run://获取跑步类型
                //判断网络状态
                if (NetUtil.isNetworkAvailable(this)) {
                    if (SharedPrefHelper.getInstance(this).getRunid().equals("")) {
                        //没有本地缓存数据  正常操作流程
                        getLocation();
                    } else {
                        getLocationToRunning();
                    }
                } else {
                    showToast("请检查你的网络配置");
                }

                break;

            case R.id.btn_more_common: //圈子发布动态
                // Opens the publish screen with "defaultSelect" set to "0" in its intent.
                Intent rIntent = new Intent(this, ReleaseTalkActivity.class);
                rIntent.putExtra("defaultSelect", "0");
                startActivity(rIntent);
                break;
            default:
                break;
        }

    }

    private static String CURRENTDATE = "";

    /**
     * Formats the current moment in the default time zone as zero-padded year-month-day. A new
     * SimpleDateFormat is built on every call, so callers share no formatter state.
     */
    public static String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Same as getTodayDate but adds 24-hour hours, minutes and seconds.
     */
    public static String getTodayTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Every case sets all five controls and all five labels, so exactly one tab looks selected:
     * its _xz drawable and a white label. The label paired with each id is not the one its name
     * suggests. btn_my_setting whitens tx_friend, btn_note tx_find, btn_set_time tx_activity,
     * btn_patient tx_me and im_run tx_run, so check these pairings when editing.
     */
    private void setBackResource(int id) {
        switch (id) {
            case R.id.btn_my_setting:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_didao_paobu));
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi_xz);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_find.setTextColor(getResources().getColor(R.color.note_color));
                tx_activity.setTextColor(getResources().getColor(R.color.note_color));

                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                tx_friend.setTextColor(getResources().getColor(R.color.white));
                tx_me.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_note:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong_xz);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_didao_paobu));
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_find.setTextColor(getResources().getColor(R.color.white));
                tx_activity.setTextColor(getResources().getColor(R.color.note_color));

                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                tx_friend.setTextColor(getResources().getColor(R.color.note_color));
                tx_me.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_set_time:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou_xz);
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_didao_paobu));
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_find.setTextColor(getResources().getColor(R.color.note_color));
                tx_activity.setTextColor(getResources().getColor(R.color.white));

                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                tx_friend.setTextColor(getResources().getColor(R.color.note_color));
                tx_me.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_patient:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_didao_paobu));
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode_xz);
                tx_find.setTextColor(getResources().getColor(R.color.note_color));
                tx_activity.setTextColor(getResources().getColor(R.color.note_color));

                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                tx_friend.setTextColor(getResources().getColor(R.color.note_color));
                tx_me.setTextColor(getResources().getColor(R.color.white));
                break;
            // Unlike the other cases, this one switches the four tab buttons to their _wire
            // drawables.
            case R.id.im_run:
                mNote.setBackgroundResource(R.drawable.yqp_home_page_wire);
                mSettingTime.setBackgroundResource(R.drawable.yqp_run_wire);
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_didao_paobu));
                mSetting.setBackgroundResource(R.drawable.yqp_me_wire);
                mPatient.setBackgroundResource(R.drawable.yqp_circle_wire);
                tx_find.setTextColor(getResources().getColor(R.color.note_color));
                tx_activity.setTextColor(getResources().getColor(R.color.note_color));

                tx_run.setTextColor(getResources().getColor(R.color.white));
                tx_friend.setTextColor(getResources().getColor(R.color.note_color));
                tx_me.setTextColor(getResources().getColor(R.color.note_color));
                break;

        }
    }


    private View currentButton;// 保存当前选中的按钮


    /**
     * Disables the newly selected button so that tapping the current tab again does nothing, and
     * re-enables the previous one. On the first call currentButton is null, so only the disable
     * step runs.
     */
    private void setButton(View v) {
        if (currentButton != null) {
            if (currentButton.getId() != v.getId())
                currentButton.setEnabled(true);// 之前选中的要设置为可用
        }
        v.setEnabled(false);// 当前选中的要设置为不可用
        currentButton = v;// 保存当前选中的按钮
    }

    /**
     * 更具key 判断添加还是隐藏或显示
     * @param key
     * @param clasz
     * @param <T>
     */
    private <T extends Fragment> void hideChangeFragment(String key, Class<T> clasz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // state 0: nothing shown yet, so replace the container. state 1: a tab not seen before, so
        // hide the current fragment and add the new one. state 3: an existing fragment, so hide
        // the current one and show it. Re-selecting the current key returns before any commit.
        // Example: start-up selects settings (0), tapping circle adds it (1), tapping settings
        // again shows the cached MyFragment (3).
        int state = 0;
        Fragment fragment = null;
        if (mCurrentFragMentKey == null || TextUtils.isEmpty(mCurrentFragMentKey)) {
            fragment = refNewFragment(clasz);
            map.put(key, fragment);
            state = 0;
        } else {
            fragment = map.get(key);
            if (fragment == null) {
                fragment = refNewFragment(clasz);
                map.put(key, fragment);
                state = 1;
            } else {
                if (mCurrentFragMentKey.equals(key)) {
                    return;
                } else {
                    state = 3;
                }
            }
        }
        switch (state) {
            case 1:
                ft.hide(map.get(mCurrentFragMentKey)).add(R.id.fl_content, fragment, key);
                break;
            case 0:
                ft.replace(R.id.fl_content, fragment, key);
                break;
            case 3:
                ft.hide(map.get(mCurrentFragMentKey)).show(fragment);
                break;
            default:
                break;
        }
        mCurrentFragMentKey = key;
        // commitAllowingStateLoss avoids the exception thrown when the switch happens after state
        // has been saved, such as from a broadcast; that change may be lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * Builds the fragment through its public no-argument constructor. If reflection fails it
     * prints the stack trace and returns null, which the caller still stores in the map.
     */
    private <T extends Fragment> Fragment refNewFragment(Class<T> clasz) {
        Fragment fragment = null;
        try {
            fragment = clasz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SharedPrefHelper.getInstance(this).getRunid().equals("")) {
                    exitBy2Click();
                } else {
                    if (SharedPrefHelper.getInstance(this).getRunDataid().equals("")) {
                        showDialog();
                    } else {
                        exitBy2Click();
                    }
                }

                break;
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private static Boolean isExit = false;

    /**
     * The first press sets the static flag, shows a toast and schedules a Timer that clears the
     * flag after 2000 ms on the timer's thread. A second press inside that window sends the task
     * back, calls quit on the application and ends the process with System.exit(0).
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            moveTaskToBack(false);
            SoftApplication.softApplication.quit();
            System.exit(0);
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                //更新界面
                SharedPrefHelper.getInstance(this).setStepNum(message.getData().getInt("step") + "");
                Intent intent = new Intent();
                intent.putExtra("step", message.getData().getInt("step") + "");
                intent.setAction("mystep");
                sendBroadcast(intent);

                delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL);
                break;
            case 2: //开始获取手机步数最新数据
                try {
                    Message msgl = Message.obtain(null, 0);
                    msgl.replyTo = mGetReplyMessenger;
                    messenger.send(msgl);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;

    }

    //获取当前位置信息
    private void getLocation() {
        // Opens the run-start screen with the fix's latitude and longitude as "la" and "lo". This
        // happens only when the fix has a city name longer than two characters; other fixes are
        // ignored.
        LocationUtils.startBaiduLocation(this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                if (location.getCity() != null && location.getCity().length() > 2) {
                    Intent intent = new Intent(MainActivity.this, BaseRunForBaseActivity.class);
                    intent.putExtra("la", location.getLatitude());
                    intent.putExtra("lo", location.getLongitude());
                    startActivity(intent);
                    overridePendingTransition(0, R.anim.inuptodown);
                }
            }
        });
    }

    /**
     * Assigned in setContentLayout; getLocationToRunning stores the trace on it.
     */
    private SoftApplication app;
    private SoftApplication trackApp = null;
    private PowerManager powerManager = null;
    /**
     * Created in dealLogicAfterInitView; onResume, onPause and onDestroy all check for null before
     * using it.
     */
    private PowerManager.WakeLock wakeLock;

    private void getLocationToRunning() {
        // Uses the same location check as getLocation but first creates a Trace for the current
        // user on the application. RunOutActivity is then opened to continue the cached run.
        LocationUtils.startBaiduLocation(this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                if (location.getCity() != null && location.getCity().length() > 2) {
                    // 1、配置轨迹服务
                    app.mTrace = new Trace(app.serviceId, LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).getLoginReInfo(MainActivity.this).getUserId());
                    Intent intent = new Intent(MainActivity.this, RunOutActivity.class);
                    intent.putExtra("la", location.getLatitude());
                    intent.putExtra("lo", location.getLongitude());
                    startActivity(intent);
                    overridePendingTransition(0, R.anim.inuptodown);
                }
            }
        });


    }

    //未完成数据
    private void showDialog() {
        // Shown when a run ID is cached without coordinate data. Confirming sends the user to the
        // home screen instead of finishing the activity, so the cached run remains; the dialog
        // sits 300 pixels above its default position.
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_home);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;

        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        });
    }

}
