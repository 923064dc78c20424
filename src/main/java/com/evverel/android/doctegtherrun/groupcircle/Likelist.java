/*
 * Serializable bean for one user who liked a post: id, name and image, all Strings with plain
 * getters and setters and no checks, so each stays null until set.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import java.io.Serializable;

/**
 * 动态的一条点赞：点赞人
 */
public class Likelist implements Serializable {
    private String userId;
    private String userName;
    private String userImage;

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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
