/*
 * Holds a sign-up form as twelve string fields, each with a getter and setter and no validation,
 * so empty or malformed entries pass through unchanged. Personal fields such as idCard and
 * telphone are plain text, and any format check has to happen before a setter is called.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * A runner's sign-up form for a match.
 */
public class SignupInfo {
    private String name;
    /**
     * Stored as text; no fixed set of values is enforced.
     */
    private String sex;
    private String idCard;
    private String telphone;
    private String nation;
    private String bloodType;
    private String address;
    /**
     * Emergency contact name, paired with emergentTelphone.
     */
    private String emergentName;
    private String emergentTelphone;
    private String clothesSize;
    /**
     * Kept as text with no unit or number parsing.
     */
    private String speed;
    /**
     * A string rather than a boolean, so whatever answer the form gives is stored as it is.
     */
    private String heartDisease;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmergentName() {
        return emergentName;
    }

    public void setEmergentName(String emergentName) {
        this.emergentName = emergentName;
    }

    public String getEmergentTelphone() {
        return emergentTelphone;
    }

    public void setEmergentTelphone(String emergentTelphone) {
        this.emergentTelphone = emergentTelphone;
    }

    public String getClothesSize() {
        return clothesSize;
    }

    public void setClothesSize(String clothesSize) {
        this.clothesSize = clothesSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getHeartDisease() {
        return heartDisease;
    }

    public void setHeartDisease(String heartDisease) {
        this.heartDisease = heartDisease;
    }
}
