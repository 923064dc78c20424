/*
 * Describes one recommended run group through String fields for its leader, location, number, id,
 * image, name and topic, plus a list of Activitylist entries, each with a plain getter and setter.
 * All fields stay null until set.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

public class RecommendRunGroupInfo {

    private String groupLeaderName;
    private String groupLocation;

    public String getGroupLeaderName() {
        return groupLeaderName;
    }

    public void setGroupLeaderName(String groupLeaderName) {
        this.groupLeaderName = groupLeaderName;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getRunGroupId() {
        return runGroupId;
    }

    public void setRunGroupId(String runGroupId) {
        this.runGroupId = runGroupId;
    }

    public String getRunGroupImg() {
        return runGroupImg;
    }

    public void setRunGroupImg(String runGroupImg) {
        this.runGroupImg = runGroupImg;
    }

    public String getRunGroupName() {
        return runGroupName;
    }

    public void setRunGroupName(String runGroupName) {
        this.runGroupName = runGroupName;
    }

    public String getRunGroupTopic() {
        return runGroupTopic;
    }

    public void setRunGroupTopic(String runGroupTopic) {
        this.runGroupTopic = runGroupTopic;
    }

    private String groupNumber;
    private String runGroupId;
    private String runGroupImg;
    private String runGroupName;
    private String runGroupTopic;

    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made to the list after setActivityList show through getActivityList; null is
     * stored as given, so callers should check before iterating.
     */
    private List<Activitylist> activityList;

    public List<Activitylist> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activitylist> activityList) {
        this.activityList = activityList;
    }

}
