/*
 * Opens a video detail screen that transitions out of a tapped list item. The launcher passes the
 * screen rectangles of the item's video and data panel as intent extras. The activity animates the
 * surface container and the data container from those rectangles to end bounds built from the
 * screen size and computeVideoHeight. onPrepareVideo sets HomeFragment.isDetailPageShown, sets up
 * the layouts and plays both bounds animators together. Only when the set ends is the comment bar
 * shown again, the flag cleared and loadDetailData called, since loadData is left empty.
 * ViewBounds carries each rectangle and BoundsEvaluator interpolates between them frame by frame.
 */
package com.ralrizo.video.video.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.android.Networks;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.fragment.HomeFragment;

public class CoolVideoActivity extends AbstractVideoActivity {
    /**
     * Keys for the surface's starting rectangle and, below, the data panel's; the data panel has
     * no width or left of its own and reuses the video's.
     */
    public static final String EXTRA_VIDEO_TOP_START = "VIDEO_TOP_START";
    public static final String EXTRA_VIDEO_HEIGHT_START = "VIDEO_HEIGHT_START";

    public static final String EXTRA_VIDEO_LEFT_START = "VIDEO_LEFT_START";
    public static final String EXTRA_VIDEO_WIDTH_START = "VIDEO_WIDTH_START";
    public static final String EXTRA_VIDEODATA_TOP_START = "VIDEODATA_TOP_START";
    public static final String EXTRA_VIDEODATA_HEIGHT_START = "VIDEODATA_HEIGHT_START";


    /**
     * Order matters: set the HomeFragment flag, call applyVideoLayout and applyDataLayout, then
     * animate; the flag is only cleared when the animation ends.
     */
    @Override
    public void onPrepareVideo() {
        HomeFragment.isDetailPageShown = true;
        applyVideoLayout();
        applyDataLayout();
        playEnterAnimation();
    }

    public static void start(Activity context, int videoTop, int videoHeight, int videoLeft, int videoWidth, int videoDataTop, int videoDataHeight, NiceVideo niceVideo, boolean fromAuthorPage) {
        Intent i = createIntent(context, videoTop, videoHeight, videoLeft, videoWidth, videoDataTop, videoDataHeight, niceVideo, fromAuthorPage);
        //播放类型
        int videoStatus = Networks.getNetworkType() == Networks.NetworkType.WIFI ? 0 : 1;
        // videoStatus is 0 on Wi-Fi and 1 on any other network type.
        i.putExtra("videoStatus", videoStatus);
        context.startActivity(i);
        // Passing 0 and 0 turns off the window transition, so the bounds animation is the only
        // entry effect seen.
        context.overridePendingTransition(0, 0);
    }

