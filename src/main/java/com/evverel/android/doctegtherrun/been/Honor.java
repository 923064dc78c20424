/*
 * Holds one record entry as four strings: a name, a flag, a creation time and an interval id, each
 * null until set.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * One personal record shown on the honour screen.
 */
public class Honor {
    private String name;
    /**
     * flag and createTime are plain strings, so no number or date format is checked.
     */
    private String flag;
    private String createTime;
    private String intervalTotalId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntervalTotalId() {
        return intervalTotalId;
    }

    public void setIntervalTotalId(String intervalTotalId) {
        this.intervalTotalId = intervalTotalId;
    }
}
