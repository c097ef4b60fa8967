/*
 * Caps the measured height of a RecyclerView at maxHeight, which starts from a dimension resource
 * and can be changed at runtime. Both setters call requestLayout so the new cap applies at the
 * next measure pass.
 */
package com.ralrizo.video.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralrizo.video.base.ui.R;
import com.ralrizo.video.base.utils.AppUtils;

/**
 * RecyclerView whose height is capped at a maximum.
 */
public class RecycleWithMaxHeight extends RecyclerView {

    //default max height, 150dp
    private final int defaultMaxHeight = (int) AppUtils.getResources().getDimension(R.dimen.dimens_dip_150);
    private int maxHeight = defaultMaxHeight;

    public RecycleWithMaxHeight(Context context) {
        super(context);
    }

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The value is in pixels.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void resetMaxHeight() {
        this.maxHeight = defaultMaxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded and replaced with AT_MOST maxHeight. The list
        // therefore wraps its content up to the cap whatever the parent allowed, and a cap of 0
        // gives a zero-height list.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, heightSpec);
    }
}
