/*
 * Hosts a RoundProgressBar and a CircleRecordView inflated from one layout, and exposes them
 * through thin delegating methods. Every constructor inflates the layout into this frame, so both
 * public fields are looked up once construction returns. Stopping and scaling up only reach the
 * bar when Throttle.isAllowed returns true for this layout. Blinking alternates one-second
 * fade-out and fade-in animations on the bar, each started from the other's end callback until
 * stopBlinking clears the shared flag.
 */
package com.ralrizo.video.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.android.Throttle;

public class RoundProgressFrameLayout extends FrameLayout {
    private final int animDuration = 1000;
    public RoundProgressBar roundProgressBar;
    public CircleRecordView circleRecordView;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * Does nothing when the bar was not found in the inflated layout.
     */
    public void setOnScaleChangeListener(RoundProgressBar.OnScaleChangeListener scaleChangeListener) {
        if (roundProgressBar != null) {
            roundProgressBar.setOnScaleChangeListener(scaleChangeListener);
        }
    }

    public RoundProgressFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public RoundProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoundProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflated views become children and the returned root is this
        // frame itself, so the lookups search its children.
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.record_round_progress_layout, this, true);
        roundProgressBar = (RoundProgressBar) mRootView.findViewById(R.id.roundProgressBar);
        circleRecordView = (CircleRecordView) mRootView.findViewById(R.id.circle_record);
    }

    public void startRoundProgress(boolean cancel) {
        roundProgressBar.start(cancel);
    }

    /**
     * After clearing the bar's progress, the record circle also returns to its default color.
     */
    public void cancelProgress() {
        roundProgressBar.cancel();
        setRecordColorDefault();
    }

    public void restoreScale() {
        roundProgressBar.resetScaleSafe();
    }

    public void stopProgressIfVisible() {
        // When the throttle refuses, the call is dropped and the bar keeps running.
        if (Throttle.isAllowed(this)) {
            roundProgressBar.stop();
        }
    }

    public void resetProgress() {
        roundProgressBar.reset();
    }

    /**
     * 执行动画
     */
    public void scaleUpIfVisible() {
        if (Throttle.isAllowed(this)) {
            roundProgressBar.scaleUp();
        }
    }

    public void setRecordColorWhite() {
        circleRecordView.setColor(getContext().getResources().getColor(R.color.white));
    }

    public void setRecordColorDefault() {
        circleRecordView.setColor(getContext().getResources().getColor(R.color.inke_color_67));
    }

    public void startBlinking() {
        // Fresh animations are built on every call, each fading between full and 0.1 opacity over
        // animDuration.
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(animDuration);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeOutAnimation.setDuration(animDuration);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end handler starts the opposite fade only while animationEnabled holds,
                // which keeps the loop going.
                if (animationEnabled && roundProgressBar != null) {
                    roundProgressBar.startAnimation(fadeOutAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEnabled && roundProgressBar != null) {
                    roundProgressBar.startAnimation(fadeInAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (roundProgressBar != null) {
            animationEnabled = true;
            // The cycle begins by fading out from full opacity.
            roundProgressBar.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Read by both fade listeners; stopBlinking clears it to break the loop and startBlinking sets
     * it again.
     */
    private boolean animationEnabled = true;

    public void stopBlinking() {
        if (roundProgressBar != null) {
            // The flag is cleared before clearAnimation so that no end callback fired by the
            // clearing can start the next fade.
            animationEnabled = false;
            roundProgressBar.clearAnimation();
        }
    }
}
