/*
 * Lays out at most nine images of a NineGridViewAdapter as equal square cells or, for a lone
 * image, one cell sized to its ratio. setAdapter trims the list, picks the row and column counts,
 * and brings the child views up to the new count, then requests layout. onMeasure turns those
 * counts and the available width into a cell size, and onLayout places each child cell by cell.
 * Cell views are cached by position in imageViews and reused on later setAdapter calls, so a grid
 * that is rebound in a list does not rebuild its image views.
 */
package com.ralrizo.video.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine images in a grid: one image alone in its own ratio (up to a maximum size),
 * four images as 2 x 2, any other count in rows of three. A tap on an image goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    /**
     * Cap on a lone image's width and height in pixels, 250dp unless setSingleMaxSize changes it.
     */
    private int singleImageSize;
    private float singleImageRatio = 1.0f;
    private boolean singleInCenter = false;
    private int gridSpacing;

    /**
     * Set by setAdapter and read by onMeasure and onLayout, so they always describe the list last
     * bound.
     */
    private int columnCount;
    private int rowCount;
    /**
     * Size of one cell in pixels, computed in onMeasure and reused by onLayout.
     */
    private int gridWidth;
    private int gridHeight;

    /**
     * Views cached by position; index i always holds the view whose click reports position i.
     */
    private final List<SimpleDraweeView> imageViews = new ArrayList<>();
    private List<ImageInfo> imageInfo;
    private NineGridViewAdapter adapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = dp(3);
        singleImageSize = dp(250);
    }

    /**
     * Converts dp to pixels, dropping any fraction, e.g. 3dp at density 2.5 is 7.5, which becomes
     * 7.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (imageInfo != null && imageInfo.size() > 0) {
            // Example with a 250px cap: totalWidth 300 and ratio 0.5 give 250 x 500, which is too
            // tall, so scale 0.5 gives 125 x 250.
            if (imageInfo.size() == 1) {
                gridWidth = singleImageSize > totalWidth ? totalWidth : singleImageSize;
                float ratio = singleImageRatio > 0 ? singleImageRatio : 1.0f;
                gridHeight = (int) (gridWidth / ratio);
                if (gridHeight > singleImageSize) {
                    float scale = singleImageSize * 1.0f / gridHeight;
                    gridWidth = (int) (gridWidth * scale);
                    gridHeight = singleImageSize;
                }
            } else {
                // Cells are a third of the width even for two or four images, e.g. 306px wide with
                // 3px spacing gives 100px cells.
                gridWidth = gridHeight = (totalWidth - gridSpacing * 2) / 3;
            }
            // With two columns of 100px cells the view measures 203px plus padding, not the full
            // offered width.
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            if (imageInfo.size() == 1 && singleInCenter) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imageInfo == null) {
            return;
        }
        // Only children that have an image are placed, which guards against a child list and image
        // list that differ in length.
        int childCount = Math.min(imageInfo.size(), getChildCount());
        int offsetLeft = getPaddingLeft();
        if (childCount == 1 && singleInCenter) {
            // Centers by the whole view width and ignores the padding, e.g. width 400 and cell 125
            // give a left edge of 137.
            offsetLeft = (r - l - gridWidth) / 2;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridWidth + gridSpacing) * columnNum + offsetLeft;
            int top = (gridHeight + gridSpacing) * rowNum + getPaddingTop();
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    /**
     * Shows the adapter's images, reusing the cells already made.
     */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter == null ? null : adapter.getImageInfo();
        // A null or empty list also clears imageInfo, so the next non-empty list rebuilds every
        // child.
        if (list == null || list.isEmpty()) {
            imageInfo = null;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (list.size() > MAX_SIZE) {
            list = list.subList(0, MAX_SIZE);
        }
        int imageCount = list.size();
        // Rounds rows up, e.g. 7 images give 2 + 1 = 3 rows of three. Four images become 2 x 2,
        // and one or two images become a single row.
        rowCount = imageCount / 3 + (imageCount % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (imageCount == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (imageCount < 3) {
            rowCount = 1;
            columnCount = imageCount;
        }

        if (imageInfo == null) {
            removeAllViews();
            for (int i = 0; i < imageCount; i++) {
                addView(getImageView(i), generateDefaultLayoutParams());
            }
        } else {
            // While images are bound, the child count equals the last list's size, so only the
            // difference is removed or added.
            int oldViewCount = imageInfo.size();
            if (oldViewCount > imageCount) {
                removeViews(imageCount, oldViewCount - imageCount);
            } else if (oldViewCount < imageCount) {
                for (int i = oldViewCount; i < imageCount; i++) {
                    addView(getImageView(i), generateDefaultLayoutParams());
                }
            }
        }
        imageInfo = list;
        for (int i = 0; i < imageCount && i < getChildCount(); i++) {
            View child = getChildAt(i);
            ImageInfo info = list.get(i);
            if (child instanceof SimpleDraweeView && info != null) {
                ((SimpleDraweeView) child).setImageURI(info.thumbnailUrl);
            }
        }
        requestLayout();
    }

    private SimpleDraweeView getImageView(final int position) {
        SimpleDraweeView imageView;
        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            // The listener reads the adapter field when clicked, so a tap reports through the
            // adapter bound at that time with its full list, even past nine.
            imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, position, adapter.getImageInfo());
                }
            });
            imageViews.add(imageView);
        }
        // A cached view may still sit in another parent, and addView would fail on it unless it is
        // first removed.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        return imageView;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width divided by height of a lone image.
     */
    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    /**
     * Largest side of a lone image, in pixels.
     */
    public void setSingleMaxSize(int maxSize) {
        this.singleImageSize = maxSize;
    }

    public void setSingleInCenter(boolean singleInCenter) {
        this.singleInCenter = singleInCenter;
    }
}
