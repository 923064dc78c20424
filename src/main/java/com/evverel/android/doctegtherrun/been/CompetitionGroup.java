/*
 * Serializable pair of a period name and its id, used as the element type of GroupLeader's obj
 * list, which lets that list's contents be serialized along with a GroupLeader.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

public class CompetitionGroup implements Serializable{
    private  String  activityPeriodName;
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
