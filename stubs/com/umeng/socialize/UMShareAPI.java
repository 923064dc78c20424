// Stands in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served; sign-in goes through
// the WeChat/QQ apps): getPlatformInfo answers on the main thread with onStart, then onComplete
// with the profile a test set for that platform through setProfileForTest (uid, name, gender,
// iconurl), or onError ("未登录", not signed in) when none is set. No profile is built in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> PROFILES = new HashMap<>();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Signs a user in on the platform for later getPlatformInfo calls; null signs out. */
    public static void setProfileForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        synchronized (PROFILES) {
            if (profile == null) {
                PROFILES.remove(platform);
            } else {
                PROFILES.put(platform, new HashMap<>(profile));
            }
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile;
        synchronized (PROFILES) {
            profile = PROFILES.containsKey(platform) ? new HashMap<>(PROFILES.get(platform)) : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
                } else {
                    // onCancel never comes from this stub; the real SDK sends it when the user
                    // backs out of sign-in.
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("未登录"));
                }
            }
        });
    }

    /** The platforms answer through getPlatformInfo's listener here, so nothing is left to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
