/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. A policy runs a request for a callback, choosing between the cache
 * and the network; a request without one follows its CacheMode (CacheModePolicy).
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

public interface CachePolicy<T> {

    void requestAsync(Request<T, ? extends Request> request, AbsCallback<T> callback);
}
