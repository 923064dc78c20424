/*
 * Keeps six figures of one run as strings: step count, distance, calories, speed, duration and end
 * time. Formatting and any parsing stay with the code that fills and reads it. It is Serializable,
 * so one object can be put into an Intent or Bundle.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * The figures of one run, all as text.
 */
public class LocalIntervalStep implements Serializable {
    private String steps;
    private String km;
    private String calore;
    private String speed;
    /**
     * timeConsuming is free text; no unit or format is fixed here.
     */
    private String timeConsuming;
    private String endTime;

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getCalore() {
        return calore;
    }

    public void setCalore(String calore) {
        this.calore = calore;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(String timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
