/*
 * Holds a member's id, name and picture path, set and read by accessors; it must stay Serializable
 * because RunGroupInfo serializes its list of these.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * A member of a run group.
 */
public class UserInfo implements Serializable {
    /**
     * Stored as given and may be null.
     */
    private String userId;
    private String userName;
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
