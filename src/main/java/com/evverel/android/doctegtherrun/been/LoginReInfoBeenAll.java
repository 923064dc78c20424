/*
 * Holds the user profile as fifteen string fields, each with a getter and setter. They cover
 * identity, contact and avatar, account status and role, create and update stamps, and several
 * per-service ids. Nothing is validated or derived, so each field holds exactly what was set, or
 * null.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * The signed-in user's profile.
 */
public class LoginReInfoBeenAll {
    private String userId;
    private String userName;
    /**
     * openid, qqid, weiboid and tdfid are independent fields, and any of them may be null without
     * affecting the others.
     */
    private String openid;
    private String telphone;
    private String imgpath;
    /**
     * enable is text, not a boolean, and its accepted values are not defined here.
     */
    private String enable;
    /**
     * roleType is also free text with no fixed set of values in this class.
     */
    private String roleType;
    private String address;
    /**
     * The create and update stamps are strings, so they compare and sort as text, not as dates.
     */
    private String createTime;
    private String updateTime;
    /**
     * createUser and updateUser are plain strings; no link to userId is enforced.
     */
    private String createUser;
    private String updateUser;
    private String qqid;
    private String weiboid;
    private String tdfid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getQqid() {
        return qqid;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getTdfid() {
        return tdfid;
    }

    public void setTdfid(String tdfid) {
        this.tdfid = tdfid;
    }
}
