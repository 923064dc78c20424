// Stands in for com.amap.api.maps.CameraUpdate (AMap 3dmap, replaced: native code and GL): one
// camera move, kept by the AMap it is given to.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
