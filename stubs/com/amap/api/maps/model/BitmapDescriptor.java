// Stands in for com.amap.api.maps.model.BitmapDescriptor (AMap 3dmap, replaced: native code and
// GL): a marker icon. The view draws every marker as the same dot, so it keeps nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
