package com.evverel.android.doctegtherrun.been;

/**
 * A run group found by name; flag "1" means the user is a member.
 */
public class SearchRunGroup extends MyRunGroup {
    /**
     * flag is text, so compare it with equals; null means it was never set.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
