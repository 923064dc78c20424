// Stands in for com.amap.api.location.AMapLocationClient (AMap location SDK; the served one gives
// no fixes offline or under Robolectric): hands each fix of Android's LocationManager (GPS
// provider, main looper) to the listener as an AMapLocation; under Robolectric a run is fed by
// shadowOf(locationManager).simulateLocation(...). Without the location permission the listener
// gets one AMapLocation with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private boolean started;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(fix));
            }
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The stand-in uses no option: every fix the device gives is handed on. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        if (started) {
            return;
        }
        try {
            // Only the GPS provider is asked, whereas AMap's client also locates by network.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            final AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("缺少定位权限");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(failed);
                    }
                }
            });
        }
    }

    public void stopLocation() {
        if (started) {
            manager.removeUpdates(fixes);
            started = false;
        }
    }
}
