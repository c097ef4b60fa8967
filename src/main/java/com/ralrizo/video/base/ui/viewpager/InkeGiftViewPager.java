/*
 * Keeps its parent from intercepting touches while the user drags sideways, and fits its height to
 * its tallest page. While it has pages, a down event blocks the parent. Each move keeps the block
 * only while the drag from the down point is at least as horizontal as it is vertical, and up or
 * cancel lifts it. Every change also goes to an optional listener. Exceptions from touch handling
 * are printed and swallowed.
 */
package com.ralrizo.video.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class InkeGiftViewPager extends InkeViewPager {

	private DisallowInterceptListener disallowListener;

	private float downX;
	private float downY;
	private boolean touchStarted = false;

	public InkeGiftViewPager(Context context) {
		super(context);
	}

	public InkeGiftViewPager(
			Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public interface DisallowInterceptListener {
		public void onRequestDisallowIntercept(InkeGiftViewPager pager, boolean disallow);
	}

	public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener listener) {
		disallowListener = listener;
	}

	/**
	 * The parent, when attached, and the listener always receive the same flag.
	 */
	private void requestDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
		DisallowInterceptListener listener = disallowListener;
		if (listener != null) {
            listener.onRequestDisallowIntercept(this, disallow);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {

			if (this.getParent() == null) {
                result = super.dispatchTouchEvent(ev);
			} else {

				// With no adapter or no pages, the parent is always free to intercept.
				if (getAdapter() == null || getAdapter().getCount() <= 0) {
					requestDisallowIntercept(false);
                    result = super.dispatchTouchEvent(ev);
					return result;
				}

				float x = ev.getX();
				float y = ev.getY();

				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						requestDisallowIntercept(true);
						touchStarted = true;
						downX = x;
						downY = ev.getY();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						requestDisallowIntercept(false);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchStarted) {
							int xDiff = (int) Math.abs(x - downX);
							int yDiff = (int) Math.abs(y - downY);
							// For example dx 30, dy 10 keeps the parent blocked; dx 5, dy 40
							// releases it so the parent can take the vertical scroll.
							requestDisallowIntercept(xDiff >= yDiff);
						}
						break;
				}
                result = super.dispatchTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts true so the pager claims the gesture if super throws.
		boolean result = true;
		try {
            result = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with an unspecified height, and the tallest becomes an exact
			// height for the pager: with children of 120 and 200 the pager gets 200, and with no
			// children it gets 0.
			child.measure(widthMeasureSpec, View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height)
				height = h;
		}
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
