/*
 * Holds one latitude and longitude pair of a recorded track as a mutable bean, with a getter and
 * setter for each coordinate and no range checks on either value.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * One stored point of a run's track.
 */
public class MyLatLng {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
