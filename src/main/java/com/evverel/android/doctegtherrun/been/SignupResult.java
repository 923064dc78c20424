/*
 * Holds the result of one signup as six String fields with plain getters and setters: a QR code
 * URL plus the same name, period, card, group and date fields as OnlineRegistrationCard, though
 * the two are unrelated types. It implements Serializable with only String fields, so default
 * serialization covers it.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

public class SignupResult  implements Serializable{
    /**
     * The field name begins with capitals, so its accessors are getQRcodeUrl and setQRcodeUrl, and
     * renaming the field means renaming both.
     */
    private String QRcodeUrl;

    public String getDateDif() {
        return dateDif;
    }

    public void setDateDif(String dateDif) {
        this.dateDif = dateDif;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    private String activityName;
    private String dateDif;

    public String getQRcodeUrl() {
        return QRcodeUrl;
    }

    public void setQRcodeUrl(String QRcodeUrl) {
        this.QRcodeUrl = QRcodeUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActivityPeriodName() {
        return activityPeriodName;
    }

    public void setActivityPeriodName(String activityPeriodName) {
        this.activityPeriodName = activityPeriodName;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public void setNumberCard(String numberCard) {
        this.numberCard = numberCard;
    }

    public String getRunGroupName() {
        return runGroupName;
    }

    public void setRunGroupName(String runGroupName) {
        this.runGroupName = runGroupName;
    }

    private  String userName;
     private  String  activityPeriodName;
     private  String   numberCard;
     private  String   runGroupName;
}
