// Stands in for com.lzy.okgo.cache.CacheMode (okgo 2.x): DEFAULT caches only as the HTTP headers say,
// and no HTTP cache is set up here, so every request goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
