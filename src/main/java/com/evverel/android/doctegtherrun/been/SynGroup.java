package com.evverel.android.doctegtherrun.been;

/**
 * A run group a post can be synchronised to.
 */
public class SynGroup {
    /**
     * groupid and groupname are set separately, and nothing here keeps them consistent with each
     * other.
     */
    private String groupid;
    private String groupname;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
