// Stands in for com.lzy.okgo.callback.StringCallback (okgo 2.x): receives the response body as a
// String, both methods are called on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
