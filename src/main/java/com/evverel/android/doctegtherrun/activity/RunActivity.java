/*
 * Runs a timed step-count session on screen and reports it to a server. On creation it takes
 * RunFragment.step as a baseline and asks the server for a record id (reply 1002). A successful
 * reply starts a one-second clock and a receiver for "mystep" broadcasts. Each broadcast's count
 * above the baseline, plus steps from earlier segments, is converted by RunUtil and written to the
 * text views. Pausing cancels the clock and receiver and logs a Suspend; ending reads the values
 * back from the views and shows a dialog that may lead to the upload (reply 1005), which closes
 * the screen and opens the history screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.Suspend;
import com.evverel.android.doctegtherrun.fragment.RunFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 跑步页面
 *
 */
public class RunActivity extends BaseActivity{
    /**
     * Also used as the broadcast action sent after a successful upload.
     */
    public static final String TAG = RunActivity.class.getName();
    private ImageView btn_back_common;
    private LinearLayout btn_shangchuan;//上传
    private TextView tx_run_num, tx_time, tx_calorie, tx_activity_time, tx_km, tv_title_common;
    private ImageView im_star, im_end, im_stop;
    private RelativeLayout ll_star,ll_stop,ll_end;
    /**暂停记录*/
    private List<Suspend> suspends = new ArrayList<Suspend>();
    /**暂停时步数与暂停开始步数的差量*/
    private int suspendedStepOffset = 0;
    /**运动时间*/
    private int time = 0;
    /**
     * Snapshot built by end() from the displayed values; the upload button sends it, so it is null
     * until end() has run.
     */
    private LocalIntervalStep localIntervalStep;
    private BroadcastReceiver mBroadcastReceiver;
    /**setp1:开始运动时步数*/
    private int STEP = 0;
    /**
     * Created here for the first startTimer. stopTimer discards it and startTimer creates a new
     * one, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Each startTimer call appends one entry per recorded pause, then adds every stored entry into
     * suspendedStepOffset.
     */
    private List<Integer> mEffectiveStepNumber = new ArrayList<Integer>();
    /**
     * Server id of this run from the 1002 reply. It stays null if the create request fails or was
     * never sent, and then the start button sends the request again.
     */
    private String id_intervalstep;
    /**
     * Bound to the thread that creates the activity. Message 1 redraws the clock, 1002 and 1005
     * are NetUtil replies to the create and upload requests, and 513 carries a step delta from
     * Receiver.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    updateClockUI(time);
                    break;
                case 1002:
                    JSONObject object0 = (JSONObject)msg.obj;
                    if(object0.getIntValue("statusCode") == 1){
                        // Only a statusCode of 1 stores the id and starts the run; any other reply
                        // leaves the screen idle until the start button is pressed.
                        id_intervalstep = object0.getString("data");
                        startTimer();
                    }
                    break;

                case 513:
                    // The step delta from the receiver plus the accumulated pause offset. The
                    // converted result of RunUtil.conversion is shown on screen.
                    int step = (Integer) msg.obj+suspendedStepOffset;
                    updateUI(RunUtil.LocalIntervalStepConversion(RunUtil.conversion(step+""), time));
                    break;

                case 1005:
                    JSONObject object1 = (JSONObject)msg.obj;

                    if(object1.getIntValue("statusCode") == 1){
                        // finish() only schedules the close, so the broadcast and the history
                        // screen below still run. The action TAG with "is" set to "1" is sent only
                        // after a successful upload.
                        finish();
                        Intent intent = new Intent();
                        intent.setAction(TAG);
                        intent.putExtra("is","1");
                        sendBroadcast(intent);
                        startActivity(new Intent(RunActivity.this,HistoryRecordActivity.class));
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Takes the current date-time as the end time and snapshots the screen. A distance under 0.10,
     * parsed from tx_run_num, gets the dialog with no upload; anything else gets the reminder
     * dialog. For example "0.08" goes to shouNothingDialog and "0.10" goes to shouDialog.
     */
    private void end() {
        String endtime = MainActivity.getTodayTime();
        localIntervalStep = GetPageData(endtime);
        if(Double.parseDouble(localIntervalStep.getKm())<0.10){
            shouNothingDialog();
        }else{
            shouDialog(localIntervalStep);
        }
    }
    /**
     * This first task increments time inside runOnUiThread, so the counter changes on the UI
     * thread and the Timer thread only triggers it.
     */
    TimerTask task = new TimerTask() {
        @Override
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
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_run);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // initStep runs first so the baseline is set before any step broadcast is measured against
        // it.
        initStep();
        init();
    }
    private void initStep() {
        STEP = RunFragment.step;
        Log.e("stepssss", STEP+"");
    }

    private void init() {
        // Without a network nothing is sent, id_intervalstep stays null, and the clock does not
        // start until the start button retries.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            params.put("begintime",  MainActivity.getTodayTime());
            NetUtil.executeHttpRequest(this, params, "https://run.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1002);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the clock thread so no tick arrives after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // unregisterReceiver throws if the receiver is no longer registered, as after a pause has
        // already unregistered it; the empty catch absorbs that.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        }
        catch (Exception ex){

        }
        // Drops pending clock and reply messages so they do not touch the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        // The back button is hidden, but its listener stays set.
        btn_back_common.setVisibility(View.INVISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_shangchuan = (LinearLayout) findViewById(R.id.btn_shangchuan);
        btn_shangchuan.setOnClickListener(this);
        tx_run_num = (TextView) findViewById(R.id.tx_run_num);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_calorie = (TextView) findViewById(R.id.tx_calorie);
        tx_activity_time = (TextView) findViewById(R.id.tx_activity_time);
        tx_km = (TextView) findViewById(R.id.tx_km);
        im_star = (ImageView) findViewById(R.id.im_star);
        im_end = (ImageView) findViewById(R.id.im_end);
        im_stop = (ImageView) findViewById(R.id.im_stop);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        ll_star = (RelativeLayout) findViewById(R.id.ll_star);
        ll_stop = (RelativeLayout) findViewById(R.id.ll_stop);
        ll_end = (RelativeLayout) findViewById(R.id.ll_end);
    }
    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText(MainActivity.getTodayDate());
        // The second setText replaces the date, so the title shows the running label.
        tv_title_common.setText("跑步中");
        im_star.setOnClickListener(this);
        im_end.setOnClickListener(this);
        im_stop.setOnClickListener(this);
    }
    /**
     * 重写返回键方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back does not leave the screen. It pauses and then opens the end dialog, and
            // returning true stops the default close.
            case KeyEvent.KEYCODE_BACK:
                stopTimer();
                end();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_star:
                // Starting again resets the baseline to the current step count. A run whose
                // record was not created at open (no network then) asks for it first; its reply
                // starts the timer.
                STEP = RunFragment.step;
                if (id_intervalstep == null) {
                    init();
                } else {
                    startTimer();
                }
                break;
            // stopTimer makes the end control visible and startTimer hides it.
            case R.id.im_end:
                end();
                break;
            case R.id.im_stop:
                stopTimer();
                break;
            case R.id.btn_shangchuan:
                // Sends the snapshot from the last end(); confirming the end dialog is what makes
                // this button visible.
                submitResults(localIntervalStep);
                break;
            case R.id.btn_back_common:
                stopTimer();
                end();
                break;
            default:
                break;
        }
    }
    /**
     * Cancel resumes the run through startTimer; confirm closes the screen without uploading
     * anything.
     */
    private void shouNothingDialog() {
        final Dialog dia = new Dialog(RunActivity.this,R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_nothing);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp =  w.getAttributes();
        lp.x = 0;   //新位置X坐标
        lp.y = -300;  //新位置Y坐标
        // onWindowAttributesChanged applies the changed offsets, because the dialog is already
        // shown.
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
            }
        });
    }
    /**
     * The parameter is the same snapshot that end() stored in the field. Cancel resumes the run,
     * and confirm switches the controls to the upload button.
     */
    private void shouDialog(final LocalIntervalStep localIntervalStep) {
        final Dialog dia = new Dialog(RunActivity.this,R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_reminder);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp =  w.getAttributes();
        lp.x = 0;   //新位置X坐标
        lp.y = -300;  //新位置Y坐标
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
                // Confirming hides all run controls and shows only the upload button, animated
                // only when MainActivity has set the shared animation.
                if (MainActivity.mHiddenAction != null) {
                    ll_stop.startAnimation(MainActivity.mHiddenAction);
                    ll_stop.setVisibility(View.GONE);
                    ll_end.startAnimation(MainActivity.mHiddenAction);
                    ll_end.setVisibility(View.GONE);
                    ll_star.startAnimation(MainActivity.mHiddenAction);
                    ll_star.setVisibility(View.GONE);
                } else {
                    ll_stop.setVisibility(View.GONE);
                    ll_end.setVisibility(View.GONE);
                    ll_star.setVisibility(View.GONE);
                }
                btn_shangchuan.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * The view names do not match their contents: distance goes to tx_run_num, speed to
     * tx_activity_time and steps to tx_km. GetPageData reads them back in the same pairing, so
     * both must change together.
     */
    private void updateUI(LocalIntervalStep intervalStep) {
        tx_run_num.setText(intervalStep.getKm());
        tx_calorie.setText(intervalStep.getCalore());
        tx_activity_time.setText(intervalStep.getSpeed());
        tx_km.setText( intervalStep.getSteps());
    }
    /**
     * Posts the snapshot to the same endpoint as the create request, with flag "2" and objId
     * naming the record from the 1002 reply; the reply comes back as 1005. Without a network
     * nothing is sent and the upload button stays on screen.
     */
    private void submitResults(final LocalIntervalStep localIntervalStep) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            params.put("endtime",  localIntervalStep.getEndTime());
            params.put("mileage", localIntervalStep.getKm());
            params.put("calore", localIntervalStep.getCalore());
            params.put("speed", localIntervalStep.getSpeed());
            params.put("steps", localIntervalStep.getSteps());
            params.put("objId",id_intervalstep);
            params.put("timeConsuming", localIntervalStep.getTimeConsuming());
            params.put("flag","2");
            NetUtil.executeHttpRequest(this, params, "https://run.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1005);
        }
    }
    /**
     * Builds the snapshot from the text shown rather than from the step counts, so it holds
     * exactly what the user saw. The clock text, such as "00:12:30", is converted by
     * RunUtil.StringFortime and stored as a string.
     */
    private LocalIntervalStep GetPageData(String endtime) {
        LocalIntervalStep mlocalIntervalStep = new LocalIntervalStep();
        String timeConsuming =  tx_time.getText().toString().trim();
        String run_num = tx_run_num.getText().toString().trim();
        String calorie =  tx_calorie.getText().toString().trim();;
        String activity_time = tx_activity_time.getText().toString().trim();
        String km =  tx_km.getText().toString().trim();
        mlocalIntervalStep.setSpeed(activity_time);
        mlocalIntervalStep.setSteps(km);
        mlocalIntervalStep.setCalore(calorie);
        mlocalIntervalStep.setKm(run_num);
        mlocalIntervalStep.setEndTime(endtime);

        mlocalIntervalStep.setTimeConsuming(RunUtil.StringFortime(timeConsuming)+"");
        return mlocalIntervalStep;
    }
    /**
     * 更新计时显示
     *
     * @param time
     */
    private void updateClockUI(int time) {

        tx_time.setText(secToTime(time));
    }
    /**
     * 秒换算成至精确到秒的单位
     *
     * @param time
     * @return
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
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * Pads 0 to 9 to two digits, so 7 becomes "07"; negatives and values of 10 or more come back
     * unpadded.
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
     * 开启定时器
     */
    private void startTimer() {
        // Either branch shows only the pause control; the animated branch needs both shared
        // animations.
        if (MainActivity.mShowAction != null & MainActivity.mHiddenAction != null) {
            ll_stop.startAnimation(MainActivity.mShowAction);
            ll_stop.setVisibility(View.VISIBLE);
            ll_end.startAnimation(MainActivity.mHiddenAction);
            ll_end.setVisibility(View.GONE);
            ll_star.startAnimation(MainActivity.mHiddenAction);
            ll_star.setVisibility(View.GONE);
        } else {
            ll_stop.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.GONE);
            ll_star.setVisibility(View.GONE);
        }
        if (timer == null){
            timer = new Timer();
        }
        if (task == null) {
            //已取消的TimerTask不能再次调度，需新建
            task = new TimerTask() {
                @Override
                public void run() {
                    // Unlike the first task, this one changes time on the Timer thread, and only
                    // the redraw goes through the handler.
                    time++;
                    handler.sendEmptyMessage(1);
                }
            };
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new Receiver();
        }
        if ((timer != null) && (task != null) && (mBroadcastReceiver != null)) {
            // Ticks start at once and repeat every second. The "mystep" receiver is registered at
            // the same moment, so steps count only while the clock runs.
            timer.schedule(task, 0, 1000);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("mystep");
            registerOwnReceiver(this, mBroadcastReceiver, intentFilter);
        }
        // Example: with one pause from 1000 to 1300 on the first resume, the list becomes [300]
        // and suspendedStepOffset becomes 300, which message 513 adds to every later delta.
        for (Suspend suspend : suspends) {
            mEffectiveStepNumber.add(suspend.getStop_step() - suspend.getStar_step());
        }
        for (int i = 0; i < mEffectiveStepNumber.size(); i++) {
            this.suspendedStepOffset += mEffectiveStepNumber.get(i);
        }
        android.os.Message message = new android.os.Message();
        message.what = 515;
        message.obj = this.suspendedStepOffset;
        handler.dispatchMessage(message);
    }
    /**
     * 停止定时器
     */
    private void stopTimer() {
        // As in startTimer, the shared animations exist only once MainActivity has run; the new
        // main screen never sets them, and then visibility alone is switched.
        if (MainActivity.mShowAction != null & MainActivity.mHiddenAction != null) {
            ll_stop.startAnimation(MainActivity.mHiddenAction);
            ll_stop.setVisibility(View.GONE);
            ll_end.startAnimation(MainActivity.mShowAction);
            ll_end.setVisibility(View.VISIBLE);
            ll_star.startAnimation(MainActivity.mShowAction);
            ll_star.setVisibility(View.VISIBLE);
        } else {
            ll_stop.setVisibility(View.GONE);
            ll_end.setVisibility(View.VISIBLE);
            ll_star.setVisibility(View.VISIBLE);
        }
        // Both the timer and the task are dropped so the next startTimer builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // As in onDestroy, unregistering a receiver that is already gone throws, and the catch
        // absorbs it.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        }
        catch (Exception ex){

        }
        // Records the segment from the baseline STEP to the current count. Example: with STEP 1000
        // and a pause at 1300, the Suspend spans 300 steps. A resume then sets STEP to the count
        // at that moment, say 1350, and a later broadcast of 1400 shows 50+300=350.
        Suspend suspend = new Suspend();
        suspend.setStar_step(STEP);
        suspend.setStop_step(RunFragment.step);
        suspends.add(suspend);
    }
    /**
     * Turns each "mystep" broadcast into a step delta over the baseline STEP.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("step") != null) {
                Log.e("w ca", "w ca");
                int step;
                try {
                    // A missing extra or a non-numeric one is ignored.
                    step = Integer.parseInt(intent.getStringExtra("step").trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Counts at or below the baseline send no update.
                if (step > STEP) {
                    int ms = step - STEP;
                    Message message = new Message();
                    message.what = 513;
                    message.obj = ms;
                    // dispatchMessage calls handleMessage directly on the receiving thread instead
                    // of queuing the message.
                    handler.dispatchMessage(message);
                }
            }
        }
    }
}
