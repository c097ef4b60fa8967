/*
 * LinearLayoutManager with a switch that turns vertical scrolling off, plus a child-measure step
 * that skips child.measure when the child's current size still satisfies the new specs.
 * ZoomRootView flips the switch so the list scrolls only while its top view is collapsed.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ZoomLinearLayoutManager extends LinearLayoutManager {
	/*滑动标志*/
	boolean scrollEnabled = true;

	public ZoomLinearLayoutManager(Context context) {
		super(context);
	}

	public ZoomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public ZoomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setScrollEnabled(boolean flag){
		if(scrollEnabled != flag){
			scrollEnabled = flag;
		}
	}

	@Override
	public boolean canScrollVertically() {
		// Returning false stops the RecyclerView from scrolling vertically by drag or fling;
		// laying out items is unaffected.
		return scrollEnabled;
	}

	/**
	 * Measures the child with margins, skipping the measure pass when the
	 * cached size still fits the new measure specs.
	 */
	@Override
	public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
		final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

		// The space offered is the parent size minus padding, both margins and what the caller
		// already used; canScroll true means a wrap_content side gets an UNSPECIFIED spec, so it
		// is measured without a limit.
		final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
				getPaddingLeft() + getPaddingRight() +
						lp.leftMargin + lp.rightMargin + widthUsed, lp.width,
				true);
		final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
				getPaddingTop() + getPaddingBottom() +
						lp.topMargin + lp.bottomMargin + heightUsed, lp.height,
				true);
		// When skipped, the child keeps its last measured size.
		if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
			child.measure(widthSpec, heightSpec);
		}
	}

	boolean shouldMeasureChild(View child, int widthSpec, int heightSpec, RecyclerView.LayoutParams lp) {
		// Measures again when the child requested layout, when the measurement cache is off, or
		// when either side no longer fits its spec.
		return child.isLayoutRequested()
				|| !isMeasurementCacheEnabled()
				|| !isSizeMatched(child.getWidth(),  widthSpec, lp.width)
				|| !isSizeMatched(child.getHeight(), heightSpec, lp.height);
	}

	private static boolean isSizeMatched(int size, int spec, int dimension) {
		boolean isMatch = true;
		final int specMode = View.MeasureSpec.getMode(spec);
		final int specSize = View.MeasureSpec.getSize(spec);

		// A positive dimension is a fixed pixel size from the layout params, while MATCH_PARENT
		// and WRAP_CONTENT are negative; for example lp.height 300 with a current height of 280
		// always forces a measure.
		if (dimension > 0 && size != dimension) {
			isMatch = false;
		} else {
			switch (specMode) {
				case View.MeasureSpec.UNSPECIFIED:
					isMatch = true;
					break;
				// Under AT_MOST 500 a 480-pixel child fits but a 600-pixel one does not; under
				// EXACTLY 500 only exactly 500 matches, and UNSPECIFIED accepts any size.
				case View.MeasureSpec.AT_MOST:
					if (specSize < size) isMatch = false;
					break;
				case View.MeasureSpec.EXACTLY:
					if (specSize != size) isMatch = false;
					break;
				default:
					isMatch = false;
					break;
			}
		}
		return isMatch;
	}

}
