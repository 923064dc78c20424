// Stands in for com.baidu.trace.api.track.TrackPoint (Baidu trace SDK, not served): one gathered
// point. locTime is in seconds, speed in m/s as the device reported it, radius (accuracy) in metres.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {
    private final LatLng location;
    private final long locTime;
    private final double speed;
    private final double radius;

    public TrackPoint(LatLng location, long locTime, double speed, double radius) {
        this.location = location;
        this.locTime = locTime;
        this.speed = speed;
        this.radius = radius;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getSpeed() {
        return speed;
    }

    public double getRadius() {
        return radius;
    }
}
