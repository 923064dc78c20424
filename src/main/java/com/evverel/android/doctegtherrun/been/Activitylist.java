/*
 * Plain data holder for one activity record, with no logic, no validation and no derived values.
 * Each setter stores its argument as given and each getter returns it, so what is set is exactly
 * what is read back. Timestamps are boxed Long objects that stay null until set. The two int
 * counts start at 0, so an unset count looks the same as a real zero.
 */
package com.evverel.android.doctegtherrun.been;

public class Activitylist {
    
    /**
     * updateTime, activityStopTime, activityStartTime and createTime are Long, so unboxing one
     * that was never set throws NullPointerException, for example in subtraction or when assigned
     * to a long.
     */
    private  Long  updateTime;
    private  Long  activityStopTime;
    private  Long  activityStartTime;
    private  String  updateUser;
    private  String  activityDescripe;
    /**
     * enable is a String rather than a boolean, so any check on it must compare text, and this
     * class fixes no accepted values.
     */
    private  String  enable;
    private  String  activityId;
    private  String  activityTarget;
    private  String  pictureRela;
    private  String  activityTopic;
    private  String  activityPrizes;
    private  String  createUser;
    private  String  activityLocation;
    private  String  activityType;
    /**
     * activityAddtype has a lower-case t here, while ChallengeActivities spells it
     * activityAddType, and each class's accessor names follow its own spelling. Code that moves
     * data between the two classes must map this field by hand.
     */
    private  String  activityAddtype;
    private  String  activityProgress;
    private  String  activityRuleType;
    private  String  activityRules;
    /**
     * joinStatus is text as well, and it reads null until a setter runs.
     */
    private String joinStatus;
   /**
    * activityMemberNum and activityPepole are primitive ints, so both read 0 until set. Their
    * setters check no range, so a negative value is stored as given.
    */
   private int activityMemberNum;
   private int  activityPepole;
   private Long createTime;
   private String groupName;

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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityLocation() {
        return activityLocation;
    }

    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    public int getActivityMemberNum() {
        return activityMemberNum;
    }

    public void setActivityMemberNum(int activityMemberNum) {
        this.activityMemberNum = activityMemberNum;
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

    public Long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(Long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public Long getActivityStopTime() {
        return activityStopTime;
    }

    /**
     * No order between start and stop time is enforced, so a stop time earlier than the start time
     * is stored as given.
     */
    public void setActivityStopTime(Long activityStopTime) {
        this.activityStopTime = activityStopTime;
    }

    public String getActivityTarget() {
        return activityTarget;
    }

    public void setActivityTarget(String activityTarget) {
        this.activityTarget = activityTarget;
    }

    public String getActivityTopic() {
        return activityTopic;
    }

    public void setActivityTopic(String activityTopic) {
        this.activityTopic = activityTopic;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public String getPictureRela() {
        return pictureRela;
    }

    public void setPictureRela(String pictureRela) {
        this.pictureRela = pictureRela;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
