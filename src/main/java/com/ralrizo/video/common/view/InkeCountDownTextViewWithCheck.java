/*
 * A text view that, when clicked and an attached checker approves, disables itself and counts down
 * a resend delay in seconds, re-enabling when the count ends. setTime must be called first,
 * because startCountDown and stopCountDown do nothing while no timer exists. A stop cancels the
 * timer, restores the initial label and builds a fresh timer so the next start runs the full
 * duration.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class InkeCountDownTextViewWithCheck extends AppCompatTextView {
    private CountDownTimer timer;
    private int time;
    PhoneNumChecker checker;


    public InkeCountDownTextViewWithCheck(Context context) {
        super(context);
    }

    public InkeCountDownTextViewWithCheck(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InkeCountDownTextViewWithCheck(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetLabel() {
        setText("获取验证码");

        setEnabled(true);
    }

    public void setTime(int time) {
        this.time = time;

        // Seconds become milliseconds with one-second ticks; setTime(60) gives 60000 ms, and a
        // tick at 59999 ms shows 59s because of integer division.
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setText("重新发送");

            }
        };
    }

    public void startCountDown() {
        if (null != timer) {
            setEnabled(false);

            setClickable(false);

            timer.start();
        }
    }

    public void stopCountDown() {
        if (null != timer) {
            timer.cancel();

            setText("获取验证码");

            setEnabled(true);

            setClickable(true);

            // Rebuilding the timer makes the next start count from the full time again.
            setTime(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks from updating text on a view that is no longer attached.
        if (null != timer) {
            timer.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // With no checker, a click never starts the countdown; the superclass click listener still
        // runs whether or not the check passes.
        if (checker != null) {
            if (checker.check()) {
                startCountDown();
            }
        }

        return super.performClick();
    }

    public void setPhoneNumChecker(PhoneNumChecker checker) {
        this.checker = checker;
    }

    public interface PhoneNumChecker {
        boolean check();
    }

}
