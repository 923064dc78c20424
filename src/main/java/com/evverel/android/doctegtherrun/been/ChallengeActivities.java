/*
 * Data holder for one challenge activity together with the groups taking part, held in groupList
 * as Grouplist entries. Every value, counts and times included, is kept as a String, so callers
 * must parse before doing arithmetic or comparisons. No getter or setter converts or checks
 * anything.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

public class ChallengeActivities {

        private  String  activityImg;
        private  String  activityName;
        /**
         * addNum and activityActualNum are counts held as text. Reading one as a number needs
         * Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
         */
        private  String  addNum;//参加人数
        private  String  activityAddType;
        private  String  activityType;
        private  String  activityRuleType;
        private  String  activitySponsor;//主办方
        /**
         * Start and stop times are text here but Long in Activitylist, so moving times between the
         * two classes needs a conversion, and this class fixes no format.
         */
        private  String  activityStartTime;
        private  String  activityStopTime;
        private  String  activityLocation;
        private  String  activityActualNum;//活动人数
        private  String  activityDescription;
        /**
         * groupList is null until set, so check for null before looping over getGroupList.
         */
        private List<Grouplist>  groupList;

        public String getActivityImg() {
                return activityImg;
        }

        public void setActivityImg(String activityImg) {
                this.activityImg = activityImg;
        }

        public String getActivityName() {
                return activityName;
        }

        public void setActivityName(String activityName) {
                this.activityName = activityName;
        }

        public String getAddNum() {
                return addNum;
        }

        public void setAddNum(String addNum) {
                this.addNum = addNum;
        }

        public String getActivityAddType() {
                return activityAddType;
        }

        public void setActivityAddType(String activityAddType) {
                this.activityAddType = activityAddType;
        }

        public String getActivityType() {
                return activityType;
        }

        public void setActivityType(String activityType) {
                this.activityType = activityType;
        }

        public String getActivityRuleType() {
                return activityRuleType;
        }

        public void setActivityRuleType(String activityRuleType) {
                this.activityRuleType = activityRuleType;
        }

        public String getActivitySponsor() {
                return activitySponsor;
        }

        public void setActivitySponsor(String activitySponsor) {
                this.activitySponsor = activitySponsor;
        }

        public String getActivityStartTime() {
                return activityStartTime;
        }

        public void setActivityStartTime(String activityStartTime) {
                this.activityStartTime = activityStartTime;
        }

        public String getActivityStopTime() {
                return activityStopTime;
        }

        public void setActivityStopTime(String activityStopTime) {
                this.activityStopTime = activityStopTime;
        }

        public String getActivityLocation() {
                return activityLocation;
        }

        public void setActivityLocation(String activityLocation) {
                this.activityLocation = activityLocation;
        }

        public String getActivityActualNum() {
                return activityActualNum;
        }

        public void setActivityActualNum(String activityActualNum) {
                this.activityActualNum = activityActualNum;
        }

        public String getActivityDescription() {
                return activityDescription;
        }

        public void setActivityDescription(String activityDescription) {
                this.activityDescription = activityDescription;
        }

        public List<Grouplist> getGroupList() {
                return groupList;
        }

        /**
         * Keeps the caller's list object itself, so later changes the caller makes to that list
         * show through getGroupList.
         */
        public void setGroupList(List<Grouplist> groupList) {
                this.groupList = groupList;
        }
}
