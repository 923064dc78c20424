/*
 * Carries the details for one online registration as six String fields with plain getters and
 * setters, all null until set. It implements Serializable, and since every field is a String,
 * default Java serialization covers the whole object; adding or removing fields changes the
 * default serial version, so previously serialized instances then fail to read back.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

public class OnlineRegistrationCard implements Serializable{

    /**
     * dateDif is stored exactly as given; this class does not compute it from any date.
     */
    private String dateDif;

    public String getDateDif() {
        return dateDif;
    }

    public void setDateDif(String dateDif) {
        this.dateDif = dateDif;
    }

    public String getActivityPeriodName() {
        return activityPeriodName;
    }

    public void setActivityPeriodName(String activityPeriodName) {
        this.activityPeriodName = activityPeriodName;
    }

    private String activityPeriodName;
    private String userName;
    private String runGroupName;
    private String runGroupId;
    private String numberCard;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRunGroupName() {
        return runGroupName;
    }

    public void setRunGroupName(String runGroupName) {
        this.runGroupName = runGroupName;
    }

    public String getRunGroupId() {
        return runGroupId;
    }

    public void setRunGroupId(String runGroupId) {
        this.runGroupId = runGroupId;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public void setNumberCard(String numberCard) {
        this.numberCard = numberCard;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * activityName is declared after its accessors; member order has no effect on behavior.
     */
    private  String activityName;


}
