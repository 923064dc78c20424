// Stands in for com.amap.api.maps.CameraUpdateFactory (AMap 3dmap, replaced: native code and GL).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** The padding is not used: the view fits what it draws to its own size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds);
    }
}
