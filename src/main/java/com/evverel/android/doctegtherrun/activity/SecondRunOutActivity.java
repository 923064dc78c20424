/*
 * Starts a location-trace service for the logged-in user when the screen is set up, and lets three
 * buttons begin collection, pause it and end the service. dealLogicAfterInitView builds the Trace
 * from the app's service id and the user id, then sets a 5 s collection and 10 s pack interval
 * before starting the service with the listener from initListener. While collection runs, a Timer
 * calls queryRealtimeTrack every 5 seconds. That method asks for the track from the screen's
 * creation time up to now and logs the reply. The collection start and stop callbacks also start
 * or drop a background RefreshThread.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.trace.Trace;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SecondRunOutActivity extends BaseActivity {
    SoftApplication application;
    RefreshThread refreshThread;
    /**
     * Seconds between samples; packInterval is also used in seconds by RefreshThread, which sleeps
     * packInterval * 1000 ms.
     */
    int gatherInterval = 5;
    int packInterval = 10;
    OnTraceListener mTraceListener;
    /**
     * Epoch seconds when the activity object was built, and the start of every query window, so
     * each query covers the whole session so far: created at 1000 s and queried at 1015 s gives
     * the range 1000 to 1015.
     */
    int startTime = (int) (System.currentTimeMillis() / 1000);
    int endTime;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.second_run_out);
    }

    @Override
    public void dealLogicBeforeInitView() {
        application = (SoftApplication) getApplication();
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_end).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        findViewById(R.id.btn_begin).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The user id becomes the trace's entity, and queryRealtimeTrack asks for that same user
        // id, so queries read back what this trace records.
        application.mTrace = new Trace(softApplication.serviceId, LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
        application.mClient.setInterval(gatherInterval, packInterval);//采集周期，打包周期
        // Must run before startTrace, or mTraceListener would still be null when it is passed in.
        initListener();
        application.mClient.startTrace(application.mTrace, mTraceListener);//开启轨迹服务
    }

    private Timer timer = new Timer();
    private TimerTask task;

    @Override
    protected void onDestroy() {
        // Stops the periodic queries so the timer thread no longer calls queryRealtimeTrack once
        // the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_begin:
                application.mClient.startGather(mTraceListener);//数据采集
                // A Timer and a TimerTask can be scheduled only once, so each begin tap builds
                // fresh ones.
                timer.cancel();
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        queryRealtimeTrack();
                    }
                };
                // Delay 0 runs the first query at once, then every 5000 ms on the timer's own
                // background thread, not the main thread.
                timer.schedule(task, 0, 5000);//开始定时查询轨迹
                break;
            case R.id.btn_stop:
                application.mClient.stopGather(mTraceListener);
                // A cancelled Timer accepts no new tasks, so begin creates a new one.
                timer.cancel();
                break;
            case R.id.btn_end:
                application.mClient.stopTrace(application.mTrace, mTraceListener);//停止轨迹服务
                break;
            default:
                break;
        }
    }

    private void initListener() {
        // Each callback only logs its message, except gather start and stop, which also switch
        // RefreshThread on or off; push messages are ignored.
        mTraceListener = new OnTraceListener() {
            @Override
            public void onBindServiceCallback(int i, String s) {
                Log.e("s", s);
            }

            @Override
            public void onStartTraceCallback(int i, String s) {
                Log.e("s", s);
            }

            @Override
            public void onStopTraceCallback(int i, String s) {
                Log.e("s", s);
            }

            @Override
            public void onStartGatherCallback(int i, String s) {
                Log.e("s", s);
                startRefreshThread(true);
            }

            @Override
            public void onStopGatherCallback(int i, String s) {
                Log.e("s", s);
                startRefreshThread(false);
            }

            @Override
            public void onPushCallback(byte b, PushMessage pushMessage) {

            }
        };
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * 启动或停止刷新线程
     */
    private void startRefreshThread(boolean isStart) {
        if (null == refreshThread) {
            // A thread object is created only when none is held, which is the first time or after
            // a stop nulled the reference.
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart) {
            // Thread.start may be called only once per thread, so an already running thread is
            // just kept running with refresh set true.
            if (!refreshThread.isAlive()) {
                refreshThread.start();
            }
        } else {
            // With refresh cleared above, the running loop exits after its current sleep; dropping
            // the reference makes the next start build a fresh thread, because a finished Thread
            // cannot be started again.
            refreshThread = null;
        }
    }

    /**
     * 按打包周期循环休眠，直到 refresh 置为 false
     */
    private class RefreshThread extends Thread {
        protected boolean refresh = true;

        @Override
        public void run() {
            // Each pass sleeps packInterval seconds (10 gives 10000 ms), so after refresh becomes
            // false the thread ends within one interval.
            while (refresh) {
                try {
                    Thread.sleep(packInterval * 1000);
                } catch (InterruptedException e) {
                    // An interrupt only prints a message; the loop goes on while refresh is still
                    // true.
                    System.out.println("线程休眠失败");
                }
            }
        }

    }

    private void queryRealtimeTrack() {
        // End of the query window, in epoch seconds like startTime.
        endTime = (int) (System.currentTimeMillis() / 1000);

        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
        // 设置轨迹补充方式
        historyTrackRequest.setSupplementMode(SupplementMode.walking);
        // Points in the reply come back in the SDK's bd09ll coordinate type.
        historyTrackRequest.setCoordTypeOutput(CoordType.bd09ll);
        // 设置service ID
        historyTrackRequest.setServiceId(softApplication.serviceId);
        // 设置entity
        historyTrackRequest.setEntityName(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        // The reply arrives later through this listener and is only logged.
        softApplication.mClient.queryHistoryTrack(historyTrackRequest, new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                super.onHistoryTrackCallback(historyTrackResponse);
                Log.e("historyTrackResponse", historyTrackResponse.toString());
            }
        });
    }

}
