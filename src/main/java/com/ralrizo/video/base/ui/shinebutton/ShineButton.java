/*
 * Keeps a checked flag in step with the view's selected state. An animated check starts two
 * animations of the same length: a ValueAnimator that moves shineProgress from 0 to 1 and redraws
 * on each frame, and a view-property scale from 0.6 back to 1. onDraw reads shineProgress to paint
 * the rays over the image. cancelShine stops both animations and resets the scale and the
 * progress. It runs before each new shine, on each change that plays no shine, and on detach, so
 * two bursts never overlap.
 */
package com.ralrizo.video.base.ui.shinebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Check button drawn by its image; the checked state is the view's selected state, so a selector
 * drawable shows it. Checking it with animation pops the image and sends a ring of short rays out
 * from its centre.
 */
public class ShineButton extends ImageView {

    /**
     * The rays are spread evenly round the circle; with 8 rays each one is 45 degrees (2π·i/8)
     * from the last.
     */
    private static final int RAY_COUNT = 8;
    private static final long SHINE_DURATION_MS = 500;
    private static final int RAY_COLOR = Color.parseColor("#FF5E5E");

    private final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator shineAnimator;
    /** Progress of the ray burst, 0 to 1; negative while no burst runs. */
    private float shineProgress = -1f;
    private boolean checked;

    public ShineButton(Context context) {
        super(context);
        init();
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rayPaint.setColor(RAY_COLOR);
        rayPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2dp converted to pixels, so at density 3 it is 6 px wide; round caps
        // soften the ray ends.
        rayPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * anim plays the shine only when the button becomes checked; unchecking never animates.
     */
    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        setSelected(checked);
        if (checked && anim) {
            playShine();
        } else {
            cancelShine();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    private void playShine() {
        // Cancelling first makes a repeated check restart the burst from 0, instead of leaving two
        // animators that both write shineProgress.
        cancelShine();
        shineAnimator = ValueAnimator.ofFloat(0f, 1f);
        shineAnimator.setDuration(SHINE_DURATION_MS);
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shineProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting -1 hides the rays once the burst ends, so the last frame leaves no faint
                // rays behind.
                shineProgress = -1f;
                invalidate();
            }
        });
        shineAnimator.start();

        // The scale jumps down to 0.6, and the overshoot interpolator with tension 3 carries it
        // past 1 before it returns, which gives the pop; it lasts as long as the rays.
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(SHINE_DURATION_MS)
                .setInterpolator(new OvershootInterpolator(3f)).start();
    }

    private void cancelShine() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
            shineAnimator = null;
        }
        // Cancelling the property animation leaves the scale wherever it stopped, so it is put
        // back to 1 explicitly.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        shineProgress = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shineProgress < 0) {
            return;
        }
        // Rays start near the centre and run out to the view's edge while fading.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // In a 100 by 100 view maxRadius is 50: at progress 0 a ray runs from 10 to 25, at 0.5
        // from 26.25 to 37.5, and at 1 from 50 to 50, so each ray shrinks to nothing at the edge.
        float outer = maxRadius * (0.5f + 0.5f * shineProgress);
        float inner = outer * (0.4f + 0.6f * shineProgress);
        // Alpha goes from 255 at the start to 127 at half way and to 0 at the end.
        rayPaint.setAlpha((int) (255 * (1 - shineProgress)));
        for (int i = 0; i < RAY_COUNT; i++) {
            double angle = 2 * Math.PI * i / RAY_COUNT;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, rayPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators so that they no longer update and redraw a view that has left the
        // window.
        cancelShine();
        super.onDetachedFromWindow();
    }
}
