/*
 * Draws a faint full circle as a track and, over it, a gradient-stroked arc whose sweep comes from
 * percent and whose start comes from startAngle. Both setters clamp or wrap their value and then
 * invalidate, so onDraw always reads the latest pair. onSizeChanged has to run before the ring can
 * be drawn, because it fixes the square bounds and builds the gradient around their centre. The
 * spin animator only feeds setStartAngle, so spinning and manual angle changes share one field.
 */
package com.ralrizo.video.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring on a faint track whose arc covers percent (0 to 100) of the circle, drawn with a colour
 * gradient from startAngle clockwise. startAnimation spins the ring until stopAnimation.
 */
public class ColorfulRingProgressView extends View {

    /**
     * Alpha 0x33 over white, so the track shows faintly over whatever lies behind the view.
     */
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int[] GRADIENT_COLORS = {0xFFFFD200, 0xFFFF7A00, 0xFFFF3B5C};
    private static final long SPIN_DURATION_MS = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final Matrix gradientMatrix = new Matrix();
    private SweepGradient gradient;
    private float percent = 0f;
    private float startAngle = 0f;
    private ValueAnimator spinAnimator;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 4dp stroke converted to pixels for the screen density; both paints use it, so the arc
        // lies exactly over the track.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        // Round caps extend each end of the arc by half the stroke width.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view.
        float inset = ringPaint.getStrokeWidth() / 2f;
        // This is the largest square that fits the padded area; e.g. 200x100 px with no padding
        // gives size 100, left 50 and top 0, and with an 8 px stroke the bounds are (54, 4, 146,
        // 96).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // Rebuilt on each size change because a SweepGradient is fixed to the centre point it was
        // built with.
        gradient = new SweepGradient(ringBounds.centerX(), ringBounds.centerY(), GRADIENT_COLORS, null);
        ringPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout, or when padding exceeds the view's size, the bounds are empty
        // and nothing is drawn.
        if (ringBounds.isEmpty()) {
            return;
        }
        canvas.drawArc(ringBounds, 0, 360, false, trackPaint);
        if (gradient != null) {
            // The gradient turns with the arc so its first colour always sits at the arc's start.
            gradientMatrix.setRotate(startAngle, ringBounds.centerX(), ringBounds.centerY());
            gradient.setLocalMatrix(gradientMatrix);
        }
        // The sweep is that percent of a full turn; e.g. 25 gives 90 degrees clockwise from
        // startAngle.
        canvas.drawArc(ringBounds, startAngle, 360f * percent / 100f, false, ringPaint);
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setPercent(float percent) {
        // e.g. 130 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    /**
     * Degrees clockwise from three o'clock.
     */
    public void setStartAngle(float startAngle) {
        // The remainder keeps the sign, so the angle stays within -360 to 360; e.g. 450 becomes 90
        // and -450 becomes -90.
        this.startAngle = startAngle % 360f;
        invalidate();
    }

    /**
     * Spins the ring one turn per second, continuing from the current start angle.
     */
    public void startAnimation() {
        // A second call while spinning is ignored, so a second animator is never stacked on the
        // first.
        if (isAnimating()) {
            return;
        }
        // Captured once; each update sets from plus 0..360, and since from + 360 draws the same as
        // from, each repeat restarts without a visible jump.
        final float from = startAngle;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION_MS);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStartAngle(from + (Float) animation.getAnimatedValue());
            }
        });
        spinAnimator.start();
    }

    /**
     * Stops the spin where it is; the start angle keeps its current value.
     */
    public void stopAnimation() {
        if (spinAnimator != null) {
            // The animator is dropped after cancel, so isAnimating turns false and the next
            // startAnimation builds a new one from the angle left here.
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    public boolean isAnimating() {
        return spinAnimator != null && spinAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator so it does not keep updating a view that has left the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
