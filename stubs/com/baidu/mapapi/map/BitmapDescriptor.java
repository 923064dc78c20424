// Stands in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served): a marker icon,
// kept as the bitmap it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
