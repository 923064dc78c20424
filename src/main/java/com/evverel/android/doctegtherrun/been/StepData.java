package com.evverel.android.doctegtherrun.been;

/**
 * Steps counted on the phone on one day (today as yyyy-MM-dd).
 */
public class StepData {
    /**
     * Kept as text in yyyy-MM-dd form, so comparing two days as strings orders them by date.
     */
    private String today;
    private String step;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
