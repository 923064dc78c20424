// Stands in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu map SDK, not served): makes
// BitmapDescriptors from bitmaps.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }
}