    /**
     * Unlike start, the caller chooses videoStatus, and listPosition carries the caller's list
     * position as an extra.
     */
    public static void startForResult(Activity context,
                                      int videoTop, int videoHeight, int videoLeft, int videoWidth, int videoDataTop, int videoDataHeight,
                                      NiceVideo niceVideo,
                                      boolean fromAuthorPage, int position, int requestCode, int videoStatus) {
        Intent i = createIntent(context, videoTop, videoHeight, videoLeft, videoWidth, videoDataTop, videoDataHeight, niceVideo, fromAuthorPage);
        //播放类型
        i.putExtra("videoStatus", videoStatus);
        i.putExtra("listPosition", position);
        context.startActivityForResult(i, requestCode);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Puts the four surface values, the two data-panel values, the video and the author-page flag
     * into an intent for this activity; the rectangle values are later read back with 0 as
     * default.
     */
    public static Intent createIntent(Activity context, int videoTop, int videoHeight, int videoLeft, int videoWidth, int videoDataTop, int videoDataHeight, NiceVideo niceVideo, boolean fromAuthorPage) {
        Intent i = new Intent(context, CoolVideoActivity.class);
        i.putExtra(EXTRA_VIDEO_TOP_START, videoTop);
        i.putExtra(EXTRA_VIDEO_HEIGHT_START, videoHeight);
        i.putExtra(EXTRA_VIDEO_WIDTH_START, videoWidth);
        i.putExtra(EXTRA_VIDEO_LEFT_START, videoLeft);


        i.putExtra(EXTRA_VIDEODATA_TOP_START, videoDataTop);
        i.putExtra(EXTRA_VIDEODATA_HEIGHT_START, videoDataHeight);
        i.putExtra("niceVideo", niceVideo);
        i.putExtra("fromAuthorPage", fromAuthorPage);
        return i;
    }

    /**
     * Reads the surface start rectangle (0 for any missing extra) into a fresh copy of the
     * container's layout params, then requests a layout pass.
     */
    private void applyVideoLayout() {
        int top = getIntent().getIntExtra(EXTRA_VIDEO_TOP_START, 0);
        int height = getIntent().getIntExtra(EXTRA_VIDEO_HEIGHT_START, 0);
        int left = getIntent().getIntExtra(EXTRA_VIDEO_LEFT_START, 0);
        int width = getIntent().getIntExtra(EXTRA_VIDEO_WIDTH_START, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(laySufContainer.getLayoutParams());
        params.height = height;
        params.width = width;
        params.setMargins(left, top, 0, 0);
        laySufContainer.requestLayout();
    }

    /**
     * Same for the data panel, whose params also get a BELOW rule relative to the surface
     * container.
     */
    private void applyDataLayout() {
        int videoWidth = getIntent().getIntExtra(EXTRA_VIDEO_WIDTH_START, 0);
        int videoDataHeight = getIntent().getIntExtra(EXTRA_VIDEODATA_HEIGHT_START, 0);
        int left = getIntent().getIntExtra(EXTRA_VIDEO_LEFT_START, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layVideoDataContainer.getLayoutParams());
        params.width = videoWidth;
        params.height = videoDataHeight;
        params.setMargins(left, 0, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.lay_suf_container);
        layVideoDataContainer.requestLayout();
    }


    //在进入动画未执行完成之前，不加载数据
    @Override
    protected void loadData() {

    }

    /**
     * Hides the comment bar and runs the surface and data animators side by side for 500 ms. On
     * end it restores the bar, clears the HomeFragment flag and calls loadDetailData; an Android
     * Animator that is cancelled still reports onAnimationEnd, so these steps run then too.
     */
    public void playEnterAnimation() {
        layCommentBar.setVisibility(View.GONE);
        ValueAnimator sufAnimator = createSurfaceAnimator(laySufContainer);
        ValueAnimator videoDataAnimator = createDataAnimator(layVideoDataContainer);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(sufAnimator).with(videoDataAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layCommentBar.setVisibility(View.VISIBLE);
                HomeFragment.isDetailPageShown = false;
                loadDetailData();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    public ValueAnimator createSurfaceAnimator(final View view) {
        ViewBounds startBounds = getSurfaceStartBounds();
        ViewBounds endBounds = getSurfaceEndBounds();
        return createBoundsAnimator(view, startBounds, endBounds);
    }


    public ValueAnimator createDataAnimator(final View view) {
        ViewBounds startBounds = getDataStartBounds();
        ViewBounds endBounds = getDataEndBounds();
        return createBoundsAnimator(view, startBounds, endBounds);
    }

    /**
     * Animates a ViewBounds value from start to end through BoundsEvaluator and writes each
     * frame's value into the given view.
     */
    private ValueAnimator createBoundsAnimator(final View view, ViewBounds startBounds,
                                               ViewBounds endBounds) {
        ValueAnimator boundsAnimator = ValueAnimator
                .ofObject(new BoundsEvaluator(), startBounds, endBounds);

        boundsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedBounds(view, animation);
            }
        });

        return boundsAnimator;
    }

    /**
     * The params are cast to RelativeLayout.LayoutParams, so the view must sit in a
     * RelativeLayout. Left and top go into margins, right and bottom stay 0, and setLayoutParams
     * triggers the relayout for that frame.
     */
    private void applyAnimatedBounds(View view, ValueAnimator animation) {
        ViewBounds animatedBounds = (ViewBounds) animation.getAnimatedValue();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(animatedBounds.getLeft(), animatedBounds.getTop(), 0, 0);
        params.height = animatedBounds.getHeight();
        params.width = animatedBounds.getWidth2();
        view.setLayoutParams(params);
    }


    /**
     * Start bounds of the data panel: its own height and top from the intent, with the video's
     * width and left.
     */
    public ViewBounds getDataStartBounds() {
        int startHeight = getIntent().getIntExtra(EXTRA_VIDEODATA_HEIGHT_START, 0);
        int startTop = getIntent().getIntExtra(EXTRA_VIDEODATA_TOP_START, 0);
        int startWidth = getIntent().getIntExtra(EXTRA_VIDEO_WIDTH_START, 0);
        int startLeft = getIntent().getIntExtra(EXTRA_VIDEO_LEFT_START, 0);
        return new ViewBounds(startHeight, startTop, startWidth, startLeft);
    }

    public ViewBounds getDataEndBounds() {
        int endTop = ScreenUtils.getScreenHeight(this);
        int endHeight = computeVideoHeight(this, video);
        int endWidth = getWindowManager().getDefaultDisplay().getWidth();
        int endLeft = 0;
        // Screen height minus the computed video height; for a 1920 screen and a 607 video that is
        // 1313.
        endTop = endTop - endHeight;
        return new ViewBounds(endTop, endHeight, endWidth, endLeft);
    }


    /**
     * Start bounds of the surface, exactly as the caller passed them.
     */
    public ViewBounds getSurfaceStartBounds() {
        int height = getIntent().getIntExtra(EXTRA_VIDEO_HEIGHT_START, 0);
        int top = getIntent().getIntExtra(EXTRA_VIDEO_TOP_START, 0);
        int left = getIntent().getIntExtra(EXTRA_VIDEO_LEFT_START, 0);
        int width = getIntent().getIntExtra(EXTRA_VIDEO_WIDTH_START, 0);
        return new ViewBounds(height, top, width, left);
    }

    /**
     * End bounds of the surface: top-left corner, full display width, and the height
     * computeVideoHeight gives for the current video.
     */
    public ViewBounds getSurfaceEndBounds() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int endTop = 0;
        int endLeft = 0;
        int endHeight = computeVideoHeight(this, video);
        return new ViewBounds(endHeight, endTop, width, endLeft);
    }

