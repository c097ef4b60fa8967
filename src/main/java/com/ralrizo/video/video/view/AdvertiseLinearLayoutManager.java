/*
 * A linear layout manager whose smooth scrolls always bring the target item's start edge to the
 * start of the list, at a fixed speed scaled by screen density.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class AdvertiseLinearLayoutManager extends ZoomLinearLayoutManager {

    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }

    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdvertiseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 约束平滑滚动的速率
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        // A new scroller is built on each call, and starting it replaces any smooth scroll still
        // running.
        AdvertiseLinearSmoothScroller smoothScroller = new AdvertiseLinearSmoothScroller(recyclerView.
                getContext());
        smoothScroller.setTargetPosition(position);
        //将目标项移至屏幕顶部
        startSmoothScroll(smoothScroller);
    }

    class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {

        public AdvertiseLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int
                snapPreference) {
            // Ignores snapPreference and returns the offset that lines the item's start up with
            // the box start. For example, an item at 300 px in a box starting at 0 gives -300.
            return boxStart - viewStart;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            //1px滚动需要的毫秒数
            return (float) (120.0f / displayMetrics.densityDpi);
        }

    }
}
