// Stands in for com.amap.api.location.AMapLocationListener (AMap location SDK; replaced because the
// served one gives no fixes here): receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
