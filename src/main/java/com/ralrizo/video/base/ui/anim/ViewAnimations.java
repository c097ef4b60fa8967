/*
 * Builds view animations: property animators that pulse, scale or slide a view through its
 * translation, and view Animation sets for spins and list layout effects. Slide distances come
 * from the view's position plus its size, which is measured on demand before layout, and from the
 * screen size, which is cached in static fields after the first lookup. Animator methods start the
 * animation and then return it, so callers can cancel it or add listeners. The create methods
 * return unstarted AnimationSets for a caller or a LayoutAnimationController to run.
 */
package com.ralrizo.video.base.ui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.ralrizo.video.base.utils.AppUtils;

public class ViewAnimations {

    /**
     * Screen size in pixels, filled by screenWidth and screenHeight. A value of 0 means it has not
     * been read yet; once set, the first value is kept for the life of the process.
     */
    private static int cachedScreenWidth;
    private static int cachedScreenHeight;

    /**
     * Starts a single pulse (fade and scale out, then back) on the view.
     *
     * @param v the view to be pulsed
     */
    public static ObjectAnimator pulse(View v) {

        // Three keyframes per property are spread evenly over 500 ms, so at 250 ms the view is
        // fully transparent and 1.3 times its size, and at 500 ms it is back to opaque and normal
        // size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
        );
        animator.setDuration(500).start();
        return animator;
    }

    /**
     * Same 500 ms swell as pulse, with alpha left untouched.
     */
    public static ObjectAnimator pulseScale(View v) {

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
        );
        animator.setDuration(500).start();
        return animator;
    }

    /**
     * scale is the peak factor, reached halfway through. For example, scale 0.8 and duration 200
     * shrink the view to 80% at 100 ms and restore it by 200 ms. A negative duration makes
     * setDuration throw.
     */
    public static ObjectAnimator scalePulse(View v, float scale, long duration) {

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, scale, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, scale, 1f)
        );
        animator.setDuration(duration).start();
        return animator;
    }

    /**
     * A starting translation of -(top + height) lifts the view until its bottom edge meets the
     * parent's top. With top 100 and height 50 it starts at -150, passes -80 and then 80 px, and
     * settles at 0 for an overshoot. A duration of -1 keeps the animator's default.
     */
    public static ObjectAnimator slideInFromTop(View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationY", -(v.getTop() + measuredHeight(v)), -80, 80, 0)
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * The starting offset is screenHeight - bottom + height. With a 1920 px screen, bottom 1000
     * and height 200, the offset is 1120, which puts the view's top at 1920, just below the screen
     * when the parent starts at the screen top. A null listener is skipped.
     */
    public static ObjectAnimator slideInFromBottom(Context context, View v, Animator.AnimatorListener listener, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationY", (screenHeight(context) - v.getBottom() + measuredHeight(v)), 0)
        );
        if (duration != -1)
            animator.setDuration(duration);
        if (listener != null)
            animator.addListener(listener);
        animator.start();
        return animator;
    }

    /**
     * The offset -(left + width) puts the view's right edge on the parent's left edge; for
     * example, left 20 and width 100 start it at -120.
     */
    public static ObjectAnimator slideInFromLeft(View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationX", -(v.getLeft() + measuredWidth(v)), 0)
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * The offset screenWidth - right + width puts the view's left edge at the screen width, the
     * horizontal mirror of slideInFromBottom.
     */
    public static ObjectAnimator slideInFromRight(Context context, View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationX", (screenWidth(context) - v.getRight() + measuredWidth(v)), 0)
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Reverse of slideInFromLeft. The animator leaves its final translation in place, so the view
     * stays off to the left until a caller resets translationX.
     */
    public static ObjectAnimator slideOutToLeft(View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationX", 0, -(v.getLeft() + measuredWidth(v)))
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Reverse of slideInFromRight, ending with the view's left edge at the screen width.
     */
    public static ObjectAnimator slideOutToRight(Context context, View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationX", 0, (screenWidth(context) - v.getRight() + measuredWidth(v)))
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Ends with the view's bottom edge on the parent's top, with no overshoot.
     */
    public static ObjectAnimator slideOutToTop(View v, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationY", 0, -(v.getTop() + measuredHeight(v)))
        );
        if (duration != -1)
            animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Reverse of slideInFromBottom. Use the listener to act once the view has left, since the
     * translation stays at its end value.
     */
    public static ObjectAnimator slideOutToBottom(Context context, View v, Animator.AnimatorListener listener, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("translationY", 0, (screenHeight(context) - v.getBottom() + measuredHeight(v)))
        );
        if (duration != -1)
            animator.setDuration(duration);
        if (listener != null)
            animator.addListener(listener);
        animator.start();
        return animator;
    }

    /**
     * A width of 0, as before the first layout, triggers a measure with UNSPECIFIED specs so the
     * slide still moves by the size the view asks for. That call replaces the view's measured size
     * until its next layout.
     */
    private static int measuredWidth(View v) {
        int width = v.getWidth();
        if (width == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = v.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Height counterpart of measuredWidth, with the same UNSPECIFIED measure when the laid-out
     * height is 0.
     */
    private static int measuredHeight(View v) {
        int height = v.getHeight();
        if (height == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = v.getMeasuredHeight();
        }
        return height;
    }

    /**
     * A null view is ignored. Scale and rotation both pivot on the view's centre, and
     * AnimationSet(false) keeps each animation's own interpolator. The rotation swings between
     * -degrees and +degrees in legs of duration / 10, and repeat count 10 makes 11 legs. With
     * duration 1000 the wobble runs 1100 ms while the scale ends at 1000 ms, and a duration under
     * 10 gives 0 ms legs.
     */
    public static void scaleAndSpin(View view, float startScale, float finalScale, float degrees, long duration) {
        if (view == null) {
            return;
        }
        Animation scale = new ScaleAnimation(startScale, finalScale, startScale, finalScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);

        Animation rotate = new RotateAnimation(
                -degrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(duration / 10);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(10);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(rotate);

        view.startAnimation(set);
    }

    /**
     * Reads the width through the WindowManager from AppUtils on first use. A result of 0 is not
     * treated as cached, so it is read again on the next call.
     */
    private static int screenWidth(Context context) {
        if (cachedScreenWidth == 0){
            WindowManager manager = AppUtils.getWindowManager();
            Display display = manager.getDefaultDisplay();
            cachedScreenWidth = display.getWidth();
        }
        return cachedScreenWidth;
    }

    /**
     * Same caching as screenWidth, but the WindowManager comes from the given context.
     */
    private static int screenHeight(Context context) {
        if (cachedScreenHeight == 0){
            WindowManager manager  = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            Display display = manager.getDefaultDisplay();
            cachedScreenHeight = display.getHeight();
        }
        return cachedScreenHeight;
    }

    /**
     * notifyDataSetChanged forces a new layout pass, and scheduleLayoutAnimation makes that pass
     * run the controller on the children. A delay of 0.1 staggers each child by a tenth of the 400
     * ms animation, 40 ms. Order 0 is ORDER_NORMAL, so children start in layout order. The method
     * throws if the recycler has no adapter.
     */
    public static void runListAnimation(RecyclerView recycler) {
        LayoutAnimationController controller = new LayoutAnimationController(createLeftSlideAnimation());
        controller.setDelay(0.1F);
        controller.setOrder(0);
        recycler.setLayoutAnimation(controller);

        recycler.getAdapter().notifyDataSetChanged();
        recycler.scheduleLayoutAnimation();
    }

    /**
     * Same stagger and order as runListAnimation but with the right-side slide, returned
     * uninstalled for the caller to set on a view group.
     */
    public static LayoutAnimationController createRightSlideLayoutController() {
        LayoutAnimationController controller = new LayoutAnimationController(createRightSlideAnimation());
        controller.setDelay(0.1F);
        controller.setOrder(0);
        return controller;
    }

    /**
     * Three horizontal translations, measured in the view's own width and started at 0, 300 and
     * 350 ms of a 400 ms set, carry the view from one width to the left to 10% past its place,
     * back to 10% short, and then to rest.
     */
    public static AnimationSet createLeftSlideAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);

        Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, -0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation2.setStartOffset(300L);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setDuration(50L);

        Animation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation3.setStartOffset(350L);
        animation3.setInterpolator(new DecelerateInterpolator());
        animation3.setDuration(50L);

        Animation fadeInAnim = new AlphaAnimation(0.5F, 1.0F);
        fadeInAnim.setDuration(400L);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation2);
        animationSet.addAnimation(animation3);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Mirror of createLeftSlideAnimation, entering from one width to the right. An added alpha
     * animation also brings the view from half to full opacity.
     */
    public static AnimationSet createRightSlideAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);

        Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1F, Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation2.setStartOffset(300L);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setDuration(50L);

        Animation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation3.setStartOffset(350L);
        animation3.setInterpolator(new DecelerateInterpolator());
        animation3.setDuration(50L);

        Animation fadeInAnim = new AlphaAnimation(0.5F, 1.0F);
        fadeInAnim.setDuration(400L);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation2);
        animationSet.addAnimation(animation3);
        animationSet.addAnimation(fadeInAnim);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Starts 2.5 view heights below its place and rises to it over 600 ms; for a 100 px tall item
     * that is a 250 px climb.
     */
    public static AnimationSet createBottomSlideAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 2.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(600L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);

        animationSet.addAnimation(animation);
        animationSet.setDuration(600L);
        return animationSet;
    }

    /**
     * Counterpart of the bottom slide: starts 2.5 heights above and drops into place over 400 ms.
     */
    public static AnimationSet createTopSlideAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -2.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);

        animationSet.addAnimation(animation);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 the view grows from 10% to full size
     * about its own centre.
     */
    public static AnimationSet createZoomInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400L);

        animationSet.addAnimation(animation);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Same centre pivot, but the view starts at 2.1 times its size and shrinks to normal.
     */
    public static AnimationSet createZoomOutAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(2.1F, 1.0F, 2.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400L);
        animationSet.addAnimation(animation);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Alpha begins at 0.1, not 0, so the view is faintly visible from the first frame.
     */
    public static AnimationSet createFadeInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400L);
        animationSet.addAnimation(animation);
        animationSet.setDuration(400L);
        return animationSet;
    }

    /**
     * Starts turned 30 degrees clockwise about its centre and rotates back upright over 400 ms.
     */
    public static AnimationSet createSpinAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation animation = new RotateAnimation(30, 0, 1, 0.5F, 1, 0.5F);
        animation.setDuration(400L);
        animation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(animation);
        animationSet.setDuration(400L);
        return animationSet;
    }
}
