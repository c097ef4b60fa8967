package com.ralrizo.video.common.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Short scale animations for like buttons. Each one starts from and returns to the view's normal
 * size, so a view that is recycled mid-animation keeps its size.
 */
public class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Pops a video like button: up to 1.4x and back over 400 ms.
     */
    public static void playThumbUp(Context context, View view) {
        playPop(view, 1.4f, 400);
    }

    /**
     * Pops a comment like icon, a smaller and quicker pop than playThumbUp: 1.3x over 300 ms.
     */
    public static void playCommentThumbUp(Context context, View view) {
        playPop(view, 1.3f, 300);
    }

    /**
     * Shrinks the image to 0.8x and springs it back past its size before settling, over 300 ms.
     */
    public static void playScaleAnimation(Context context, ImageView view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.setInterpolator(new OvershootInterpolator(3f));
        set.start();
    }

    private static void playPop(View view, float peak, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, peak, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, peak, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }
}
