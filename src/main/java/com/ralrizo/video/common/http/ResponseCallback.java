/*
 * Callback for one result, or for a numeric error code and message.
 */
package com.ralrizo.video.common.http;

public interface ResponseCallback<T> {
    void onSuccess(T t);

    void onError(int code, String errorMessage);

}
