/*
 * Groups an activity target and a coordinate string with a list of challengeActivityUserInfoList
 * entries, each through a plain getter and setter; all three stay null until set.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

public class Site {



    private String activityTarget;

    public String getActivityTarget() {
        return activityTarget;
    }

    public void setActivityTarget(String activityTarget) {
        this.activityTarget = activityTarget;
    }

    public String getActivityCoordinate() {
        return activityCoordinate;
    }

    public void setActivityCoordinate(String activityCoordinate) {
        this.activityCoordinate = activityCoordinate;
    }

    public List<challengeActivityUserInfoList> getChallengeActivityUserInfoList() {
        return challengeActivityUserInfoList;
    }

    public void setChallengeActivityUserInfoList(List<challengeActivityUserInfoList> challengeActivityUserInfoList) {
        this.challengeActivityUserInfoList = challengeActivityUserInfoList;
    }


    /**
     * The coordinate is kept as one raw String that nothing here splits or checks, and the list
     * setter stores the caller's reference rather than a copy.
     */
    private String activityCoordinate;
    private List<challengeActivityUserInfoList> challengeActivityUserInfoList;
}
