/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. A request being built: tag (for OkGo.cancelTag), cache key and
 * mode, headers and parameters; execute runs it asynchronously for a callback.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CacheModePolicy;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.AbsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected CachePolicy<T> cachePolicy;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    /** Sets (replaces) a header; throws IllegalArgumentException for a name or value HTTP forbids. */
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** Sets (replaces) a parameter: the query for GET, the form body for POST. */
    public R params(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return (R) this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** Runs the request; callbacks arrive on the main thread. */
    public void execute(AbsCallback<T> callback) {
        CachePolicy<T> policy = cachePolicy != null ? cachePolicy : new CacheModePolicy<T>();
        policy.requestAsync(this, callback);
    }

    /** A new OkHttp call for this request, tagged with its tag. */
    public Call newCall(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = newRequestBuilder(callback).headers(headers.build());
        if (tag != null) {
            builder.tag(tag);
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    /** The URL, method and body; callback receives upload progress where there is a body. */
    protected abstract okhttp3.Request.Builder newRequestBuilder(AbsCallback<T> callback);
}
