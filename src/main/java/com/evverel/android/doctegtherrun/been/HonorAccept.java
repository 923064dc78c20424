/*
 * Data holder for one record with an id, text content, a flag, a creation time, and totals in
 * totalkm, totalTime, endSteps and intervalCalore, all as Strings. Setters store values and
 * getters return them unchanged, so this class imposes no unit or format.
 */
package com.evverel.android.doctegtherrun.been;

public class HonorAccept {

    private String intervalTotalId;
    private String intervalCalore;
    private  String  content;
    /**
     * flag is a String, so checks compare text. Putting the constant first, as in
     * X.equals(getFlag()), avoids a NullPointerException when flag was never set.
     */
    private  String flag;
    private String createTime;
    /**
     * totalkm here and totalKM in Grouplist differ in case, so their accessors differ too:
     * getTotalkm here versus getTotalKM there.
     */
    private String  totalkm;
    private String totalTime;
    private String  endSteps;

    public String getIntervalCalore() {
        return intervalCalore;
    }

    public void setIntervalCalore(String intervalCalore) {
        this.intervalCalore = intervalCalore;
    }

    public String getIntervalTotalId() {
        return intervalTotalId;
    }

    public void setIntervalTotalId(String intervalTotalId) {
        this.intervalTotalId = intervalTotalId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTotalkm() {
        return totalkm;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public String getEndSteps() {
        return endSteps;
    }

    public void setEndSteps(String endSteps) {
        this.endSteps = endSteps;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
