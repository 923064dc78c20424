// Stands in for com.umeng.socialize.ShareAction (Umeng share SDK, not served; it hands over to the
// WeChat/QQ apps): share() records the share and reports it as gone through to the callback
// (onStart, then onResult) on the main thread. Tests read the shares made through sharesForTest().
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> SHARES = new ArrayList<>();

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** The UMWeb or UMImage shared. */
    public Object getMedia() {
        return media;
    }

    /**
     * Every share counts as done here, while the real SDK can also answer onError or onCancel.
     */
    public void share() {
        synchronized (SHARES) {
            SHARES.add(this);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                callback.onResult(platform);
            }
        });
    }

    /** Every share made so far, oldest first. */
    public static List<ShareAction> sharesForTest() {
        synchronized (SHARES) {
            return new ArrayList<>(SHARES);
        }
    }
}
