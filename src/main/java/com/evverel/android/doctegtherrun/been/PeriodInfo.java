/*
 * Pairs an activity period's name with its id as two String fields with plain getters and setters;
 * both stay null until set, and nothing links the name to the id.
 */
package com.evverel.android.doctegtherrun.been;

public class PeriodInfo {
    private String activityPeriodName;
    private String activityPeriodId;

    public String getActivityPeriodName() {
        return activityPeriodName;
    }

    public void setActivityPeriodName(String activityPeriodName) {
        this.activityPeriodName = activityPeriodName;
    }

    public String getActivityPeriodId() {
        return activityPeriodId;
    }

    public void setActivityPeriodId(String activityPeriodId) {
        this.activityPeriodId = activityPeriodId;
    }
}
