package com.evverel.android.doctegtherrun.utils;

import android.content.Context;

import com.evverel.android.doctegtherrun.network.NetUtil;

/** Checks for the push alias. */
public class ExampleUtil {
    /** Push aliases and tags may hold only letters, digits, Chinese characters and _!@#$&*+=.| */
    public static boolean isValidTagAndAlias(String s) {
        // Allows the Chinese range plus digits, letters and the listed signs. The + makes an empty
        // string fail.
        return s.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
    }

    public static boolean isConnected(Context context) {
        return NetUtil.isNetDeviceAvailable(context);
    }
}
