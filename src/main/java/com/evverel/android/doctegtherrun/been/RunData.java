/*
 * Carries four figures that are already derived, as strings; the conversion from a step count
 * happens elsewhere, and this class only stores and returns what its setters receive.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * Figures converted from a step count: steps, km, calories, minutes.
 */
public class RunData {
    private String step;
    /**
     * Distance as text; no unit or rounding is applied here.
     */
    private String mileage;
    private String calorie;
    private String time;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
