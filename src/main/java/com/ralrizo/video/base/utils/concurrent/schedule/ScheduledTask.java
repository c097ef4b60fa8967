package com.ralrizo.video.base.utils.concurrent.schedule;

import android.support.annotation.NonNull;

import com.ralrizo.video.base.utils.guava.Preconditions2;

import rx.l;

public abstract class ScheduledTask implements Runnable {

    private volatile rx.subscriptions.b group;
    private volatile l subscription;

    void attach(@NonNull rx.subscriptions.b group, @NonNull l subscription) {
        Preconditions2.checkState(this.subscription == null);
        this.subscription = subscription;
        this.group = group;
    }

    public synchronized void cancel() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            if (null != group) {
                group.b(subscription);
            }
        }
    }
}
