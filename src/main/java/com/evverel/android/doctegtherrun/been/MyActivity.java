/*
 * Holds one activity record as twenty-two String fields, each reached through a plain getter and
 * setter pair with no validation, conversion or side effect. Every field starts as null and stays
 * null until its setter runs, so callers must handle null from any getter. Unlike OffMatch and
 * RankDetail in this package, times, the people field and status values are all kept as text, so
 * any parsing or comparison happens outside this class.
 */
package com.evverel.android.doctegtherrun.been;

public class MyActivity {
    private String activityAddtype;
    private String activityDescripe;
    private String activityId;
    private String activityLocation;
    private String activityPepole;
    private String activityPrizes;
    private String activityProgress;
    private String activityRuleType;
    private String activityRules;
    /**
     * Start and stop times are stored as raw strings; nothing here checks their format or that the
     * start comes before the stop.
     */
    private String activityStartTime;
    private String activityStopTime;
    private String activityTarget;
    private String activityTopic;
    private String activityType;
    /**
     * The create and update time and user fields are plain strings too, and this class never fills
     * them in by itself; they hold whatever a setter was last given.
     */
    private String createTime;
    private String createUser;
    /**
     * enable is a String rather than a boolean, so any test for an enabled value has to compare
     * the text on the caller's side.
     */
    private String enable;
    private String groupName;
    /**
     * joinStatus starts as null here, whereas OffMatch initializes its own joinStatus to an empty
     * string, so code moving values between the two should not assume the same default.
     */
    private String joinStatus;
    private String updateTime;
    private String updateUser;
    /**
     * pictureRela is declared after the other fields and its accessors sit above the constructor,
     * but it behaves like every other field: null until set.
     */
    private String pictureRela;

    public String getPictureRela() {
        return pictureRela;
    }

    public void setPictureRela(String pictureRela) {
        this.pictureRela = pictureRela;
    }

    /**
     * The explicit no-argument constructor is the only one, so an instance always starts empty and
     * is filled through setters.
     */
    public MyActivity() {
    }


    public void setActivityAddtype(String activityAddtype) {
        this.activityAddtype = activityAddtype;
    }

    public String getActivityAddtype() {
        return activityAddtype;
    }

    public void setActivityDescripe(String activityDescripe) {
        this.activityDescripe = activityDescripe;
    }

    public String getActivityDescripe() {
        return activityDescripe;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    public String getActivityLocation() {
        return activityLocation;
    }

    /**
     * Same field name as in OffMatch, but typed String here and int there, so values cannot be
     * copied across without parsing.
     */
    public void setActivityPepole(String activityPepole) {
        this.activityPepole = activityPepole;
    }

    public String getActivityPepole() {
        return activityPepole;
    }

    public void setActivityPrizes(String activityPrizes) {
        this.activityPrizes = activityPrizes;
    }

    public String getActivityPrizes() {
        return activityPrizes;
    }

    public void setActivityProgress(String activityProgress) {
        this.activityProgress = activityProgress;
    }

    public String getActivityProgress() {
        return activityProgress;
    }

    public void setActivityRuleType(String activityRuleType) {
        this.activityRuleType = activityRuleType;
    }

    public String getActivityRuleType() {
        return activityRuleType;
    }

    public void setActivityRules(String activityRules) {
        this.activityRules = activityRules;
    }

    public String getActivityRules() {
        return activityRules;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStopTime(String activityStopTime) {
        this.activityStopTime = activityStopTime;
    }

    public String getActivityStopTime() {
        return activityStopTime;
    }

    public void setActivityTarget(String activityTarget) {
        this.activityTarget = activityTarget;
    }

    public String getActivityTarget() {
        return activityTarget;
    }

    public void setActivityTopic(String activityTopic) {
        this.activityTopic = activityTopic;
    }

    public String getActivityTopic() {
        return activityTopic;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getEnable() {
        return enable;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }


}
