// Stands in for com.baidu.trace.api.track.LatestPoint (Baidu trace SDK, not served): the last
// point gathered for an entity.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class LatestPoint {
    private final TrackPoint point;

    public LatestPoint(TrackPoint point) {
        this.point = point;
    }

    public LatLng getLocation() {
        return point.getLocation();
    }

    public long getLocTime() {
        return point.getLocTime();
    }
}
