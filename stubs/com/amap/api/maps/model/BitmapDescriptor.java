// Stands in for com.amap.api.maps.model.BitmapDescriptor (AMap 3dmap, replaced: native code and
// GL): a marker icon, kept as its bitmap or the hue of a default marker.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