    /**
     * No scroll handling on this screen.
     */
    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {

    }

    /**
     * Does nothing in this activity.
     */
    @Override
    protected void initContainerLayout() {

    }


    /*****************************************
     * 过渡动画绘制相关
     ******************************************
     */
    private class ViewBounds {
        /**
         * Holds one rectangle for the enter animation. The constructor takes height, top, width,
         * left in that order, which differs from the field order, and getWidth2 returns width.
         */
        private int height;
        private int width;
        private int top;
        private int left;

        public ViewBounds(int h, int t, int w, int l) {
            super();
            height = h;
            width = w;
            top = t;
            left = l;
        }

        public int getHeight() {
            return height;
        }

        public int getTop() {
            return top;
        }

        public int getLeft() {
            return left;
        }

        public int getWidth2() {
            return width;
        }
    }

    // Evaluator for the bounds of this object
    public class BoundsEvaluator implements TypeEvaluator {
        /**
         * ValueAnimator calls this on every frame with the current fraction; both start and end
         * must be ViewBounds, or the casts throw.
         */
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            ViewBounds vb1 = (ViewBounds) startValue;
            ViewBounds vb2 = (ViewBounds) endValue;
            // Interpolate between the start and end values
            ViewBounds interpolatedBounds = interpolate(fraction, vb1, vb2);
            return interpolatedBounds;
        }

        /**
         * Each field moves linearly and is truncated to int. Height 300 to 1080 at fraction 0.5
         * gives 300 + 780 × 0.5 = 690; 301 to 1080 gives 690.5, stored as 690.
         */
        public ViewBounds interpolate(float fraction, ViewBounds vb1, ViewBounds vb2) {
            float h = vb1.getHeight() + (vb2.getHeight() - vb1.getHeight()) * fraction;
            float w = vb1.getWidth2() + (vb2.getWidth2() - vb1.getWidth2()) * fraction;
            float t = vb1.getTop() + (vb2.getTop() - vb1.getTop()) * fraction;
            float l = vb1.getLeft() + (vb2.getLeft() - vb1.getLeft()) * fraction;
            return new ViewBounds((int) h, (int) t, (int) w, (int) l);
        }
    }

    /**
     * On exit, the incoming window uses empyt_anim and this one leaves with push_bottom_out.
     */
    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);
    }

}
