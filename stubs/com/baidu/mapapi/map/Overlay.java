// Stands in for com.baidu.mapapi.map.Overlay (Baidu map SDK, not served): something drawn on a
// BaiduMap; remove() takes it off the map's list.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    /** The points the map view draws for this overlay. */
    abstract List<LatLng> points();
}
