// Stands in for com.amap.api.maps.model.Marker (AMap 3dmap, replaced: native code and GL): a marker
// kept on an AMap.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
