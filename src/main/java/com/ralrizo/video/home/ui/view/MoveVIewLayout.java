/*
 * FrameLayout that lets the child held in movableView be dragged vertically. While that view's
 * bottom edge lies below the layout's top and the finger moves up, move events are intercepted,
 * and onTouchEvent then shifts the view by the finger's travel. touchStartY is shared between
 * interception and touch handling and is reset on every down event.
 */
package com.ralrizo.video.home.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrizo.video.R;

public class MoveVIewLayout extends FrameLayout {
    View movableView;
    View pullToRefreshView;
    /**
     * Y of the last point applied to movableView's offset; it is set on down and advanced by whole
     * pixels on each handled move.
     */
    float touchStartY;
    /**
     * Y of the last move that was not intercepted; drag direction is measured from it, and it
     * stops updating once interception begins.
     */
    float lastInterceptY;

    public MoveVIewLayout(@NonNull Context context) {
        super(context);
    }

    public MoveVIewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveVIewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pullToRefreshView = findViewById(R.id.home_page_nv_pull_to_refresh);
        movableView.bringToFront();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                boolean isDragUp = ev.getY() - lastInterceptY < 0;
                // getBottom() > 0 means part of movableView still lies below the top edge, and an
                // upward drag then takes the gesture from the children; for example, a last Y of
                // 200 and a current Y of 190 give -10, so the move is intercepted.
                if (movableView.getBottom() > 0 && isDragUp) {
                    intercepted = true;
                } else {
                    lastInterceptY = ev.getY();
                    intercepted = super.onInterceptTouchEvent(ev);
                }
                break;
            default:
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Distance from the previous applied position, truncated to whole pixels by the
                // cast; the truncated remainder is kept for the next move.
                float deltaY = event.getY() - touchStartY;
                // Example: touchStartY 100 and Y 92.7 give -7.3, so the view moves up 7 px and
                // touchStartY becomes 93, leaving -0.3 for the next move.
                movableView.offsetTopAndBottom((int) deltaY);
                touchStartY += (int) deltaY;
                consume = true;
                break;
            default:
                consume = super.onTouchEvent(event);
                break;
        }

        return consume;

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        resetLayout();
    }

    private void resetLayout() {
    }
}
