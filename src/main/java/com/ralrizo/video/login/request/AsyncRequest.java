/*
 * Extends HttpRequest so that execute runs doRequest on a new thread through RxJava and delivers
 * the result on the Android main thread. The raw response string reaches the callback without
 * passing through parseResponse. Every failure is reported with code -1 and a string resource. As
 * written, getUrl and parseBody both return an empty string.
 */
package com.ralrizo.video.login.request;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs doRequest through an rx pipeline: the body goes to onSuccess, a failed request to onError.
 */
public class AsyncRequest extends HttpRequest {

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public Object parseResponse(String data) {
        return parseBody(data);
    }

    public String parseBody(String data) {
        return "";
    }

    @Override
    public void execute(final ResponseCallback callback) {

        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber) o);
            }

            public void emit(Subscriber<? super String> subscriber) {
                try {
                    // Running on the newThread scheduler keeps the blocking doRequest call off the
                    // main thread.
                    subscriber.onNext(doRequest(getUrl(), headers, params));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        // Delivery happens in doOnNext after observeOn, so onSuccess runs on the
                        // main thread; the subscriber's own onNext action is empty.
                        deliver((String) o);
                    }

                    public void deliver(String data) {
                        if (callback != null) { // 将data 返回到调用处
                            callback.onSuccess(data);
                        }
                    }
                }).subscribe(rx.functions.Actions.empty(), new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (callback != null) {
                            // The exception's own message is not passed on; the caller sees only
                            // -1 and the fixed request_url_fail text.
                            callback.onError(-1, AppUtils.getString(R.string.request_url_fail));
                        }
                    }
                });

    }
}
