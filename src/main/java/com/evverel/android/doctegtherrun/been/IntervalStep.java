/*
 * Serializable data holder for one interval for a user: start and end step counts, start and end
 * times, a distance and a creation time, each as a String. The class only stores these values and
 * never derives the distance or the step difference, so callers must work those out themselves.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

public class IntervalStep implements Serializable {
    private String intervalTotalId;
    private String userId;
    private String totalkm;//公里数
    private String endSteps;//结束步数
    /**
     * A step count for the interval needs both values parsed and subtracted: for example, an end
     * of 3500 minus a start of 1200 gives 2300. Nothing here checks that the end is not below the
     * start.
     */
    private String startSteps;//开始步数
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String createTime;

    public String getTotalkm() {
        return totalkm;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public String getIntervalTotalId() {
        return intervalTotalId;
    }

    public void setIntervalTotalId(String intervalTotalId) {
        this.intervalTotalId = intervalTotalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartSteps() {
        return startSteps;
    }

    public void setStartSteps(String startSteps) {
        this.startSteps = startSteps;
    }

    public String getEndSteps() {
        return endSteps;
    }

    public void setEndSteps(String endSteps) {
        this.endSteps = endSteps;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


}
