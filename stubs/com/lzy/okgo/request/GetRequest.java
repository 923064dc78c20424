// Stands in for com.lzy.okgo.request.GetRequest (okgo 2.x): a GET with query params, run by okhttp3,
// its outcome posted to the StringCallback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Not used: with CacheMode.DEFAULT nothing is cached under it. */
    public GetRequest cacheKey(String cacheKey) {
        return this;
    }

    /** DEFAULT is the only mode, and it caches nothing here (see CacheMode). */
    public GetRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    /** isReplace: a key already set takes the new value (otherwise the first value stays). */
    public GetRequest params(Map<String, String> params, boolean isReplace) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (isReplace || !this.params.containsKey(e.getKey())) this.params.put(e.getKey(), e.getValue());
        }
        return this;
    }

    public void execute(final StringCallback callback) {
        HttpUrl.Builder b = OkGo.serverUrl(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(b.build()).tag(tag).get().build();
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final String body = response.body().string();
                    MAIN.post(() -> callback.onSuccess(body, call, response));
                } catch (final IOException e) {
                    MAIN.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
