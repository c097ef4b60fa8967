/*
 * Each showHeart call builds its own ImageView holding a HeartDrawable, places it in this
 * RelativeLayout by margins, and chains three AnimatorSets (appear, settle, disappear) that play
 * one after another. The view is removed when the chain ends, so several hearts can be on screen
 * at once, sharing only the Random and the pixel size. The heart shape is a path that the drawable
 * rebuilds whenever its bounds change, and draw only fills that stored path.
 */
package com.ralrizo.video.tinyvideo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Overlay on a video that pops a red heart where the user double-tapped (or in the middle when
 * no touch is given): the heart grows in, tilted a little, then floats up and fades out.
 */
public class LoveHeart extends RelativeLayout {

    /**
     * The alpha byte is full, so the heart is opaque until the animators change the view's alpha.
     */
    private static final int HEART_COLOR = 0xFFFE2C55;
    private final Random random = new Random();
    private int heartSize;

    public LoveHeart(Context context) {
        this(context, null);
    }

    public LoveHeart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveHeart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 90 dp is converted to pixels once using the display density, e.g. 270 px at density 3.
        // It is used as both width and height and as the base of the rise distance.
        heartSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
    }

    /**
     * Shows one heart at the event's position, or in the middle for a null event.
     */
    public void showHeart(MotionEvent event) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(HEART_COLOR));
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        // A null event falls back to the layout's current centre, which is 0,0 if this layout has
        // not been measured yet.
        float x = event != null ? event.getX() : getWidth() / 2f;
        float y = event != null ? event.getY() : getHeight() / 2f;
        // The margins put the heart's horizontal centre on the touch x and its bottom edge on the
        // touch y, so it sits above the finger. For example, a touch at (400, 800) with a 270 px
        // heart gives leftMargin 265 and topMargin 530.
        params.leftMargin = (int) (x - heartSize / 2f);
        params.topMargin = (int) (y - heartSize);
        heart.setLayoutParams(params);
        // Tilted by up to 25 degrees to either side.
        heart.setRotation(random.nextInt(51) - 25);
        addView(heart);

        // The heart starts oversized at 1.6x and shrinks to 0.9x while fading in over 150 ms;
        // settle then brings it back to 1.0x over 100 ms.
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 1.6f, 0.9f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1.6f, 0.9f);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(heart, View.ALPHA, 0f, 1f);
        AnimatorSet appear = new AnimatorSet();
        appear.playTogether(scaleInX, scaleInY, alphaIn);
        appear.setDuration(150);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.9f, 1.0f);
        AnimatorSet settle = new AnimatorSet();
        settle.playTogether(scaleX, scaleY);
        settle.setDuration(100);

        // The rise is 1.5 heart sizes upward (negative translation), e.g. 405 px for a 270 px
        // heart, while the heart grows to 1.8x and fades.
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, -heartSize * 1.5f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        ObjectAnimator grow = ObjectAnimator.ofFloat(heart, View.SCALE_X, 1.0f, 1.8f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1.0f, 1.8f);
        AnimatorSet disappear = new AnimatorSet();
        disappear.playTogether(up, fade, grow, growY);
        disappear.setDuration(700);
        // The delay holds the heart still at full size before it leaves, so one heart lives 150 +
        // 100 + 150 + 700 = 1100 ms.
        disappear.setStartDelay(150);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(appear, settle, disappear);
        // Removing the view here keeps finished hearts from piling up in the layout.
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        all.start();
    }

    /**
     * A filled heart drawn from two cubic curves.
     */
    private static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        /**
         * The path is built here rather than in draw, so its geometry is recomputed only when the
         * ImageView resizes the drawable. Coordinates are fractions of the bounds. The path starts
         * at the notch (middle, 30% down), the left curve runs to the tip at 95% height, and the
         * right curve mirrors it back. Control points lie outside the bounds (e.g. -25% width),
         * which bulges the curves into the two lobes.
         */
        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            float w = bounds.width();
            float h = bounds.height();
            float left = bounds.left;
            float top = bounds.top;
            path.reset();
            path.moveTo(left + w / 2f, top + h * 0.3f);
            path.cubicTo(left + w * 0.15f, top - h * 0.05f, left - w * 0.25f, top + h * 0.55f,
                    left + w / 2f, top + h * 0.95f);
            path.cubicTo(left + w * 1.25f, top + h * 0.55f, left + w * 0.85f, top - h * 0.05f,
                    left + w / 2f, top + h * 0.3f);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        /**
         * Alpha and colour-filter requests go to the single fill paint, the only thing draw uses.
         */
        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The area outside the heart shape stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
