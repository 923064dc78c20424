// Stands in for com.baidu.location.LocationClient (Baidu location SDK, not served; it ships native
// code): takes fixes from Android's LocationManager (GPS provider, main looper), starting with the
// last known one, and hands each to the registered listeners as a BDLocation. Under Robolectric a
// run is fed by shadowOf(locationManager).simulateLocation(...); the address comes from the
// Geocoder that geocoder(context) returns (shadowOf(it).setFromLocation(...) in a test).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The Geocoder that finds the addresses of this application's fixes. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app, Locale.CHINA);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
            }
        } catch (SecurityException e) {
            // Without location permission, each listener gets one BDLocation with no fields set
            // and the client stays stopped; the SDK instead reports such failures through the
            // fix's locType.
            started = false;
            final BDLocation failed = new BDLocation();
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(failed);
                    }
                }
            });
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(fixes);
        }
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        // Only the coordinates and, when asked, the address are set here, while the SDK's
        // BDLocation also carries the fix's accuracy radius, time and locType.
        BDLocation location = new BDLocation();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.isNeedAddress) {
            findAddress(location);
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private void findAddress(BDLocation location) {
        try {
            List<Address> found = geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.country = a.getCountryName();
            location.province = a.getAdminArea();
            location.city = a.getLocality();
            location.district = a.getSubLocality();
            location.street = a.getThoroughfare();
            location.streetNumber = a.getSubThoroughfare();
            if (a.getMaxAddressLineIndex() >= 0) {
                location.addrStr = a.getAddressLine(0);
            } else {
                StringBuilder s = new StringBuilder();
                for (String part : new String[]{location.country, location.province, location.city,
                        location.district, location.street, location.streetNumber}) {
                    if (part != null) {
                        s.append(part);
                    }
                }
                location.addrStr = s.length() == 0 ? null : s.toString();
            }
        } catch (IOException | IllegalArgumentException e) {
            // No address for this fix: city and the rest stay null.
        }
    }
}
