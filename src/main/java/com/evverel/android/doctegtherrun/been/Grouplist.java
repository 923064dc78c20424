/*
 * Data holder for one group's entry in a ChallengeActivities group list: ids, name, image and
 * totals, all as Strings. Nothing is computed here, so ranks and totals arrive already formed and
 * come back exactly as they were set.
 */
package com.evverel.android.doctegtherrun.been;

public class Grouplist {

    private String activityId;
    /**
     * myOrders and orders are text, so compare them as numbers only after parsing, because as
     * Strings "10" sorts before "9".
     */
    private String myOrders;
    private String orders;
    private String runGroupId;
    private String runGroupImg;
    private String runGroupName;
    /**
     * totalKM and totalSteps are text too, so summing across groups needs parsing first, for
     * example Double.parseDouble on "3.5".
     */
    private String totalKM;
    private String totalSteps;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMyOrders() {
        return myOrders;
    }

    public void setMyOrders(String myOrders) {
        this.myOrders = myOrders;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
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

    public String getTotalKM() {
        return totalKM;
    }

    public void setTotalKM(String totalKM) {
        this.totalKM = totalKM;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }
}
