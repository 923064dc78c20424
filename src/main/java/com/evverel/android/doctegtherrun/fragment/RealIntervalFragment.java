/*
 * Runs one interval-training session on screen. On creation it takes the baseline step count,
 * sends a start request, and once the server returns a record id (message 1002) it starts a
 * one-second timer and registers a receiver for "mystep" broadcasts. Timer ticks advance the
 * elapsed seconds and redraw the clock (message 1). Step broadcasts above the baseline, plus the
 * suspended-span total, are turned by RunUtil into distance, calories, pace and steps (message
 * 513). stopTimer records a Suspend span, startTimer folds the spans into the total, and the
 * reminder dialog submits the displayed values, finishing the activity on success (message 1005).
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.RunActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.RunData;
import com.evverel.android.doctegtherrun.been.Suspend;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RealIntervalFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds RunActivity's class name and also serves as the action of the completion broadcast
     * sent after a successful submit.
     */
    public static final String TAG = RunActivity.class.getName();
    private Activity activity;
    private View mView;
    private TextView tv_title_common, tx_time, tx_run_num, tx_activity_time, tx_calorie, tx_km;
    private ImageView im_star, im_end, im_stop;
    private RelativeLayout ll_star,ll_stop, ll_end;
    /**
     * Elapsed seconds, advanced once per timer tick and rendered by secToTime into tx_time.
     */
    private int time = 0;
    /**
     * Baseline copied from RunFragment.step at creation; incoming step counts are measured
     * relative to it.
     */
    private int STEP = 0;// 开始步数
    /**
     * One entry per stopTimer call, spanning from STEP to the RunFragment.step value at that
     * moment.
     */
    private List<Suspend> suspends = new ArrayList<>();
    /**
     * Added to every live step delta in message 513; startTimer adds to it on each call and
     * nothing here resets it.
     */
    private int suspendedStepTotal = 0;
    /**
     * stopTimer and onDestroy null this after cancelling and startTimer recreates it, because a
     * cancelled java.util.Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The first call inflates the view and starts the session; later calls reuse the cached
        // view and only detach it from its previous parent, since a view with a parent cannot be
        // added to the new container.
        if (null == mView) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.activity_run, null);
            // initStep runs first so STEP holds the baseline before the receiver, registered later
            // in startTimer, can deliver any step count.
            initStep();
            init();
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initStep() {
        STEP = RunFragment.step;
        Log.e("stepssss", STEP + "");
    }

    private void init() {
        // Sends userId and begintime; the reply reaches handler as 1002, which stores the record
        // id and starts the timer. With no network nothing is sent, so this path never starts
        // timing.
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());//用户id
            map.put("begintime", MainActivity.getTodayTime());//当前时间
            NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1002);
        }
    }

    private void initData() {
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());//用户id
            map.put("date", MainActivity.getTodayDate().replace("-", "/"));//当前日期
            // Dashes in today's date are replaced with slashes for this request; its reply is
            // tagged 1003, which handleMessage routes to the default branch.
            NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_IntervalStep.getOpt(), handler, 1003);
        }
    }

    private void initView() {
        tx_run_num = (TextView) mView.findViewById(R.id.tx_run_num);
        tx_time = (TextView) mView.findViewById(R.id.tx_time);
        tx_calorie = (TextView) mView.findViewById(R.id.tx_calorie);
        tx_activity_time = (TextView) mView.findViewById(R.id.tx_activity_time);
        tx_km = (TextView) mView.findViewById(R.id.tx_km);
        im_star = (ImageView) mView.findViewById(R.id.im_star);
        im_end = (ImageView) mView.findViewById(R.id.im_end);
        im_stop = (ImageView) mView.findViewById(R.id.im_stop);
        tv_title_common = (TextView) mView.findViewById(R.id.tv_title_common);
        ll_star = (RelativeLayout) mView.findViewById(R.id.ll_star);
        ll_stop = (RelativeLayout) mView.findViewById(R.id.ll_stop);
        ll_end = (RelativeLayout) mView.findViewById(R.id.ll_end);
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
        }
    }

    /**
     * Cancel dismisses and resumes timing through startTimer; confirm dismisses and finishes the
     * activity without submitting anything.
     */
    private void shouNothingDialog() {
        final Dialog dia = new Dialog(activity, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_nothing);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Offsets the dialog 300 pixels upward from its gravity position;
        // onWindowAttributesChanged applies the edited attributes to the shown window.
        lp.x = 0; //新位置X坐标
        lp.y = -300; //新位置Y坐标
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
                activity.finish();
            }
        });
    }

    //弹出界面
    private void shouDialog(final LocalIntervalStep localIntervalStep) {
        final Dialog dia = new Dialog(activity, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_reminder);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = -300; //新位置Y坐标
        dia.onWindowAttributesChanged(lp);
        // Cancel resumes timing; confirm submits the step record captured by the caller.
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
                submitResults(localIntervalStep);
            }
        });

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 513: {
                    // Converts the delta since STEP plus the suspended total, e.g. STEP 1000,
                    // broadcast 1500, suspended 200 gives 700 steps. The clock text is parsed back
                    // into a duration so the pace reflects the elapsed time.
                    int step_add = (int) msg.obj + suspendedStepTotal;
                    String ts = tx_time.getText().toString();
                    long time = RunUtil.StringFortime(ts);
                    RunData data = RunUtil.conversion(step_add + "");
                    LocalIntervalStep localstep = RunUtil.LocalIntervalStepConversion(data, time);
                    updateUI(localstep);
                    break;
                }
                case 515: {
                    // This local shadows the field, so only the passed suspended total is shown,
                    // with no live delta added.
                    int suspendedStepTotal = (int) msg.obj;
                    String totalTime = tx_time.getText().toString();
                    long totalsTime = RunUtil.StringFortime(totalTime);
                    RunData total_realData = RunUtil.conversion(suspendedStepTotal + "");
                    LocalIntervalStep totalsTime_localIntervalStep = RunUtil.LocalIntervalStepConversion(total_realData, totalsTime);
                    updateUI(totalsTime_localIntervalStep);
                    break;
                }
                case 1:
                    // Tick message; redraws the clock from the time field.
                    updateClockUI(time);
                    break;
                case 1002:        //开始提交界面信息成功
                    JSONObject jo = (JSONObject) msg.obj;
                    int statusCode = jo.getIntValue("statusCode");
                    // Only statusCode 1 stores the record id and starts the timer; any other code
                    // leaves the screen idle.
                    if (statusCode == 1) {
                        id_intervalstep = jo.getString("data");
                        startTimer();
                    }
                    break;
                case 1005:
                    JSONObject jos = (JSONObject) msg.obj;
                    int statusCodes = jos.getIntValue("statusCode");
                    if (statusCodes == 1) {
                        // On success the activity is finished and a broadcast with action TAG and
                        // extra is="1" is sent.
                        activity.finish();
                        Intent intent = new Intent();
                        intent.setAction(TAG);            //自定义广播
                        intent.putExtra("is", "1");
                        activity.sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    //更新界面
    private void updateUI(LocalIntervalStep localIntervalStep) {
        tx_run_num.setText(localIntervalStep.getKm());
        tx_calorie.setText(localIntervalStep.getCalore());
        tx_activity_time.setText(localIntervalStep.getSpeed());
        tx_km.setText(localIntervalStep.getSteps());
    }

    private String id_intervalstep;

    //提交网络请求
    private void submitResults(LocalIntervalStep localIntervalStep) {
        // The record is sent under objId id_intervalstep, which is still null if no 1002 reply
        // reported success; the reply comes back as 1005.
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());//用户id
            map.put("endtime", localIntervalStep.getEndTime());  //结束时间
            map.put("mileage", localIntervalStep.getKm());//公里数
            map.put("calore", localIntervalStep.getCalore());//卡路里
            map.put("speed", localIntervalStep.getSpeed());//配速
            map.put("steps", localIntervalStep.getSteps());//步数
            map.put("objId", id_intervalstep);//记录id
            map.put("timeConsuming", localIntervalStep.getTimeConsuming());//时间
            NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_IntervalStep.getOpt(), handler, 1005);
        }
    }

    //获取页面数据
    private LocalIntervalStep GetPageData(String endTime) {
        // Rebuilds a record from the texts currently on screen; the clock text is converted by
        // RunUtil.StringFortime and stored as its string form.
        LocalIntervalStep localIntervalStep = new LocalIntervalStep();
        String timeConsuming = tx_time.getText().toString().trim();
        String km = tx_run_num.getText().toString().trim();
        String calorie = tx_calorie.getText().toString().trim();
        String speed = tx_activity_time.getText().toString().trim();
        String step = tx_km.getText().toString().trim();
        localIntervalStep.setSpeed(speed);
        localIntervalStep.setSteps(step);
        localIntervalStep.setCalore(calorie);
        localIntervalStep.setKm(km);
        localIntervalStep.setEndTime(endTime);
        localIntervalStep.setTimeConsuming(RunUtil.StringFortime(timeConsuming) + "");
        return localIntervalStep;
    }

    //设置时间
    private void updateClockUI(int sec) {
        tx_time.setText(secToTime(sec));
    }

    /**
     * 秒换算成时间
     */
    public String secToTime(int time) {
        // Example: 3725 gives minute 62, so hour 1, minute 2, second 3725 - 3600 - 120 = 5, giving
        // "01:02:05"; 125 gives "00:02:05". Zero or negative yields "00:00:00", and more than 99
        // hours clamps to "99:59:59".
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

    public String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 with a leading zero; negatives and values of 10 or more are printed as they
        // are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    private void startTimer() {
        // Switches to the running layout, showing stop and hiding end and start.
        ll_stop.startAnimation(MainActivity.mShowAction);        //显示动画
        ll_stop.setVisibility(View.VISIBLE);
        ll_end.startAnimation(MainActivity.mHiddenAction);        //隐藏动画
        ll_end.setVisibility(View.GONE);
        ll_star.startAnimation(MainActivity.mHiddenAction);        //隐藏动画
        ll_star.setVisibility(View.GONE);
        // Both are recreated only when a previous stopTimer nulled them, because a cancelled
        // TimerTask cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; sendEmptyMessage hands the redraw to the handler's
                    // looper thread.
                    time++;
                    handler.sendEmptyMessage(1);
                }
            };
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new Receiver();
        }
        if (timer != null && task != null && mBroadcastReceiver != null) {
            // The first tick fires immediately, then one every 1000 ms.
            timer.schedule(task, 0, 1000);
        }
        IntentFilter intentFilter = new IntentFilter();        //注册广播
        intentFilter.addAction("mystep");
        // Registered through the BaseActivity helper; stopTimer and onDestroy unregister it
        // directly and null the field, so the next start builds a new Receiver.
        BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);
        for (Suspend s : suspends) {
            // Each span's stop minus start is appended to mEffectiveStepNumber, which is never
            // cleared, and the whole list is then summed onto suspendedStepTotal.
            mEffectiveStepNumber.add(s.getStop_step() - s.getStar_step());            //累加有效间歇训练步数
        }
        for (int i = 0; i < mEffectiveStepNumber.size(); i++) {            //累加有效间歇训练步数
            suspendedStepTotal += mEffectiveStepNumber.get(i);
        }
        Message msg = new Message();
        msg.what = 515;
        msg.obj = suspendedStepTotal;
        // dispatchMessage runs handleMessage synchronously, so the suspended total appears before
        // this method returns.
        handler.dispatchMessage(msg);
    }

    //停止计时器
    private void stopTimer() {
        // Switches back to the paused layout, showing end and start and hiding stop.
        ll_stop.startAnimation(MainActivity.mHiddenAction);        //隐藏动画
        ll_stop.setVisibility(View.GONE);
        ll_end.startAnimation(MainActivity.mShowAction);        //显示动画
        ll_end.setVisibility(View.VISIBLE);
        ll_star.startAnimation(MainActivity.mShowAction);        //显示动画
        ll_star.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mBroadcastReceiver != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        Suspend suspend = new Suspend();
        // The span runs from the creation baseline, not from the last resume, up to the current
        // RunFragment.step.
        suspend.setStar_step(STEP);
        suspend.setStop_step(RunFragment.step);
        suspends.add(suspend);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks let this release the timer, task and receiver whether or not stopTimer
        // already did.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mBroadcastReceiver != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    //步数广播接收器
    private BroadcastReceiver mBroadcastReceiver;

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The step count arrives as a string extra; a non-numeric value makes Integer.parseInt
            // throw.
            String step = intent.getStringExtra("step");
            if (step != null) {
                Log.e("w ca", "w ca");
                int steps = Integer.parseInt(intent.getStringExtra("step").toString());
                // Counts at or below the baseline are ignored; larger ones are forwarded
                // synchronously to handleMessage as a 513 delta.
                if (steps > STEP) {
                    int step_add = steps - STEP;
                    Message msg = new Message();
                    msg.what = 513;
                    msg.obj = step_add;
                    handler.dispatchMessage(msg);
                }
            }
        }
    }


    //每秒计时
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    time++;
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };
    /**
     * Step spans of the recorded suspends, appended on each startTimer and summed into
     * suspendedStepTotal.
     */
    private List<Integer> mEffectiveStepNumber = new ArrayList<>();

}
