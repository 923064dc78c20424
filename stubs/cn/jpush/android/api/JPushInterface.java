// Stands in for cn.jpush.android.api.JPushInterface (JPush push service, not served; it ships
// native code and talks to JPush's servers): init does nothing, setAliasAndTags answers success
// (code 0) on the main thread. No messages are pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always 0 here; JPush's call can return failure codes.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
