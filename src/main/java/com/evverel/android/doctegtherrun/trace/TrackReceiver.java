package com.evverel.android.doctegtherrun.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

/**
 * Keeps track recording alive while the screen is off: holds the wake lock from screen-off until
 * the screen comes back, and shows the tracking service's GPS status messages.
 */
public class TrackReceiver extends BroadcastReceiver {
    private final PowerManager.WakeLock wakeLock;

    public TrackReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen on and off broadcasts reach only a receiver registered in code, not one declared
        // in the manifest.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The isHeld check keeps the lock from being taken twice, which a counted lock would
            // need two releases to undo.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // Released when the screen comes on or the user unlocks.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            String message = intent.getStringExtra("statusMessage");
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
