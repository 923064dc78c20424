/*
 * Adds an invitation marker to the id, name and avatar path of a friend, with a getter and setter
 * for each field.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * A friend that can be invited to a run group; isInvited is "1" when already invited.
 */
public class FriendsBean {
    private String userId;
    private String userName;
    private String imgpath;
    /**
     * A string, not a boolean, so a test must compare text, and the field stays null until it is
     * set.
     */
    private String isInvited;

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

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getIsInvited() {
        return isInvited;
    }

    public void setIsInvited(String isInvited) {
        this.isInvited = isInvited;
    }
}
