// Stands in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served): an image to share,
// kept as the url, bitmap or resource id it was made from.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /**
     * Only SCALE here; the real enum also has QUALITY.
     */
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private String url;
    private Bitmap bitmap;
    private int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
