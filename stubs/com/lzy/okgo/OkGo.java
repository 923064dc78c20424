// Stands in for com.lzy.okgo.OkGo (okgo 2.x, not served by any registry): builds GET requests that
// okhttp3 carries out; when the system property yqp.server is set, requests go to that server.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Keeps the path and query of url but sends it to the scheme, host and port of yqp.server when set. */
    public static HttpUrl serverUrl(String url) {
        HttpUrl u = HttpUrl.parse(url);
        // OkGo itself reads no such property; only this stub redirects requests.
        String server = System.getProperty("yqp.server");
        if (server == null || server.isEmpty()) return u;
        HttpUrl s = HttpUrl.parse(server);
        return u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
