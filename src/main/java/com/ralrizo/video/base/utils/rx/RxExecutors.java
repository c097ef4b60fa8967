package com.ralrizo.video.base.utils.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs tasks on RxJava's shared schedulers: Computation for CPU work, Io for blocking I/O.
 * Unsubscribing a returned Subscription cancels the task if it has not run yet (and stops a
 * periodic one).
 */
public enum RxExecutors {

    Computation {
        @Override
        Scheduler scheduler() {
            return Schedulers.computation();
        }
    },
    Io {
        @Override
        Scheduler scheduler() {
            return Schedulers.io();
        }
    };

    abstract Scheduler scheduler();

    public void execute(Runnable task) {
        submit(task);
    }

    /**
     * Queues the task to run once, as soon as a thread is free.
     */
    public Subscription submit(final Runnable task) {
        final Scheduler.Worker worker = scheduler().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    task.run();
                } finally {
                    worker.unsubscribe();
                }
            }
        });
        return worker;
    }

    /**
     * Runs the task once after the delay.
     */
    public Subscription delay(final Runnable task, int delay, TimeUnit unit) {
        return Observable.timer(delay, unit, scheduler()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                task.run();
            }
        });
    }

    /**
     * Runs the task after initialDelay and then every period until unsubscribed. A task that
     * throws ends the schedule.
     */
    public Subscription schedulePeriodically(final Runnable task, int initialDelay, int period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit, scheduler()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                task.run();
            }
        });
    }
}
