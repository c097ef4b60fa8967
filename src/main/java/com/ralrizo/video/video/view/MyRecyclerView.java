/*
 * A RecyclerView that reports it can never scroll horizontally, so horizontal-scroll checks by
 * parents and children see it as unable to scroll sideways. It also runs item changes with
 * zero-length animations, and stops a settling fling as soon as a new finger goes down.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
        disableItemAnimations();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        disableItemAnimations();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableItemAnimations();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    float downRawX,downRawY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Log.e("MyRecyclerView","onInterceptTouchEvent");
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            // A new down during a fling halts the fling at once, so the list stops where it is
            // under the touch.
            if (getScrollState() == SCROLL_STATE_SETTLING) {
                stopScroll();
            }
            // Raw screen coordinates of the down, which isStationaryTouch compares against a later
            // event.
            downRawX = e.getRawX();
            downRawY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("MyRecyclerView","onTouchEvent");
        if(e.getAction() == MotionEvent.ACTION_MOVE) {
            Log.e("MyRecyclerView","onTouchEvent_ACTION_MOVE:RawX:"+e.getRawX()+"&&RawY:"+e.getRawY());
            Log.e("MyRecyclerView","onTouchEvent_ACTION_MOVE:X:"+e.getX()+"&&Y:"+e.getY());
        }
        return super.onTouchEvent(e);
    }


    private boolean isStationaryTouch(MotionEvent event) {
        // Uses exact float equality, so any movement, even a fraction of a pixel, counts as not
        // stationary.
        return event.getRawX()==this.downRawX &&  event.getRawY()==this.downRawY;
    }


    public void disableItemAnimations() {
        // Runs from every constructor while the default animator is in place. Zero durations make
        // adds, moves and removals instant, and turning off change animations stops rebound items
        // from cross-fading.
        this.getItemAnimator().setAddDuration(0);
        this.getItemAnimator().setChangeDuration(0);
        this.getItemAnimator().setMoveDuration(0);
        this.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

}
