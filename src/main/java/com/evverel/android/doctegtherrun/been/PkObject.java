/*
 * Holds a group offered as a PK opponent as three strings, filled and read through plain accessors
 * with no validation.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * A run group that can be challenged to a PK.
 */
public class PkObject {
    /**
     * Stored as given and stays null until set.
     */
    private String groupLeader;
    private String groupName;
    private String grpupImg;

    public String getGroupLeader() {
        return groupLeader;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGrpupImg() {
        return grpupImg;
    }

    public void setGrpupImg(String grpupImg) {
        this.grpupImg = grpupImg;
    }
}
