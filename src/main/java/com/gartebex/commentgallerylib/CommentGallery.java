/*
 * Full-screen image gallery with a title bar, a comment bar and an "n / total" page indicator,
 * filled from a CommentGalleryContainer through setData or setDataAt. It inflates its layout and
 * registers itself for the LargeImageGallery's page, tap and swipe-down callbacks. Page changes
 * update the indicator, and taps show or hide both bars. Dragging down fades the black background.
 * Releasing the drag past one third of the screen height slides the view away and finishes the
 * hosting Activity, while a shorter release restores the background and the bars.
 */
package com.gartebex.commentgallerylib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartebex.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.gartebex.frescozoomablelib.zoomable.SwipeDownHandler;
import com.gartebex.largeimagegallerylib.LargeImageGallery;

import java.util.List;

public class CommentGallery extends RelativeLayout implements SwipeDownHandler.OnSwipeDownListener,
                                                              LargeImageGallery.OnImageSelectedListener,
                                                              LargeImageGallery.OnItemClickListener {

    private Context context;

    // view
    private LargeImageGallery imageGallery;
    private RelativeLayout titleLayout;

    private RelativeLayout commentLayout;
    private TextView commentView;
    private TextView indicatorView;

    /**
     * These are static, so all instances share them, and each constructor overwrites them from its
     * own screen height.
     */
    private static float swipeDistance; // 图片平移形成的背景 Gradient 时手指移动的距离
    private static float halfScreenWidth;
    private static float dismissThreshold; // 下滑松手时超过该距离则关闭 activity
    /**
     * Filled with a one-based page number and the image count, for example 3 / 8.
     */
    private static final String indicatorFormat = "%d / %d";

    // 评论展开折叠
    private boolean commentCollapsed = true;
    /**
     * Line cap for the collapsed state; commentCollapsed starts true, so the first tap on the
     * comment bar expands it.
     */
    private static final int collapsedMaxLines = 2;
    private View.OnClickListener commentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleComment();
        }
    };

    // data
    private CommentGalleryContainer galleryData;

    public CommentGallery(Context context) {
        this(context, null);
    }

    public CommentGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a screen height of 1800, both swipeDistance and dismissThreshold become 600, so a
        // 600 drag fully fades the background and also reaches the dismiss distance.
        swipeDistance = ScreenUtils.getScreenHeight(context) / 3;
        halfScreenWidth = ScreenUtils.getScreenHeight(context) / 2;
        dismissThreshold = ScreenUtils.getScreenHeight(context) / 3;
        this.context = context;
        initViews();
    }

    public void setData(CommentGalleryContainer galleryData) {
        this.galleryData = galleryData;
        bindData();
    }

    public void setDataAt(CommentGalleryContainer galleryData, int index) {
        // setData runs first so the gallery already holds its images when the page is changed.
        setData(galleryData);
        imageGallery.setCurrentItem(index);
    }

    // 加载布局并设置监听
    private void initViews() {
        // Inflates into this layout itself, so the findViewById calls below search its new
        // children.
        LayoutInflater.from(context).inflate(R.layout.comment_gallery, this);
        imageGallery =  (LargeImageGallery) findViewById(R.id.image_gallery);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment_layout);
        commentView = (TextView) findViewById(R.id.tv_comment);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);

        // This view handles all three gallery callbacks, which drive the indicator, the bars and
        // the dismiss gesture.
        imageGallery.setOnImageSelectedListener(this);
        imageGallery.setOnItemClickListener(this);
        imageGallery.setOnSwipeDownListener(this);

        commentLayout.setOnClickListener(commentClickListener);
        // Starts as opaque black; onSwipeDown lowers this alpha and a short onSwipeRelease sets it
        // back to 1.
        setBackgroundAlpha(this, 1);
    }

    private void bindData() {
        // Null data binds nothing. The comment is set even when the URL list is null or empty, but
        // the gallery and the indicator (starting at 1 / size) are only filled for a non-empty
        // list.
        if (galleryData != null) {
            commentView.setText(galleryData.getComment());

            List<String> imgUrl = getUrls();
            if (imgUrl != null && imgUrl.size() > 0) {
                imageGallery.setData(imgUrl);
                indicatorView.setText(String.format(indicatorFormat, 1, imgUrl.size()));
            }
        }
    }

    private List<String> getUrls() {
        return galleryData != null ? galleryData.getImageUrl() : null;
    }

    // 切换 titleLayout 和 commentLayout 的显示状态
    private void toggleChrome() {
        // The title bar's visibility decides the state, and the comment bar is always set to match
        // it.
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void toggleComment() {
        if (commentCollapsed) {
            expandComment();
            commentCollapsed = false;
        } else {
            collapseComment();
            commentCollapsed = true;
        }
    }

    private void expandComment() {
        // Removing the line cap and the ellipsis shows the whole comment; collapseComment puts
        // both back.
        commentView.setMaxLines(Integer.MAX_VALUE);
        commentView.setEllipsize(null);
    }

    private void collapseComment() {
        commentView.setMaxLines(collapsedMaxLines);
        commentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onImageSelected(int oldIndex, int newIndex) {
        // newIndex is zero-based, so selecting index 2 of 5 images shows 3 / 5. This reads
        // galleryData, which setData fills before the gallery has pages.
        indicatorView.setText(
                String.format(indicatorFormat, newIndex + 1, galleryData.getImageUrl().size()));
    }

    @Override
    public void onItemClick(int index) {
        toggleChrome();
    }

    @Override
    public void onSwipeDown(float diff) {
        // Alpha falls linearly with drag distance and is clamped to 0..1. With swipeDistance 600,
        // a drag of 150 gives 0.75, a drag of 600 or more gives 0, and an upward (negative) drag
        // stays at 1.
        setBackgroundAlpha(this, clampAlpha((swipeDistance - diff) / swipeDistance));
        // The bars are hidden during a drag and shown again in onSwipeRelease if the drag is too
        // short to dismiss.
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwipeRelease(float diff) {
        // A release below one third of the screen height takes the else branch, which undoes what
        // onSwipeDown changed.
        if (diff >= dismissThreshold) {
            ZoomableDraweeView currentView = imageGallery.getCurrentItemView();
            // If the gallery has no current view, a long release does nothing, and the background
            // stays faded with the bars hidden.
            if (currentView != null) {
                currentView.setEnableGestureDiscard(false);
                // The Y offset of this whole view starts at the top of the current image's bounds
                // and moves one screen height down over 200 ms.
                TranslateAnimation collapse = new TranslateAnimation(
                        0,
                        0,
                        currentView.getZoomableController().getImageBounds().top,
                        ScreenUtils.getScreenHeight(context));
                collapse.setDuration(200);
                collapse.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) { }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only an Activity context is closed, after its window alpha is set to 0
                        // so the window is fully transparent.
                        if (context instanceof Activity) {
                            setWindowAlpha(0);
                            ((Activity) context).finish();
                        }
                    }
                    @Override public void onAnimationRepeat(Animation animation) { }
                });
                startAnimation(collapse);
            }
        } else {
            setBackgroundAlpha(this, 1);
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private float clampAlpha(float alpha) {
        // Keeps alpha within 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        return Math.min(1, Math.max(alpha, 0));
    }

    // 黑色背景，alpha 决定透明度
    private void setBackgroundAlpha(View view, @FloatRange(from = 0, to = 1) float alpha) {
        // The alpha goes in the top 8 bits with zero RGB, which gives black. For 1, 255 casts to
        // byte -1 and shifts to 0xFF000000; for 0.5, 127 shifts to 0x7F000000.
        view.setBackgroundColor((byte) (int) (255.0F * alpha) << 24);
    }

    private void setWindowAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        // This has no effect unless the view was created with an Activity context.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

}
