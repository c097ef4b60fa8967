/*
 * Computes one gap in the attribute constructor so that itemCount children of a fixed width fill
 * the screen width minus a total side margin. addView then applies that gap and a start margin to
 * each child as it arrives. Sizes must therefore come from XML, because the one-argument
 * constructor leaves every value at zero.
 */
package com.ralrizo.video.base.ui.radiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ralrizo.video.base.ui.R;
import com.ralrizo.video.base.ui.display.DensityUtils;

/**
 * RadioGroup that spreads a fixed number of items evenly across the screen width.
 */
public class HorizontalAverageRadioGroup extends RadioGroup {

    private int itemCount;
    private int spacing;
    private float itemWidth;
    private float horizontalMargin;
    private int startMargin;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Example: a 1080px screen, a margin converting to 60px, items converting to 180px and
        // itemCount 4 leave 1080 - 60 - 720 = 300px. That is split over the 3 gaps as spacing 100,
        // and startMargin is 30.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = a.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        horizontalMargin = a.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = a.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        a.recycle();

        //整屏的宽度
        int screenWidth = DensityUtils.getScreenWidth(context);
        //RadioGroup 两侧margin需要减去
        int mRg = DensityUtils.dp2px(context, horizontalMargin);
        //item的总宽度
        float mItemW = (float) DensityUtils.dp2px(context, itemWidth) * itemCount;
        //平均剩余可用空间
        float availableWidth = (float) screenWidth - mRg - mItemW;
        //平均到每个item
        spacing = (int) (availableWidth / (itemCount - 1));

        //第一个item左侧留出两侧margin的一半
        startMargin = (DensityUtils.dp2px(context, horizontalMargin)) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        RadioGroup.LayoutParams tempParams = (RadioGroup.LayoutParams) params;

        // Every child gets the gap on its right except the one added while itemCount - 1 children
        // already exist, which is the last of the row, so no gap trails it. The passed params
        // object is modified in place.
        if (getChildCount() != itemCount - 1) {
            tempParams.rightMargin = spacing;
        }

        if (getChildCount() == 0) {
            tempParams.leftMargin = startMargin;
        }

        super.addView(child, index, tempParams);

    }
}
