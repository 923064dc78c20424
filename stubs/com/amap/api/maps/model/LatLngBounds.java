// Stands in for com.amap.api.maps.model.LatLngBounds (AMap 3dmap, replaced: native code and GL):
// the box around the points given to its Builder.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double north = -90, south = 90, east = -180, west = 180;

        public Builder include(LatLng p) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            return north < south ? null : new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
