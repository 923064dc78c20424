// Stands in for com.baidu.mapapi.map.Marker (Baidu map SDK, not served): a marker kept on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Marker extends Overlay {
    private LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.changed();
        }
    }

    @Override
    List<LatLng> points() {
        return position == null ? Collections.<LatLng>emptyList() : Collections.singletonList(position);
    }
}
