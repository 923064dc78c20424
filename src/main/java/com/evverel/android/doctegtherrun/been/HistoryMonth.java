/*
 * Data holder for a month entry with four String fields: month, realMonth, yearName and
 * yearTotalKM. Nothing here links month to realMonth, so callers must set each one themselves.
 */
package com.evverel.android.doctegtherrun.been;

public class HistoryMonth {


        private String month;
        private String yearTotalKM;
        private String realMonth;
        private String yearName;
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

    public String getYearTotalKM() {
        return yearTotalKM;
    }

    public void setYearTotalKM(String yearTotalKM) {
        this.yearTotalKM = yearTotalKM;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }
}
