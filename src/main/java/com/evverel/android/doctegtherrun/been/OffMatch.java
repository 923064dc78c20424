/*
 * Describes one activity with its member counts and schedule, mixing text fields with int counts
 * and long times, all exposed through plain getters and setters that store and return values
 * unchanged. Primitive fields default to 0 and String fields to null, except joinStatus, which
 * starts as an empty string. Three separate status strings are kept (joinStatus, userJoinStatus,
 * runGroupJoinStatus), and none is derived from another, so each must be set on its own. No setter
 * checks ranges or relationships between fields.
 */
package com.evverel.android.doctegtherrun.been;

public class OffMatch {

private String  activityAddtype;
    private String  activityDescripe;
    private String  activityLocation;
    private String activityId;
    /**
     * Current member count; nothing ties it to the min and max below, so a value outside that
     * range is stored as given.
     */
    private int activityMemberNum;
    /**
     * The upper and lower member limits default to 0, which a caller cannot tell apart from a
     * limit actually set to zero, and no check keeps min at or below max.
     */
    private int activityMemeberMax;
    private int activityMemeberMin;
    /**
     * Here activityPepole is an int defaulting to 0, while MyActivity stores the same-named field
     * as a String that defaults to null.
     */
    private int activityPepole;
    private String activityPrizes;
    private String activityProgress;
    private String activityRuleType;
    private String activityRules;


    private String  activityTarget;

    private String  activityTopic;
    private String activityType;
    /**
     * Start and stop times are primitive longs, so an unset time reads as 0 rather than null; this
     * class fixes no unit for them and does not check that start precedes stop.
     */
    private long activityStartTime;
    private long activityStopTime;

    private String enable;
    private String groupName;

    /**
     * The accessors for userJoinStatus appear above its declaration; Java allows members in any
     * order, so this has no effect on behavior.
     */
    public String getUserJoinStatus() {
        return userJoinStatus;
    }

    public void setUserJoinStatus(String userJoinStatus) {
        this.userJoinStatus = userJoinStatus;
    }

    /**
     * userJoinStatus and runGroupJoinStatus are independent of joinStatus and of each other, so
     * setting one leaves the others untouched.
     */
    private  String userJoinStatus;
    private String runGroupJoinStatus;

    public String getRunGroupJoinStatus() {
        return runGroupJoinStatus;
    }

    public void setRunGroupJoinStatus(String runGroupJoinStatus) {
        this.runGroupJoinStatus = runGroupJoinStatus;
    }

    public String getActivitylink() {
        return activitylink;
    }

    public void setActivitylink(String activitylink) {
        this.activitylink = activitylink;
    }

    private String activitylink;
    private String pictureRela;
    /**
     * Because of the empty-string default, getJoinStatus returns "" rather than null before any
     * setter call, so a null check alone will not detect an unset value; setJoinStatus(null) still
     * stores null.
     */
    private String joinStatus  ="";

    public String getPictureRela() {
        return pictureRela;
    }

    public void setPictureRela(String pictureRela) {
        this.pictureRela = pictureRela;
    }

    private String createUser;
    private String updateUser;

    public String getActivityAddtype() {
        return activityAddtype;
    }

    public void setActivityAddtype(String activityAddtype) {
        this.activityAddtype = activityAddtype;
    }

    public String getActivityDescripe() {
        return activityDescripe;
    }

    public void setActivityDescripe(String activityDescripe) {
        this.activityDescripe = activityDescripe;
    }

    public String getActivityLocation() {
        return activityLocation;
    }

    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityMemberNum() {
        return activityMemberNum;
    }

    public void setActivityMemberNum(int activityMemberNum) {
        this.activityMemberNum = activityMemberNum;
    }

    public int getActivityMemeberMax() {
        return activityMemeberMax;
    }

    public void setActivityMemeberMax(int activityMemeberMax) {
        this.activityMemeberMax = activityMemeberMax;
    }

    public int getActivityMemeberMin() {
        return activityMemeberMin;
    }

    public void setActivityMemeberMin(int activityMemeberMin) {
        this.activityMemeberMin = activityMemeberMin;
    }

    public int getActivityPepole() {
        return activityPepole;
    }

    public void setActivityPepole(int activityPepole) {
        this.activityPepole = activityPepole;
    }

    public String getActivityPrizes() {
        return activityPrizes;
    }

    public void setActivityPrizes(String activityPrizes) {
        this.activityPrizes = activityPrizes;
    }

    public String getActivityProgress() {
        return activityProgress;
    }

    public void setActivityProgress(String activityProgress) {
        this.activityProgress = activityProgress;
    }

    public String getActivityRuleType() {
        return activityRuleType;
    }

    public void setActivityRuleType(String activityRuleType) {
        this.activityRuleType = activityRuleType;
    }

    public String getActivityRules() {
        return activityRules;
    }

    public void setActivityRules(String activityRules) {
        this.activityRules = activityRules;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    /**
     * Accepts any long, including negatives; the two time setters are independent, so a stop time
     * earlier than the start is kept as given.
     */
    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityTarget() {
        return activityTarget;
    }

    public void setActivityTarget(String activityTarget) {
        this.activityTarget = activityTarget;
    }

    public long getActivityStopTime() {
        return activityStopTime;
    }

    public void setActivityStopTime(long activityStopTime) {
        this.activityStopTime = activityStopTime;
    }

    public String getActivityTopic() {
        return activityTopic;
    }

    public void setActivityTopic(String activityTopic) {
        this.activityTopic = activityTopic;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }


    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
