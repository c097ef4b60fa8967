/*
 * Draws a circular ring with a clockwise progress arc and an optional percentage label, and plays
 * short scale animations around it. Colors, stroke width, text size, label visibility and the
 * maximum are read from styled attributes by position, with the maximum falling back to 15000.
 * Progress is changed in synchronized setters that redraw through postInvalidate, so they can run
 * off the main thread, while onDraw works on local copies. stop() marks the bar idle and schedules
 * a scale-down on the main thread; scaleUp and scaleDown report each animator phase to an
 * OnScaleChangeListener, and start and stop report to an OnProgressTypeListener.
 */
package com.ralrizo.video.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrizo.video.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RoundProgressBar extends View {
    private final String tag = RoundProgressBar.class.getSimpleName();
    /**
     * Fallback maximum when the layout sets none, in the same units as progress.
     */
    private final int defaultDuration = 15000;
    private int cricleColor;
    private int cricleProgressColor;
    private int progressStrokeColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private boolean textVisible;
    private boolean progressBarIsDisplay = true;
    private int max;
    private int progress;
    private int style;
    private Paint paint = new Paint();
    private Subscription subscription;
    private OnProgressTypeListener progressTypeListener;
    private OnScaleChangeListener scaleChangeListener;
    private boolean enlarged = false;
    private boolean drawn = false;
    private final int shortAnimDuration = 200;
    private final int longAnimDuration = 200;
    /**
     * Volatile because isRunning and start read it without the lock that stop, reset and cancel
     * hold while clearing it.
     */
    private volatile boolean running = false;

    /**
     * These guards let each scale animation report its END event at most once per run; each is
     * cleared again when its animation starts.
     */
    private boolean scaleDownEnded = false;
    private boolean scaleUpEnded = false;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the RoundProgressBar styleable: 0 maximum, 1 ring
        // color, 2 arc color, 3 ring width, 4 text color, 5 text size, 6 style, 7 label
        // visibility; each has a fallback when absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        cricleColor = mTypedArray
                .getColor(1,
                        0xFFFF0000);
        cricleProgressColor = mTypedArray.getColor(
                2,
                0xFF00FF00);
        // The stroke color starts out equal to the arc color.
        progressStrokeColor = cricleProgressColor;
        textColor = mTypedArray
                .getColor(4,
                        0xFF00FF00);
        textSize = mTypedArray.getDimension(
                5, 50f);
        roundWidth = mTypedArray
                .getDimension(3, 5f);
        max = mTypedArray.getInteger(0, defaultDuration);
        textVisible = mTypedArray.getBoolean(
                7, true);
        style = mTypedArray.getInt(6, 0);
        // Recycling hands the TypedArray back to the framework, so no reads from it may follow
        // this line.
        mTypedArray.recycle();
    }

    public void setOnProgressTypeListener(OnProgressTypeListener progressTypeListener) {
        this.progressTypeListener = progressTypeListener;
    }

    public boolean isProgressBarIsDisplay() {
        return progressBarIsDisplay;
    }

    public void setProgressBarIsDisplay(boolean progressBarIsDisplay) {
        this.progressBarIsDisplay = progressBarIsDisplay;
        postInvalidate();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ignored while already running or when cancelled is true; otherwise the listener hears
     * TYPE_START before progress is zeroed. No redraw is requested here, so the zero shows at the
     * next invalidation.
     */
    public void start(boolean cancelled) {
        if (!running && !cancelled) {
            if (progressTypeListener != null)
                progressTypeListener.onProgressType(OnProgressTypeListener.TYPE_START);
            progress = 0;
            running = true;
            setRunning();
        }
    }

    /**
     * The scale-down is only scheduled onto the main thread by finishProgress, while TYPE_STOP is
     * delivered directly on the caller's thread.
     */
    public synchronized void stop() {
        running = false;
        finishProgress(false);
        if (progressTypeListener != null) {
            progressTypeListener.onProgressType(OnProgressTypeListener.TYPE_STOP);
        }

    }

    /**
     * Unlike stop, this plays no animation and notifies no listener; the zeroed progress is
     * redrawn through setProgress.
     */
    public synchronized void reset() {
        running = false;
        setProgress(0);
    }

    private void setRunning() {
        running = true;
    }

    /**
     * 在主线程上结束进度并执行缩小动画
     */
    private void finishProgress(final boolean cancelled) {
        // Emitting one dummy item through observeOn moves the body onto the main thread, so the
        // animator is started there whichever thread called stop.
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).doOnNext(
                new Action1<Object>() {
                    @Override
                    public void call(Object value) {
                        running = false;
                        scaleDown(cancelled);
                    }
                }
        ).subscribe();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画背景圆
         */

        float centre = getWidth() * 0.5f; // 获取圆心的x坐标
        // Both centre coordinates come from the width. The ring radius is a third of the width
        // minus the stroke: width 300 and stroke 5 give 300 / 1.5 * 0.5 - 5 = 95.
        float radius = getWidth() / 1.5f * 0.5f - roundWidth; // 圆环的半径
        if (!drawn) {
            drawn = true;
        }

        if (progressBarIsDisplay) {
            // Style and stroke width are set again on every draw because the label step below
            // leaves the shared paint in FILL mode with zero width.
            paint.setColor(cricleColor); // 设置圆环的颜色
            paint.setStyle(Paint.Style.STROKE); // 设置空心
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            paint.setAntiAlias(true); // 消除锯齿
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

            // Local copies keep the zero check and the divisions on the same values even if a
            // synchronized setter changes the fields during this unsynchronized draw.
            int currentMax = max;
            int currentProgress = progress;
            if (currentMax > 0) {
                paint.setColor(cricleProgressColor);
                RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
                // The arc starts at twelve o'clock (-90 degrees) and sweeps clockwise; progress
                // 7500 of 15000 gives a 180 degree half ring.
                canvas.drawArc(oval, -90, 360f * currentProgress / currentMax, false, paint);
                if (textVisible) {
                    // Multiplying as long first keeps progress * 100 from overflowing int for
                    // large values; 7500 * 100 / 15000 gives 50.
                    int percent = (int) (currentProgress * 100L / currentMax);
                    paint.setStrokeWidth(0);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    String text = percent + "%";
                    // The label is centred horizontally by its measured width, with its baseline
                    // half the text size below the centre.
                    canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
                }
            }
        }

    }


    public void setOnScaleChangeListener(OnScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }


    /**
     * Both keyframes are fixed, so the view is set to 1.1 and eased to 1.0 over 200 ms whatever
     * its current scale. When an animator is cancelled the framework calls onAnimationCancel and
     * then onAnimationEnd, so a cancelled run reports SCALE_DOWN_CANCEL followed by
     * SCALE_DOWN_END.
     */
    public void scaleDown(final boolean cancelled) {
        enlarged = false;
        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f))
                .setDuration(shortAnimDuration);

        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scaleDownEnded = false;
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_DOWN_START);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The guard keeps a second end callback for the same run from reaching the
                // listener.
                if (scaleChangeListener != null && !scaleDownEnded) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_DOWN_END);
                }
                scaleDownEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_DOWN_CANCEL);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_DOWN_REPEAT);
                }
            }


        });

        a.start();
    }

    /**
     * Animating from 1.0 to 1.0 puts both scales back to normal through the animation system; no
     * listener is attached, so scale listeners hear nothing.
     */
    private void resetScale() {

        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f))
                .setDuration(shortAnimDuration);

        a.start();
    }

    /**
     * Overshoots to 1.35 and settles at 1.15 within the same 200 ms, leaving the view enlarged
     * until scaleDown or resetScale sets it back. END is guarded the same way as in scaleDown.
     */
    public void scaleUp() {
        enlarged = true;
        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.35f, 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.35f, 1.15f))
                .setDuration(shortAnimDuration);

        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scaleUpEnded = false;
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_UP_START);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (scaleChangeListener != null && !scaleUpEnded) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_UP_END);
                }
                scaleUpEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_UP_CANCEL);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(OnScaleChangeListener.SCALE_UP_REPEAT);
                }
            }


        });

        a.start();
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    private synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * Validates and clamps like setProgress, but only stores and redraws when offsetEnabled is
     * true; with false the value is checked and then dropped.
     */
    public synchronized void updateProgress(int progress, boolean offsetEnabled) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max && offsetEnabled) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Stops without notifying any listener or animating, and unsubscribes the stored subscription
     * when one is set.
     */
    public synchronized void cancel() {
        setProgress(0);
        running = false;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public synchronized void resetScaleSafe() {
        resetScale();
    }


    public synchronized void resetProgress() {

        setProgress(0);
    }

    /**
     * Callback whose arguments match those of updateProgress.
     */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(int progress, boolean offsetEnabled);
    }
    public int getCricleColor() {
        return cricleColor;
    }

    /**
     * The color and size setters only store the value; the change appears at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }


    /**
     * Of these codes, this class sends only TYPE_START, from start, and TYPE_STOP, from stop.
     */
    public interface OnProgressTypeListener {
        int TYPE_STOP = 0;
        int TYPE_RESET = 1;
        int TYPE_START = 3;
        int TYPE_SCALE_DOWN = 4;

        void onProgressType(int type);
    }

    /**
     * The scaleUp and scaleDown animator listeners send all eight codes, four for each direction.
     */
    public interface OnScaleChangeListener {
        int SCALE_UP_START = 0;
        int SCALE_UP_END = 1;
        int SCALE_UP_CANCEL = 2;
        int SCALE_UP_REPEAT = 3;
        int SCALE_DOWN_START = 4;
        int SCALE_DOWN_END = 5;
        int SCALE_DOWN_CANCEL = 6;
        int SCALE_DOWN_REPEAT = 7;

        void onScaleChange(int scaleChangeType);
    }




    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
