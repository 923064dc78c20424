/*
 * Holds one day's step total, target and date as three strings set and read by accessors;
 * comparing totalSteps with targetStep means parsing both to numbers first.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * The steps of one day.
 */
public class Step {
    private String totalSteps;
    private String targetStep;
    /**
     * Date text in whatever format the setter receives.
     */
    private String createTime;

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(String targetStep) {
        this.targetStep = targetStep;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
