/*
 * Holds one run group's string details together with its member list as a single Serializable
 * object. Serializing it also serializes the list, which works because UserInfo is Serializable
 * too. The list's own runtime type must be serializable as well, or writing the object fails.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;
import java.util.List;

/**
 * A run group's details with its members.
 */
public class RunGroupInfo implements Serializable {
    private String groupName;
    private String groupTopic;
    private String username;
    private String groupLocation;
    /**
     * Stored verbatim; nothing parses or checks it.
     */
    private String groupDepid;
    private String grpupImg;
    /**
     * Kept as text; its allowed values are not checked here.
     */
    private String groupSettingType;
    private String createUser;
    /**
     * The setter stores the given list reference, so later changes to that list show through
     * getUserInfo.
     */
    private List<UserInfo> userInfo;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupTopic() {
        return groupTopic;
    }

    public void setGroupTopic(String groupTopic) {
        this.groupTopic = groupTopic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public String getGroupDepid() {
        return groupDepid;
    }

    public void setGroupDepid(String groupDepid) {
        this.groupDepid = groupDepid;
    }

    public String getGrpupImg() {
        return grpupImg;
    }

    public void setGrpupImg(String grpupImg) {
        this.grpupImg = grpupImg;
    }

    public String getGroupSettingType() {
        return groupSettingType;
    }

    public void setGroupSettingType(String groupSettingType) {
        this.groupSettingType = groupSettingType;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }
}
