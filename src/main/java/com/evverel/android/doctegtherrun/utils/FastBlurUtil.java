package com.evverel.android.doctegtherrun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blurred pictures for the run-group headers. */
public class FastBlurUtil {
    /**
     * Pixels averaged on each side. Larger values blur more, and the work per pixel grows with
     * them.
     */
    private static final int RADIUS = 8;

    /** Downloads the picture at url and blurs it; call off the main thread. Null if it can't be had. */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so a stalled server gives null
            // instead of hanging.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that is not an image decodes to null, and null is returned.
                return bitmap == null ? null : toBlur(bitmap, scaleRatio);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Shrinks the bitmap by scaleRatio (e.g. 5 gives a fifth of width and height), then blurs it. */
    public static Bitmap toBlur(Bitmap source, int scaleRatio) {
        // Never below 1, so a picture smaller than scaleRatio still gives a 1x1 bitmap. A
        // scaleRatio of 0 throws ArithmeticException.
        int w = Math.max(1, source.getWidth() / scaleRatio);
        int h = Math.max(1, source.getHeight() / scaleRatio);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Two one-dimensional passes through tmp make a square box blur: rows with step 1, then
        // columns with step w.
        boxBlur(pixels, tmp, w, h, 1, w);   // rows
        boxBlur(tmp, pixels, h, w, w, 1);   // columns
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with RADIUS neighbours on both sides along one direction. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges fewer neighbours exist, and n counts only those, so edge pixels
                // are not darkened.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[base + k * step];
                    // Uses >>> so alpha stays unsigned; >> would make an opaque pixel's alpha
                    // negative.
                    a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
