/*
 * Bundles one ranking entry, covering activity details, audit data, run group details, a user's
 * details and several ranking values, all as fields with plain getters and setters that store and
 * return values unchanged. Times use the boxed Long type, so they can be null, and unboxing an
 * unset one into a long throws NullPointerException. Member counts, step and distance totals and
 * order values are Strings, so any numeric sorting or arithmetic needs parsing by the caller. All
 * fields are declared below the accessors, which has no effect on behavior.
 */
package com.evverel.android.doctegtherrun.been;

public class RankDetail {


    /**
     * membertype is a free-form String; no set of allowed values is enforced here.
     */
    private  String membertype;

    public String getMembertype() {
        return membertype;
    }

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTopic() {
        return activityTopic;
    }

    public void setActivityTopic(String activityTopic) {
        this.activityTopic = activityTopic;
    }

    /**
     * Returns a boxed Long that is null until set; assigning it to a primitive, as in long t =
     * getActivityStartTime(), then throws NullPointerException.
     */
    public Long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(Long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Long getActivityStopTime() {
        return activityStopTime;
    }

    public void setActivityStopTime(Long activityStopTime) {
        this.activityStopTime = activityStopTime;
    }

    public String getActivityRules() {
        return activityRules;
    }

    public void setActivityRules(String activityRules) {
        this.activityRules = activityRules;
    }

    public String getActivityPrizes() {
        return activityPrizes;
    }

    public void setActivityPrizes(String activityPrizes) {
        this.activityPrizes = activityPrizes;
    }

    public String getActivityTarget() {
        return activityTarget;
    }

    public void setActivityTarget(String activityTarget) {
        this.activityTarget = activityTarget;
    }

    public String getActivityProgress() {
        return activityProgress;
    }

    public void setActivityProgress(String activityProgress) {
        this.activityProgress = activityProgress;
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

    /**
     * Member counts are Strings here while OffMatch keeps the same names as ints, so copying
     * between them needs Integer.parseInt, which throws NumberFormatException on text such as an
     * empty string.
     */
    public String getActivityMemberNum() {
        return activityMemberNum;
    }

    public void setActivityMemberNum(String activityMemberNum) {
        this.activityMemberNum = activityMemberNum;
    }

    public String getActivityMemeberMin() {
        return activityMemeberMin;
    }

    public void setActivityMemeberMin(String activityMemeberMin) {
        this.activityMemeberMin = activityMemeberMin;
    }

    public String getActivityMemeberMax() {
        return activityMemeberMax;
    }

    public void setActivityMemeberMax(String activityMemeberMax) {
        this.activityMemeberMax = activityMemeberMax;
    }

    public String getActivityAddtype() {
        return activityAddtype;
    }

    public void setActivityAddtype(String activityAddtype) {
        this.activityAddtype = activityAddtype;
    }

    public String getActivityRuleType() {
        return activityRuleType;
    }

    public void setActivityRuleType(String activityRuleType) {
        this.activityRuleType = activityRuleType;
    }

    /**
     * createTime and updateTime are boxed Longs like the activity times and share their
     * null-until-set behavior.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * flag is a plain String that this class never reads or interprets.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Lowercase names such as rungroupname and rungroupid differ in case from runGroupName in
     * other classes of this package, so mapping code must match each class's own spelling.
     */
    public String getRungroupname() {
        return rungroupname;
    }

    public void setRungroupname(String rungroupname) {
        this.rungroupname = rungroupname;
    }

    public String getRungroupid() {
        return rungroupid;
    }

    public void setRungroupid(String rungroupid) {
        this.rungroupid = rungroupid;
    }

    public String getRungroupimage() {
        return rungroupimage;
    }

    public void setRungroupimage(String rungroupimage) {
        this.rungroupimage = rungroupimage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRungrouptopic() {
        return rungrouptopic;
    }

    public void setRungrouptopic(String rungrouptopic) {
        this.rungrouptopic = rungrouptopic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    /**
     * sequence, mysequence and myOrder are separate Strings; none is computed from another or from
     * the totals, so they can disagree if set inconsistently.
     */
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Totals are text, so comparing them as strings orders by characters: "9" sorts after "10",
     * and a numeric ranking needs parsing first.
     */
    public String getTotalstep() {
        return totalstep;
    }

    public void setTotalstep(String totalstep) {
        this.totalstep = totalstep;
    }

    public String getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(String totalKm) {
        this.totalKm = totalKm;
    }

    public String getMysequence() {
        return mysequence;
    }

    public void setMysequence(String mysequence) {
        this.mysequence = mysequence;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    public String getActivityPicture() {
        return activityPicture;
    }

    public void setActivityPicture(String activityPicture) {
        this.activityPicture = activityPicture;
    }

    private String activityId;
    private String activityTopic;
    /**
     * These boxed Long fields start as null, unlike the primitive long times in OffMatch, which
     * start at 0.
     */
    private Long activityStartTime;

    private String activityType;

    private Long activityStopTime;

    private String activityRules;
    private String activityPrizes;
    private String activityTarget;

    private String activityProgress;

    private String activityDescripe;
    private String activityLocation;
    private String activityMemberNum;
    private String activityMemeberMin;
    private String activityMemeberMax;

    private String activityAddtype;
    private String activityRuleType;

    private Long createTime;
    private String createUser;
    private Long updateTime;
    private String updateUser;

    private String enable;
    private String flag;
    private  String rungroupname;
    private String rungroupid;
    private String rungroupimage;

    private  String username;
    private String rungrouptopic;

    private String userid;
    private String userimage;

    private String sequence;

    private String totalstep;

    private String totalKm;

    private String mysequence;

    private String myOrder;

    private String activityPicture;

}
