// Stands in for com.baidu.mapapi.map.Marker (Baidu map SDK, not served): a marker kept on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;

    Marker(LatLng position, BitmapDescriptor icon, float rotate, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.rotate = rotate;
        this.zIndex = zIndex;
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

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    @Override
    List<LatLng> points() {
        return position == null ? Collections.<LatLng>emptyList() : Collections.singletonList(position);
    }
}
