/*
 * Keeps the id, name and avatar path of one user in a fan or following list, each a string that
 * stays null until set.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * A fan of the user, or a user the user follows.
 */
public class Fans {
    private String userId;
    private String userName;
    /**
     * imgpath holds the avatar path exactly as given.
     */
    private String imgpath;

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
}
