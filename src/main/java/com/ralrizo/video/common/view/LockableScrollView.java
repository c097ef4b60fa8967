/*
 * A ScrollView whose scrolling can be switched off with a flag. While the flag is false, it
 * neither intercepts its children's touches nor claims a new gesture's ACTION_DOWN, so the gesture
 * goes to the children instead.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;


    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public boolean getScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isEvented = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event is gated; returning false here means the rest of that
                // gesture is not delivered to this view.
                isEvented = scrollingEnabled && super.onTouchEvent(ev);
                break;
            default:
                isEvented = super.onTouchEvent(ev);
                break;
        }
        return isEvented;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, this never intercepts, so child views receive every event.
        boolean dosth = scrollingEnabled && super.onInterceptTouchEvent(ev);

        return dosth;
    }

}
