/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. Runs a request as its CacheMode says: onStart first, then either the
 * cached entry (onCacheSuccess) or the network (onSuccess / onError), then onFinish, all on the
 * main thread. A cancelled request reports nothing further.
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Runs a request through onStart, then either a cached body (onCacheSuccess) or the network
 * (onSuccess or onError), then onFinish. Unlike OkGo, only IF_NONE_CACHE_REQUEST with a cache key
 * touches the cache here. Every other mode, REQUEST_FAILED_READ_CACHE and FIRST_CACHE_THEN_REQUEST
 * included, goes straight to the network and stores nothing. A non-2xx status is turned into an
 * IOException for onError.
 */
public class CacheModePolicy<T> implements CachePolicy<T> {

    @Override
    public void requestAsync(final Request<T, ? extends Request> request, final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        final String cacheKey = request.getCacheKey();
        if (request.getCacheMode() != CacheMode.IF_NONE_CACHE_REQUEST || cacheKey == null) {
            requestNetwork(request, callback, null);
            return;
        }
        // The cache is read off the main thread; a miss goes on to the network.
        okGo.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Object cached = CacheStore.getInstance().get(cacheKey);
                if (cached == null) {
                    requestNetwork(request, callback, cacheKey);
                    return;
                }
                final Response<T> response = Response.success((T) cached);
                okGo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(response);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /** storeKey: where a successful body is stored, or null to store nothing. */
    private void requestNetwork(Request<T, ? extends Request> request, final AbsCallback<T> callback,
                                final String storeKey) {
        Call call;
        try {
            call = request.newCall(callback);
        } catch (Exception e) {
            deliverError(callback, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()
                                + " for " + call.request().url());
                    }
                    T body = callback.convertResponse(rawResponse);
                    if (storeKey != null) {
                        CacheStore.getInstance().put(storeKey, body);
                    }
                    final Response<T> response = Response.success(body);
                    OkGo.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    if (!call.isCanceled()) {
                        deliverError(callback, t);
                    }
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, Throwable error) {
        final Response<T> response = Response.error(error);
        OkGo.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
