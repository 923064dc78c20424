/*
 * Holds one timeline entry as two strings and an int type, set and read by accessors.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * One entry of a timeline.
 */
public class TraceInfo {
    private String acceptTime;
    private String acceptStation;
    /**
     * A primitive int, so it reads as 0 until setType is called; nothing restricts its range.
     */
    private int type;

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
