// Stands in for com.amap.api.location.AMapLocationClientOption (AMap location SDK; replaced because
// the served one gives no fixes here): how an AMapLocationClient locates. The stand-in uses none of
// these settings: every fix the device gives is handed on.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * AMap also offers Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        Sport
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
