package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.evverel.android.doctegtherrun.been.Step;
import com.evverel.android.doctegtherrun.fragment.ActivityFragment;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.FriendFragment;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.evverel.android.doctegtherrun.fragment.NewBaseRunFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.service.StepService;
import com.evverel.android.doctegtherrun.utils.ExampleUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.SoundPlayUtils;
import com.evverel.android.doctegtherrun.view.BadgeView;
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

public class NewMainActivity extends BaseActivity implements Handler.Callback
{
    public static final String TAG = NewMainActivity.class.getName();
    private static String CURRENTDATE = "";
    private  long             TIME_INTERVAL = 5000;//ms
    private static Boolean isExit = false;
    private Map<String, Fragment> map;
    public static Animation mShowAction;
    public static Animation mHiddenAction;
    private Handler          delayHandler;

    private ImageButton   mNote;
    private ImageButton   mPatient;
    private ImageButton   mSettingTime;
    private ImageButton   mSetting;
    private ImageView mBtnShare;
    private View      currentButton;
    private Fragment  fragment;

    private String                mCurrentFragMentKey = "";
    /**
     * Replies from StepService come back through this Messenger to handleMessage on the main
     * thread.
     */
    private Messenger             mGetReplyMessenger  = new Messenger(new Handler(this));
    private       BadgeView       badge;
    private       ImageView       iv_unread_tip;
    private       LinearLayout    ll_head;
    private       String          phone;
    private       Messenger       messenger;
    private       TextView        tx_activity;
    private       TextView        tx_find;
    private       TextView        tx_friend;
    private       TextView        tx_me;
    private       ImageView       im_run;
    private       ImageView       change_model;
    private       TextView        title;
    private       int             numMessage          = 0;
    private       TextView        tx_run;
    private       SoftApplication app;
    private       BroadcastReceiver mBroadcastReceiver;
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
    private PowerManager.WakeLock wakeLock;//锁屏唤醒
    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_main);
        app = (SoftApplication) getApplication();
        String packageName = app.getPackageName();
        String processName = SoftApplication.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        // Crash reports are uploaded only from the main process, meaning the one named after the
        // package or one whose name cannot be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    private void initStep(){
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(NewMainActivity.this).getLoginReInfo(NewMainActivity.this).getUserId());
            map.put("date", getTodayDate());
            NetUtil.executeHttpRequest(this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_STEP.getOpt(), mHandler, 1060);
        } else {
            showToast(NewMainActivity.this.getString(R.string.net));
        }
    }
    private PowerManager powerManager     = null;
    @Override
    public void dealLogicBeforeInitView()
    {
        trackApp = (SoftApplication) getApplicationContext();
        powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
        Log.e("userId", LoginReInfoSharedPrefHelper.getInstance(NewMainActivity.this).getLoginReInfo(this).getUserId());
        // The date is cached as yyyy-MM-dd, for example "2024-03-05", in the same format as the
        // "date" field that initStep sends.
        CURRENTDATE = getTodayDate();

        // Show slides a view down from one full height above its place to its place. Hide slides
        // it back up. Both last 500 ms, and both are static so other classes can share them.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        setupService();

    }
    // 定义一个线程
    public class MyThread extends Thread {
        private static final String   TAG            = "My Thread ===> ";

        @Override
        public void run() {
            SoundPlayUtils.init(NewMainActivity.this);

        }


    }
    @Override
    public void initView()
    {
        // SoundPlayUtils.init runs off the main thread so loading sounds does not block start-up.
        MyThread mt = new MyThread();
        mt.start(); // 启动新线程
        mBroadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string is this class's TAG, the fully qualified class name, so senders must
        // use NewMainActivity.TAG as the action.
        intentFilter.addAction(NewMainActivity.TAG);
        registerOwnReceiver(this, mBroadcastReceiver, intentFilter);

        delayHandler = new Handler(this);
        map = new HashMap<>();
        iv_unread_tip = (ImageView) findViewById(R.id.iv_unread_tip);
        im_run = (ImageView) findViewById(R.id.im_run);
        title = (TextView) findViewById(R.id.tv_title_common);
        tx_run = (TextView) findViewById(R.id.tx_run);
        mNote = (ImageButton) findViewById(R.id.btn_note);
        mPatient = (ImageButton) findViewById(R.id.btn_patient);
        mSettingTime = (ImageButton) findViewById(R.id.btn_set_time);
        mSetting = (ImageButton) findViewById(R.id.btn_my_setting);
        mNote.setOnClickListener(this);
        mPatient.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSettingTime.setOnClickListener(this);
        im_run.setOnClickListener(this);
        // Selects the run tab at start-up through the same click path as a tap, so the first
        // fragment, tab background and disabled state are set the same way.
        im_run.performClick();
        initMessage();
    }

    private void initMessage(){
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId());
        NetUtil.executeHttpRequest(this, map,
                "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(),
                mHandler, 1030);
    }
    /**
     * Order: push setup, a battery-optimisation exemption request on API 23 and above, today's
     * steps, the screen wake lock, an account-switch check, and then the location permission.
     */
    @Override
    public void dealLogicAfterInitView()
    {
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = trackApp.getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                // startActivity is wrapped in a try block because some devices may have no
                // activity for this settings action.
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
        // A FULL_WAKE_LOCK keeps the screen on while this activity is in the foreground; it is
        // released in onPause and acquired again in onResume.
        wakeLock= pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"MyWakelockTag");
        wakeLock.acquire();


        // A stored tdf phone that matches the logged-in phone is cleared. If it is set but
        // differs, the account-switch screen is opened.
        if (!SharedPrefHelper.getInstance(this).getTdfPhone().equals("")) {
            if (SharedPrefHelper.getInstance(this).getTdfPhone().equals(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(NewMainActivity.this).getTelphone())) {
                SharedPrefHelper.getInstance(NewMainActivity.this).clearTdfPhone();
            } else {
                startActivity(new Intent(NewMainActivity.this, SwitchAccountActivity.class));
            }
        }


        requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.setPtession);
                    }
                });
    }

    /**
     * 极光推送
     */
    private void init(){
        JPushInterface.init(getApplicationContext());
        setAlias();//设置别名
    }

    //设置别名
    private void setAlias(){
        Log.e("设置别名","setAlias");
        String alias = LoginReInfoSharedPrefHelper.getInstance(NewMainActivity.this).getLoginReInfo(NewMainActivity.this).getUserId();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    private static final int MSG_SET_ALIAS = 100001;
    /**
     * Responses to requests carry the request code as msg.what: 1060 is today's steps, 1030 is the
     * unread message count, 1005 is the run save result, 1000 is a request failure, and
     * MSG_SET_ALIAS is the push alias step.
     */
    private final Handler mHandler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    Log.e("请求数据有问题", "请求数据有问题");
                    LoadDialog.dismiss(NewMainActivity.this);
                    showToast("请检查你的网络配置");
                    break;
                case 1005:
                    LoadDialog.dismiss(NewMainActivity.this);
                    JSONObject message5 = (JSONObject)msg.obj;
                    if (message5.getIntValue("statusCode") == 1) {
                        showToast("数据保存成功");
                        SharedPrefHelper.getInstance(NewMainActivity.this).clearRun();
                        startActivity(new Intent(NewMainActivity.this, HistoryRecordActivity.class));
                    } else {
                        showToast("数据保存不成功,请稍后重试");
                    }
                    break;
                case 1060:
                    JSONObject message = (JSONObject)msg.obj;
                    if(message.getIntValue("statusCode")==1){
                        // A missing "data" field or an empty JSON array both store a step count of
                        // "0". Otherwise only the first element's total is kept.
                        if(message.getString("data")==null){
                            SharedPrefHelper.getInstance(NewMainActivity.this).setUserStep("0");
                        }else if((message.getString("data")).equals("[]")){
                            SharedPrefHelper.getInstance(NewMainActivity.this).setUserStep("0");
                        }else{
                            List<Step> step = JSON.parseArray(message.getString("data"), Step.class);
                            SharedPrefHelper.getInstance(NewMainActivity.this).setUserStep(step.get(0).getTotalSteps());
                        }
                    }
                    break;
                case 1030:
                    JSONObject message2= (JSONObject)msg.obj;
                    // getBoolean returns null when "success" is absent, and the equals call below
                    // would then throw.
                    Boolean success =  message2.getBoolean("success");
                    if(success.equals(true)){
                        String data3  = message2.getInteger("data")+"";
                        int data4  = message2.getInteger("data");
                        // The unread marker is only ever turned on here, never off. Hiding it is
                        // left to the broadcast Receiver.
                        if(data4>0){
                            Log.e("MainActivity", "消息数量：" + data3);
                            Log.e("MainActivity", "消息数量：" + data4);
                            iv_unread_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MSG_SET_ALIAS:
                    Log.d("设置别名", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Code 0 means success. Code 6002 is a timeout and the alias is resent after 60 s (1000 * 60
     * ms), but only while connected. Any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("极光", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("极光", logs);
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
     * Binding gives the Messenger used for polling. Starting the service as well keeps it running
     * after this activity unbinds.
     */
    private void setupService() {
        Intent intent = null;
        try {
            Log.e("zhixingle ", "zhixinglke");
            intent = new Intent(NewMainActivity.this, StepService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
            startService(intent);
        } catch (Exception e) {
        }
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // Sends the first request, what 0, with replyTo set. The answer starts the polling loop in
        // handleMessage.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The receiver and wake lock registered in initView and dealLogicAfterInitView, the step
     * service binding and the pending step polls are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        unbindService(conn);
        delayHandler.removeCallbacksAndMessages(null);

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();  //屏幕
        }
    }

    @Override
    public void onClickEvent(View v)
    {

        switch (v.getId())
        {
            case R.id.btn_note: // 活动
                setBackResource(R.id.btn_note);
                hideChangeFragment(ActivityFragment.class.getName(), ActivityFragment.class);
                setButton(v);
                break;
            case R.id.btn_patient: // 我的
                setBackResource(R.id.btn_patient);
                // 设置fragment
                hideChangeFragment(MyFragment.class.getName(), MyFragment.class);
                setButton(v);
                break;
            case R.id.btn_my_setting: // 动态
                setBackResource(R.id.btn_my_setting);
                // 设置fragment
                hideChangeFragment(CircleFragment.class.getName(), CircleFragment.class);
                setButton(v);
                break;
            case R.id.btn_set_time: // 好友
                setBackResource(R.id.btn_set_time);
                // 设置fragment
                hideChangeFragment(FriendFragment.class.getName(), FriendFragment.class);
                setButton(v);
                // 读取存储权限
                requestPermission(6, Manifest.permission.READ_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.setPtession);
                            }
                        });
                break;
            case R.id.im_run: // 跑

                setBackResource(R.id.im_run);
                hideChangeFragment(NewBaseRunFragment.class.getName(), NewBaseRunFragment.class);
                setButton(v);
                break;
            case R.id.btn_more_common: // 发布
                Intent rIntent = new Intent(this, ReleaseTalkActivity.class);
                rIntent.putExtra("defaultSelect", "0");
                startActivity(rIntent);
                break;

            default:

                break;
        }
    }
    public static String getTodayDate() {
        //获取当前系统时间
        long time = System.currentTimeMillis();
        //long转换为Date类
        java.util.Date date = new Date(time);
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. The
        // format uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    public static String getTodayTime() {
        //获取当前系统时间
        long time = System.currentTimeMillis();
        //long转换为Date类
        java.util.Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    /**
     * Only one tab icon gets its "_xz" drawable; the rest are reset to their plain drawables. The
     * run label is white only while the run tab is chosen.
     */
    private void setBackResource(int id)
    {
        switch (id)
        {
            case R.id.btn_note:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong_xz);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_set_time:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou_xz);
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_patient:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode_xz);
                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.btn_my_setting:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi_xz);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_run.setTextColor(getResources().getColor(R.color.note_color));
                break;
            case R.id.im_run:
                mNote.setBackgroundResource(R.drawable.yqp_didao_huodong);
                mSettingTime.setBackgroundResource(R.drawable.yqp_didao_haoyou);
                mSetting.setBackgroundResource(R.drawable.yqp_didao_quanzi);
                mPatient.setBackgroundResource(R.drawable.yqp_didao_wode);
                tx_run.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * Keeps exactly one tab disabled: the newly chosen view is disabled so it cannot be tapped
     * again, and the previous one is enabled again unless it is the same view.
     */
    private void setButton(View v)
    {
        if (currentButton != null && currentButton.getId() != v.getId())
        {
            currentButton.setEnabled(true);
        }

        v.setEnabled(false);
        currentButton = v;
    }

    /**
     * Shows the fragment stored under key, creating it on first use, and hides the current one.
     * States: 0 means nothing shown yet, so the container is replaced; 1 means a new fragment is
     * added while the current is hidden; 2 means the key is already current and nothing is done; 3
     * means a cached fragment is shown again. Fragments are kept in map and only hidden, so each
     * tab keeps its state across switches.
     */
    private <T extends Fragment> void hideChangeFragment(String key, Class<T> clasz)
    {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int state;
        Fragment fragment;
        // An empty mCurrentFragMentKey marks the very first switch; it is set only at the end of
        // this method, so it stays empty until one switch has committed.
        if (mCurrentFragMentKey != null && !TextUtils.isEmpty(mCurrentFragMentKey))
        {
            fragment = map.get(key);
            if (fragment == null)
            {
                fragment = refNewFragment(clasz);
                map.put(key, fragment);
                state = 1;
            } else
            {
                if (mCurrentFragMentKey.equals(key))
                    state = 2;
                else
                    state = 3;
            }
        } else
        {
            state = 0;
            fragment = refNewFragment(clasz);
            map.put(key, fragment);
        }
        switch (state)
        {
            case 0:
                ft.replace(R.id.fl_content, fragment, key);
                break;
            case 1:
                ft.hide(map.get(mCurrentFragMentKey)).add(R.id.fl_content, fragment, key);
                break;
            case 2:
                // Returning here skips both the key update and the commit, so the unused
                // transaction is dropped.
                return;
            case 3:
                ft.hide(map.get(mCurrentFragMentKey)).show(fragment);
                break;
        }
        // The key must change only after the hide call above has read the previous key from map.
        mCurrentFragMentKey = key;
        // commitAllowingStateLoss lets a switch go through even when it comes from a broadcast
        // after the state has been saved, at the cost of that switch being lost on restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * Creates a fragment through its public no-argument constructor. On failure it returns null,
     * and hideChangeFragment then stores and uses that null.
     */
    private <T extends Fragment> Fragment refNewFragment(Class<T> clasz)
    {
        Fragment fragment = null;
        try
        {
            fragment = clasz.newInstance();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While a run id is stored but no run data id, back opens the leave dialog instead of
        // exiting. Returning false for every key also lets the default back handling run.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if ( SharedPrefHelper.getInstance(this).getRunid().equals("") ) {
                exitBy2Click();
            } else {
                if ( SharedPrefHelper.getInstance(this).getRunDataid().equals("") ) {
                    showDialog();
                } else
                    exitBy2Click();
            }
        }
        return false;
    }
    /**
     * The first back press arms the exit and shows a hint. A second press within 2000 ms ends the
     * process. The timer runs on its own thread and clears the flag afterwards.
     */
    private void exitBy2Click() {
        if ( !isExit ) {
            isExit = true; //准备退出
            Toast.makeText(NewMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            // The task is sent to the background before the application quits and the VM exits, so
            // the exit does not show a blank screen.
            moveTaskToBack(false);
            SoftApplication.softApplication.quit();
            System.exit(0);
        }

    }

    /**
     * Step polling loop with StepService. Message 1 carries the step count from the service. It is
     * stored, rebroadcast as action "mystep", and message 2 is scheduled TIME_INTERVAL ms later
     * (5000 ms). Message 2 asks the service again, which answers with another 1, so the cycle
     * repeats about every five seconds.
     */
    @Override
    public boolean handleMessage (Message message) {
        switch (message.what) {
            case 1:
                // The count is stored and broadcast as a string, so an int 1234 becomes "1234".
                SharedPrefHelper.getInstance(NewMainActivity.this).setStepNum(""+ message.getData().getInt("step"));
                Intent intent = new Intent();
                intent.putExtra("step",""+ message.getData().getInt("step"));
                intent.setAction("mystep");
                sendBroadcast(intent);

                delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL);
                break;
            case 2:
                Message msgl = Message.obtain(null, 0);
                try {
                    // replyTo must be set on every request, because the service answers through
                    // it.
                    msgl.replyTo = mGetReplyMessenger;
                    messenger.send(msgl);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }

        return false;
    }


    //广播接收
    public class Receiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ( intent.getStringExtra("dynamic") != null ) {
                //跳转到动态
                setBackResource(R.id.btn_my_setting);
                hideChangeFragment(CircleFragment.class.getName(), CircleFragment.class);
                setButton(mSetting);
            } else if ( intent.getStringExtra("check") != null )
            {
                title.setText(intent.getStringExtra("check"));
            } else if ( intent.getStringExtra("running") != null ) {
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.yqp_running_not));
            } else if ( intent.getStringExtra("run") != null ) {
                im_run.setImageDrawable(getResources().getDrawable(R.drawable.menu_run_running_zh));
            } else if ( intent.getStringExtra("group") != null ) {
                if ( numMessage != 0 ) {
                    iv_unread_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_unread_tip.setVisibility(View.INVISIBLE);
                }
            } else {
                int num = intent.getIntExtra("num", 0);
                if ( num == 0 ) {
                    iv_unread_tip.setVisibility(View.INVISIBLE);
                } else {
                    iv_unread_tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens the base-run screen at the first fix whose city name is longer than two characters.
     * Fixes with no city are ignored.
     */
    private void getLocation() {
        LocationUtils.startBaiduLocation(NewMainActivity.this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                if (location.getCity() != null) {
                    if (location.getCity().length() > 2) {
                        Intent intent = new Intent(NewMainActivity.this, BaseRunForBaseActivity.class);
                        intent.putExtra("la", location.getLatitude());
                        intent.putExtra("lo", location.getLongitude());
                        startActivity(intent);
                        overridePendingTransition(0, R.anim.inuptodown);
                    }
                }
            }
        });
    }

    /**
     * Like getLocation, but it first creates a new Trace for this user and then opens the outdoor
     * run screen.
     */
    private void getLocationToRunning() {
        LocationUtils.startBaiduLocation(NewMainActivity.this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                if (location.getCity() != null) {
                    if (location.getCity().length() > 2) {
                        app.mTrace = new Trace(app.serviceId, LoginReInfoSharedPrefHelper.getInstance(NewMainActivity.this).getLoginReInfo(NewMainActivity.this).getUserId());
                        Intent intent = new Intent(NewMainActivity.this, RunOutActivity.class);
                        intent.putExtra("la", location.getLatitude());
                        intent.putExtra("lo", location.getLongitude());
                        startActivity(intent);
                        overridePendingTransition(0, R.anim.inuptodown);
                    }
                }
            }
        });
    }
    /**
     * <p>显示对话框</p>
     */
    private void showDialog(){
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_home);
        dia.show();
        // 对话框位置
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // A negative y moves the dialog up from its gravity position by 300 px.
        final int cMakeBottom = -300;
        lp.y = cMakeBottom;
        // 将属性设置给窗体
        dia.onWindowAttributesChanged(lp);
        //点击事件
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
    }
    private SoftApplication trackApp = null;
}
