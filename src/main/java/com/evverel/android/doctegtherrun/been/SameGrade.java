package com.evverel.android.doctegtherrun.been;

/**
 * A runner of the same grade.
 */
public class SameGrade {
    /**
     * Only the picture is kept here, with no id or name.
     */
    private String userImg;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
