/*
 * Base for runnables run by TaskScheduler. The scheduler calls attach with its subscription and
 * group, so the task can later stop itself and leave that group without affecting other tasks.
 */
package com.ralrizo.video.base.utils.concurrent.schedule;

import android.support.annotation.NonNull;

import com.ralrizo.video.base.utils.guava.Preconditions2;

import rx.Subscription;

public abstract class ScheduledTask implements Runnable {

    private volatile rx.subscriptions.CompositeSubscription group;
    private volatile Subscription subscription;

    void attach(@NonNull rx.subscriptions.CompositeSubscription group, @NonNull Subscription subscription) {
        // attach may run only once per task. Scheduling the same task a second time fails this
        // state check.
        Preconditions2.checkState(this.subscription == null);
        this.subscription = subscription;
        this.group = group;
    }

    /**
     * Synchronized so that unsubscribing and removing from the group happen together for
     * concurrent callers.
     */
    public synchronized void cancel() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            if (null != group) {
                group.remove(subscription);
            }
        }
    }
}
