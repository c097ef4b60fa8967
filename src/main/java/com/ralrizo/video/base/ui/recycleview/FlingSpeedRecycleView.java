/*
 * Scales fling velocities by per-axis factors before handing them to RecyclerView, so callers can
 * slow down or speed up flings. Both factors start at 1, which leaves fling behaviour unchanged
 * until a setter is called.
 */
package com.ralrizo.video.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FlingSpeedRecycleView extends RecyclerView {

    /*滑动速率控制*/
    private double flingSpeedX = 1;
    private double flingSpeedY = 1;

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingSpeedX(double flingSpeedX) {
        this.flingSpeedX = flingSpeedX;
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each velocity is multiplied and truncated to int. For example, 1000 px/s with factor
        // 0.35 becomes 350.
        return super.fling((int) (velocityX * flingSpeedX), (int) (velocityY * flingSpeedY));
    }
}
