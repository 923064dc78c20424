/*
 * Holds one row of a mixed history list in a single flat class. type picks the row kind, and the
 * other fields carry month totals and single-run figures, each with a getter and setter. Text
 * fields keep numbers as strings. The times are boxed Long and the interval length a boxed
 * Integer, so an unset value is null, not zero.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * One row of the run history: type "1" is a month header, type "2" a run.
 */
public class HistoryRecord implements Serializable {
    /**
     * type is a String, so test it with equals; == compares references and can fail even when the
     * text matches.
     */
    private String type;
    private String month;
    /**
     * month and realMonth are separate fields with nothing here linking them, so each must be set
     * on its own.
     */
    private String realMonth;
    private String monthRecordNum;
    private String monthTotalKM;
    private String yearTotalKM;
    private String miles;
    /**
     * Boxed Long: unboxing a null into a long throws NullPointerException, so check for null
     * before arithmetic such as endTime minus startTime.
     */
    private Long createTime;
    private Long startTime;
    private Long endTime;
    /**
     * Boxed Integer that is null until set, so it needs the same check before unboxing as the
     * times above.
     */
    private Integer intervalTime;
    private String intervalTotalId;
    private String intervalCalore;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getRealMonth() {
        return realMonth;
    }

    public void setRealMonth(String realMonth) {
        this.realMonth = realMonth;
    }

    public String getMonthRecordNum() {
        return monthRecordNum;
    }

    public void setMonthRecordNum(String monthRecordNum) {
        this.monthRecordNum = monthRecordNum;
    }

    public String getMonthTotalKM() {
        return monthTotalKM;
    }

    public void setMonthTotalKM(String monthTotalKM) {
        this.monthTotalKM = monthTotalKM;
    }

    public String getYearTotalKM() {
        return yearTotalKM;
    }

    public void setYearTotalKM(String yearTotalKM) {
        this.yearTotalKM = yearTotalKM;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getIntervalTotalId() {
        return intervalTotalId;
    }

    public void setIntervalTotalId(String intervalTotalId) {
        this.intervalTotalId = intervalTotalId;
    }

    public String getIntervalCalore() {
        return intervalCalore;
    }

    public void setIntervalCalore(String intervalCalore) {
        this.intervalCalore = intervalCalore;
    }
}
