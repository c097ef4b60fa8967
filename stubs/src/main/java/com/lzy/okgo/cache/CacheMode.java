/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. How a request uses the cache entry stored under its cache key.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always asks the network and stores nothing. */
    NO_CACHE,
    /**
     * Serves the entry stored under the cache key through onCacheSuccess when there is one, and
     * makes no request; otherwise asks the network and stores a successful result under the key.
     */
    IF_NONE_CACHE_REQUEST
}
