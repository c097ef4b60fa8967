/*
 * Keeps one process-wide countdown in whole seconds, created lazily under a class lock by
 * getInstance. start(seconds) cancels any earlier timer, resets remainingSeconds and clears
 * finished, but the new timer does not run until resume() is called. Callers then poll
 * getRemainingSeconds and isCounting, and onFinish sets finished back to true.
 */
package com.ralrizo.video.login;

import android.os.CountDownTimer;

public class CountdownManager {

    private static CountdownManager instance;
    CountDownTimer timer;
    int remainingSeconds;
    boolean finished = true;

    private CountdownManager() {
    }

    public boolean isCounting() {
        return !finished;
    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void resume() {
        if (timer != null) {
            timer.start();
        }
    }

    // prepares the timer; it runs once resume() is called
    public void start(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        remainingSeconds = seconds;
        finished = false;

        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts delivered ticks instead of reading millisUntilFinished, so start(60)
                // followed by resume() reads 59 after the first tick.
                remainingSeconds--;
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        };
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }
}
