/*
 * Holds one day's weather as five strings set and read by accessors, with no parsing of any
 * figure.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * Today's weather from the backend.
 */
public class WeatherInfo {
    private String type;
    /**
     * Kept as text; numeric use needs parsing by the caller.
     */
    private String pm;
    /**
     * Stored as text, with no unit fixed here.
     */
    private String maxTem;
    private String averageweather;
    /**
     * Stored verbatim; no fixed set of values is checked.
     */
    private String quality;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getMaxTem() {
        return maxTem;
    }

    public void setMaxTem(String maxTem) {
        this.maxTem = maxTem;
    }

    public String getAverageweather() {
        return averageweather;
    }

    public void setAverageweather(String averageweather) {
        this.averageweather = averageweather;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
