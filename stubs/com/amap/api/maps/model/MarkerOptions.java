// Stands in for com.amap.api.maps.model.MarkerOptions (AMap 3dmap, replaced: native code and GL).
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The view draws every marker as the same dot, whatever its icon. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
