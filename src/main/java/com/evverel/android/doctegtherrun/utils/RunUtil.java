package com.evverel.android.doctegtherrun.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evverel.android.doctegtherrun.been.LocalIntervalStep;
import com.evverel.android.doctegtherrun.been.RunData;

import java.util.Locale;

/**
 * Run figures: steps to distance, calories and time, and the time formats of the run screens.
 * Distance is in kilometres, time in seconds unless said otherwise, calories in kcal.
 */
public class RunUtil {
    /** Length of one step in metres. */
    private static final double STEP_LENGTH = 0.7;
    /** Body weight in kilograms used for calories (kcal = weight * km * 1.036). */
    private static final double WEIGHT = 60;
    /** Steps per minute used to turn a step count into minutes of activity. */
    private static final int STEPS_PER_MINUTE = 100;

    /** Seconds, e.g. "3725", as "01:02:05". */
    public static String getHHMMSS(String seconds) {
        // Parsed as a double and then truncated, so "3725.9" counts as 3725 seconds.
        long s = (long) Double.parseDouble(seconds.trim());
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /** "hh:mm:ss" (or "mm:ss") back to seconds; "01:02:05" gives 3725. */
    public static long StringFortime(String time) {
        long s = 0;
        for (String part : time.trim().split(":")) {
            // Each part multiplies the total so far by 60, so "02:05" gives 125 and "01:02:05"
            // gives 3725.
            s = s * 60 + Long.parseLong(part.trim());
        }
        return s;
    }

    /** Kilometres to kilocalories, with its fraction, e.g. "2.5" gives "155.4". */
    public static String kmTOCal(String km) {
        // 60 kg times km times 1.036, so 2.5 km gives 155.4 kcal.
        double cal = WEIGHT * Double.parseDouble(km) * 1.036;
        return String.format(Locale.US, "%.1f", cal);
    }

    /** Minutes of activity, e.g. "100", as "01:40" (hours:minutes). */
    public static String times(String minutes) {
        long m = Long.parseLong(minutes.trim());
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    /** A step count to its kilometres, calories (whole kcal) and minutes of activity. */
    public static RunData conversion(String steps) {
        long step = Long.parseLong(steps.trim());
        // 0.7 m per step, so 10000 steps give "7.00". Calories are worked out from this rounded
        // figure.
        String km = String.format(Locale.US, "%.2f", step * STEP_LENGTH / 1000);
        RunData data = new RunData();
        data.setStep(String.valueOf(step));
        data.setMileage(km);
        // Drops the fraction, so "155.4" becomes "155". This relies on Locale.US writing the
        // decimal point as '.'.
        data.setCalorie(kmTOCal(km).split("\\.")[0]);
        // Whole minutes at 100 steps a minute, so 250 steps give 2.
        data.setTime(String.valueOf(step / STEPS_PER_MINUTE));
        return data;
    }

    /** Figures of an interval: those of data, the given seconds, and the speed in km/h. */
    public static LocalIntervalStep LocalIntervalStepConversion(RunData data, long seconds) {
        LocalIntervalStep step = new LocalIntervalStep();
        step.setKm(data.getMileage());
        step.setCalore(data.getCalorie());
        step.setSteps(data.getStep());
        step.setTimeConsuming(String.valueOf(seconds));
        // 5 km in 1800 s gives 10.00 km/h. Zero seconds gives 0 instead of dividing by zero.
        double speed = seconds > 0 ? Double.parseDouble(data.getMileage()) * 3600 / seconds : 0;
        step.setSpeed(String.format(Locale.US, "%.2f", speed));
        return step;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, which gives 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens the messaging app with the message ready to send to phone. */
    public static void doSendSMSTo(String phone, String message, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
    }
}
