/*
 * Holds one training plan's id, begin and end times and progress, all as strings, so any parsing
 * into dates or numbers is left to the caller.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * The user's current training plan: dates and progress.
 */
public class DailyDetails {
    private String trainTotalId;
    private String beginTime;
    private String endTime;
    /**
     * trainProgress is text, not a number, and no range or format is enforced here.
     */
    private String trainProgress;

    public String getTrainTotalId() {
        return trainTotalId;
    }

    public void setTrainTotalId(String trainTotalId) {
        this.trainTotalId = trainTotalId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTrainProgress() {
        return trainProgress;
    }

    public void setTrainProgress(String trainProgress) {
        this.trainProgress = trainProgress;
    }
}
