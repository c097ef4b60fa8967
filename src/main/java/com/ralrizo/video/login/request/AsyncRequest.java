package com.ralrizo.video.login.request;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs doRequest through an rx pipeline and reports every outcome through onSuccess.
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
                    // The raw body is emitted unparsed; parseResponse is not applied on this path.
                    subscriber.onNext(doRequest(getUrl(), headers, params));
                } catch (Exception e) {
                    subscriber.onNext(e.getMessage()); // this returns Exception info too
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        deliver((String) o);
                    }

                    // This is the only callback used. A failed request also lands here, carrying
                    // the exception message, which may be null.
                    public void deliver(String data) {
                        if (callback != null) { // 将data 返回到调用处
                            callback.onSuccess(data);
                        }
                    }
                }).subscribe();

    }
}
