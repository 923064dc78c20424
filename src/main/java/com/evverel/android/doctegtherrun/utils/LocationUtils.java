/*
 * Keeps one LocationClient for the app, built on the first start call with bd09ll coordinates,
 * address lookup, GPS and a fix every 2000 ms. Each fix goes to whatever listener is set when it
 * arrives, so a fix that comes while no listener is set is dropped. Once a fix names a city the
 * client stops, and a later startBaiduLocation restarts the same client with its single callback.
 */
package com.evverel.android.doctegtherrun.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location request through the Baidu LocationClient: fixes (with address) go to the listener
 * last set, until one names a city; then the client stops.
 */
public class LocationUtils {
    private static LocationClient client;
    private static LocationGetAllListener listener;

    public interface LocationGetAllListener {
        void locationGet(BDLocation location);
    }

    public static void setLocationGetAllListener(LocationGetAllListener l) {
        listener = l;
    }

    public static void startBaiduLocation(Context context) {
        // Built once, so repeated calls never register a second callback.
        if (client == null) {
            client = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setScanSpan(2000);
            client.setLocOption(option);
            client.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null) {
                        return;
                    }
                    if (location.getCity() != null) {
                        // Stopping comes before the listener call, so the fix that names the city
                        // is still delivered.
                        client.stop();
                    }
                    if (listener != null) {
                        listener.locationGet(location);
                    }
                }
            });
        }
        // A call made while the client is running does not start it again.
        if (!client.isStarted()) {
            client.start();
        }
    }
}
