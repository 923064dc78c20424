// Stands in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served): one change of
// where the map looks; BaiduMap keeps each one it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    public final MapStatus status;
    public final LatLng target;
    public final LatLngBounds bounds;
    /** NaN when the update keeps the zoom. */
    public final float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, float zoom) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        LatLng t = bounds != null ? bounds.getCenter() : target != null ? target : current.target;
        return new MapStatus(t, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
