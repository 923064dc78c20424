/*
 * Plain holder for one matched contact: a user id, a user name, a separate name field, an avatar
 * string and a friendship marker, all strings with getters and setters.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * A phone contact who already uses the app.
 */
public class AppUser {
    private String userId;
    private String userName;
    private String name;
    private String userImg;
    /**
     * isFriend is text, not a boolean, so a check must compare strings; its values are not defined
     * here.
     */
    private String isFriend;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
}
