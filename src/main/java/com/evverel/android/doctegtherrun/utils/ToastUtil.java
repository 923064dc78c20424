/*
 * Shows a message as a short toast in the given context.
 */
package com.evverel.android.doctegtherrun.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
