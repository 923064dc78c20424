/*
 * Builds three round marker icons once and keeps them in public static fields read directly by map
 * drawing, so init must run first.
 */
package com.evverel.android.doctegtherrun.trace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/** The marker icons of the track maps, made once: green start, red end, blue current position. */
public class BaiduBitmapUtil {
    /**
     * Null until init runs.
     */
    public static BitmapDescriptor bmStart;
    public static BitmapDescriptor bmEnd;
    public static BitmapDescriptor bmLocation;

    public static void init() {
        // All three are set together, so testing bmStart alone makes repeat calls do nothing.
        if (bmStart == null) {
            bmStart = BitmapDescriptorFactory.fromBitmap(dot(Color.rgb(0x2E, 0xAD, 0x4B)));
            bmEnd = BitmapDescriptorFactory.fromBitmap(dot(Color.rgb(0xE0, 0x3A, 0x3A)));
            bmLocation = BitmapDescriptorFactory.fromBitmap(dot(Color.rgb(0x2F, 0x80, 0xED)));
        }
    }

    /** A filled circle with a white rim. */
    private static Bitmap dot(int color) {
        int size = 40;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        // The white disc has radius size/2 = 20 px; this coloured one has radius 20 - 5 = 15,
        // leaving a 5 px white rim.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 5, paint);
        return bitmap;
    }
}
