package com.evverel.android.doctegtherrun.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.been.StepData;
import com.evverel.android.doctegtherrun.network.Constant;
import com.evverel.android.doctegtherrun.utils.DbUtils;

import java.util.List;

/**
 * Pedometer. Counts the day's steps from the step sensor and keeps them in the StepData row of
 * that day ("today" = yyyy-MM-dd) of the YIQIPAOSTEP database; a new day starts again at 0.
 * Clients bind and send Constant.MSG_FROM_CLIENT with replyTo; the answer is
 * Constant.MSG_FROM_SERVER with the day's count as the int "step" of its data.
 */
public class StepService extends Service implements SensorEventListener {
    /**
     * Runs on the main looper, the thread the sensor events also arrive on, so steps and today are
     * only touched from one thread.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.MSG_FROM_CLIENT && msg.replyTo != null) {
                Message reply = Message.obtain(null, Constant.MSG_FROM_SERVER);
                Bundle data = new Bundle();
                data.putInt("step", todaySteps());
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    // the client has gone away
                }
            }
        }
    });

    private SensorManager sensorManager;
    private String today;
    private int steps;
    /** STEP_COUNTER gives steps since boot: the value that stands for the day's count so far. */
    private float counterBase;
    /** The counter's last value; NaN until the first event of the day (a lower one: the phone restarted). */
    private float lastTotal = Float.NaN;

    @Override
    public void onCreate() {
        super.onCreate();
        DbUtils.createDb(this, Constant.DB_NAME);
        loadDay();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Devices without a counter fall back to the detector. With neither, nothing registers and
        // the stored count stays as it is.
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, and onCreate reloads the day's count.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Called first so that a change of day resets the count before this event is added.
        int before = todaySteps();
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float total = event.values[0];
            // Re-bases on the first event of a day, or after a reboot has reset the counter. E.g.
            // stored 120, total 5000: base 4880, steps 120; then total 5010 gives 130; after a
            // reboot, total 3 gives base -127 and the count stays 130.
            if (Float.isNaN(lastTotal) || total < lastTotal) {
                counterBase = total - steps;
            }
            lastTotal = total;
            steps = (int) (total - counterBase);
        } else {
            // The detector reports each step as an event with value 1.
            steps += (int) event.values[0];
        }
        // Writes only when the count has changed.
        if (steps != before) {
            save();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        // Keeps the last count before the service goes away.
        save();
        super.onDestroy();
    }

    /** The day's count; at a change of day the count starts again from 0. */
    private int todaySteps() {
        if (!MainActivity.getTodayDate().equals(today)) {
            loadDay();
            // Forces a re-base, so the counter's value at the first event of the new day stands
            // for 0.
            lastTotal = Float.NaN;
        }
        return steps;
    }

    /** Reads the stored count of today, making today's row (0 steps) if there is none. */
    private void loadDay() {
        today = MainActivity.getTodayDate();
        List<StepData> rows = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{today});
        // The stored count is a string. When today has no row yet, the count starts at 0.
        steps = rows.isEmpty() ? 0 : Integer.parseInt(rows.get(0).getStep());
        if (rows.isEmpty()) {
            save();
        }
    }

    private void save() {
        StepData data = new StepData();
        data.setToday(today);
        data.setStep(String.valueOf(steps));
        DbUtils.save(data, "today");
    }
}
