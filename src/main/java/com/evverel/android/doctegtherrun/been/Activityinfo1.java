/*
 * Plain data holder for one activity: topic, rules, time span, member limits, audit fields, join
 * state and a linked Activityuser. Every field has a getter and setter that only read or assign
 * it, with no checks or conversion. It implements Serializable, so writing it out succeeds only if
 * the linked Activityuser is serializable or null.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * Has the same fields as Activityinfo2 but is a separate type, so values move between the two only
 * field by field.
 */
public class Activityinfo1 implements Serializable{

	private String activityId;
	private String activityTopic;
	private String activityType;
	/**
	 * A boxed Long, so it is null until set; assigning a null getter result to a long throws
	 * NullPointerException.
	 */
	private Long activityStartTime;
	private Long activityStopTime;
	private String activityRules;
	private String activityPrizes;
	private String activityTarget;
	private String activityProgress;
	private String activityDescripe;
	private String activityLocation;
	/**
	 * A primitive int, so it reads 0 rather than null when never set, and an unset count looks
	 * like a real zero.
	 */
	private int activityMemberNum;
	/**
	 * The member limits are kept as String, so comparing them with activityMemberNum means parsing
	 * them first, and Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	private String activityMemeberMax;
	private String activityMemeberMin;
	private String activityAddtype;
	private String activityRuleType;
	/**
	 * createTime and updateTime are also boxed Long, with the same null-until-set behaviour as the
	 * activity times.
	 */
	private Long createTime;
	private String createUser;
	private Long updateTime;
	private String updateUser;
	private String enable;
	private String pictureRela;
	/**
	 * joinStatus and enable are free-form strings; no allowed values are checked here.
	 */
	private String joinStatus;
	/**
	 * A reference field: the setter stores the object passed in, so changes made to it elsewhere
	 * show through getActivityuser.
	 */
	private Activityuser activityuser;
	private String groupName;
	
	/**
	 * A separate int from activityMemberNum; both default to 0, and this class never derives one
	 * from the other.
	 */
	private int activityPepole;
	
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
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	/**
	 * May return null; see the boxed Long note on the field.
	 */
	public Long getActivityStartTime() {
		return activityStartTime;
	}
	public void setActivityStartTime(Long activityStartTime) {
		this.activityStartTime = activityStartTime;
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
	 * Never null, because the field is a primitive; returns 0 when unset.
	 */
	public int getActivityMemberNum() {
		return activityMemberNum;
	}
	public void setActivityMemberNum(int activityMemberNum) {
		this.activityMemberNum = activityMemberNum;
	}
	public String getActivityMemeberMax() {
		return activityMemeberMax;
	}
	public void setActivityMemeberMax(String activityMemeberMax) {
		this.activityMemeberMax = activityMemeberMax;
	}
	public String getActivityMemeberMin() {
		return activityMemeberMin;
	}
	public void setActivityMemeberMin(String activityMemeberMin) {
		this.activityMemeberMin = activityMemeberMin;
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
	public String getPictureRela() {
		return pictureRela;
	}
	public void setPictureRela(String pictureRela) {
		this.pictureRela = pictureRela;
	}
	public int getActivityPepole() {
		return activityPepole;
	}
	public void setActivityPepole(int activityPepole) {
		this.activityPepole = activityPepole;
	}
	public String getJoinStatus() {
		return joinStatus;
	}
	public void setJoinStatus(String joinStatus) {
		this.joinStatus = joinStatus;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Activityuser getActivityuser() {
		return activityuser;
	}
	/**
	 * Accepts null, which removes the link and also lets serialization skip the nested object.
	 */
	public void setActivityuser(Activityuser activityuser) {
		this.activityuser = activityuser;
	}
	
	
	
}
