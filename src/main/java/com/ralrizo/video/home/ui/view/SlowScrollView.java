/*
 * Horizontal scroll view whose programmatic smooth scrolls take a duration chosen by the caller.
 * smoothScrollTo turns a target into a delta, and smoothScrollBy starts the view's own Scroller
 * from the current offset. computeScroll then moves the view to each interpolated position and
 * requests another frame until the Scroller reports it is done.
 */
package com.ralrizo.video.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SlowScrollView extends HorizontalScrollView {

    private Scroller scroller;

    public SlowScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public void smoothScrollTo(int x, int y, int duration) {
        smoothScrollBy(x - getScrollX(), y - this.getScrollY(), duration);
    }

    public void smoothScrollBy(int dx, int dy, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Finishing the Scroller leaves the view at its current offset, so the next computeScroll pass
     * does not move it.
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }
}
