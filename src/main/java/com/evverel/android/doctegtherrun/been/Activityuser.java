/*
 * Holds the two sides of a group contest as parallel fields, where suffix 1 or 2 ties a name, an
 * int flag and a list of avatar strings to one side. It is Serializable, so the whole object can
 * be put into an Intent or Bundle.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;
import java.util.List;

/**
 * The two groups of a PK or ranking activity: names, flags and member avatars.
 */
public class Activityuser implements Serializable {
    private String groupName1;
    private String groupName2;
    /**
     * The flags are plain ints whose values have no meaning defined here; each belongs to the side
     * with the same suffix.
     */
    private int flag1;
    private int flag2;
    /**
     * Each avatar list is null until set; no empty list is created here.
     */
    private List<String> userImage1;
    private List<String> userImage2;

    public String getGroupName1() {
        return groupName1;
    }

    public void setGroupName1(String groupName1) {
        this.groupName1 = groupName1;
    }

    public String getGroupName2() {
        return groupName2;
    }

    public void setGroupName2(String groupName2) {
        this.groupName2 = groupName2;
    }

    public int getFlag1() {
        return flag1;
    }

    public void setFlag1(int flag1) {
        this.flag1 = flag1;
    }

    public int getFlag2() {
        return flag2;
    }

    public void setFlag2(int flag2) {
        this.flag2 = flag2;
    }

    public List<String> getUserImage1() {
        return userImage1;
    }

    public void setUserImage1(List<String> userImage1) {
        this.userImage1 = userImage1;
    }

    public List<String> getUserImage2() {
        return userImage2;
    }

    public void setUserImage2(List<String> userImage2) {
        this.userImage2 = userImage2;
    }
}
