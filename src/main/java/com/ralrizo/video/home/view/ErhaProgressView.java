/*
 * Image view showing the iv_erha_loading drawable, which startRotation rocks back and forth until
 * stopRotation cancels the animator.
 */
package com.ralrizo.video.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralrizo.video.R;

public class ErhaProgressView extends ImageView {

    ObjectAnimator rotationAnimator;

    public ErhaProgressView(Context context) {
        super(context);

        setImageResource(R.drawable.iv_erha_loading);
    }

    public ErhaProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.iv_erha_loading);
    }

    public ErhaProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.iv_erha_loading);
    }

    public void startRotation() {
        // Keyframes of 0, -24, 0, 24 and 0 degrees over 1400 ms at linear speed make one swing
        // each way per cycle, repeated without end. Each call builds a new animator, and only the
        // latest is kept in rotationAnimator for stopRotation to cancel.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, -24, 0, 24, 0);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1400);
        rotationAnimator.start();
    }

    /**
     * Cancelling leaves the image at whatever angle it had reached; the null check covers a stop
     * before any start.
     */
    public void stopRotation() {
        if(rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }
}
