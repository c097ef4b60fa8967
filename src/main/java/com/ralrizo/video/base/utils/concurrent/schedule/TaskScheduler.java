/*
 * Schedules ScheduledTask runnables on the computation executor of RxExecutors, either once after
 * a delay or periodically. Every resulting subscription goes into one lazily created
 * CompositeSubscription. Each task is attached to that group and its own subscription, so it can
 * cancel itself alone. cancel() unsubscribes the whole group and clears the field, so the next
 * schedule call builds a fresh group.
 */
package com.ralrizo.video.base.utils.concurrent.schedule;

import com.ralrizo.video.base.utils.rx.RxExecutors;
import com.ralrizo.video.base.utils.guava.Preconditions2;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskScheduler {

    private static final long UINT32_MASK = 0xFFFFFFFFL;

    private final Object lock = new Object();
    private volatile CompositeSubscription subscriptions;

    public Subscription schedule(ScheduledTask task, long delay) {
        // The delay must lie in 0..0xFFFFFFFF milliseconds. Any negative value has its upper bits
        // set and fails, e.g. -1 & mask is 4294967295, which is not -1.
        Preconditions2.checkArgument((delay & UINT32_MASK) == delay);

        Subscription subscription = RxExecutors.Computation.delay(task, (int) delay, TimeUnit.MILLISECONDS);

        // Double-checked lazy creation. The volatile read skips the lock when a group already
        // exists, and the second read under the lock stops two threads from each creating a group.
        CompositeSubscription group = subscriptions;
        if (null == group) {
            synchronized (lock) {
                group = subscriptions;
                if (null == group) {
                    group = new CompositeSubscription();
                    subscriptions = group;
                }
            }
        }
        group.add(subscription);

        // Attaching after adding to the group lets the task remove exactly this subscription from
        // this group when it cancels.
        task.attach(group, subscription);
        return subscription;
    }

    public Subscription schedulePeriodically(ScheduledTask task, long initialDelay, long period) {
        // Both values are held to the same unsigned 32-bit range as the one-shot delay.
        Preconditions2.checkArgument((initialDelay & UINT32_MASK) == initialDelay);
        Preconditions2.checkArgument((period & UINT32_MASK) == period);

        Subscription subscription = RxExecutors.Computation.schedulePeriodically(task, (int) initialDelay, (int) period, TimeUnit.MILLISECONDS);
        CompositeSubscription group = subscriptions;
        if (null == group) {
            synchronized (lock) {
                group = subscriptions;
                if (null == group) {
                    group = new CompositeSubscription();
                    subscriptions = group;
                }
            }
        }
        group.add(subscription);
        task.attach(group, subscription);
        return subscription;
    }

    /**
     * Unsubscribing the group also unsubscribes every subscription it holds. Nulling the field
     * makes later schedule calls create a new group instead of adding to an unsubscribed one,
     * which would unsubscribe anything added to it.
     */
    public void cancel() {
        if (null != subscriptions) {
            synchronized (lock) {
                if (null != subscriptions && !subscriptions.isUnsubscribed()) {
                    subscriptions.unsubscribe();
                    subscriptions = null;
                }
            }
        }
    }
}
