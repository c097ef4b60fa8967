package com.ralrizo.video.tinyvideo.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells single taps (confirmed, so not the first tap of a double tap) from double taps on a
 * video surface.
 */
public abstract class BaseGestureListener extends GestureDetector.SimpleOnGestureListener {

    public abstract void onSingleTap(MotionEvent motionEvent);

    public abstract void onDoubleTapped(MotionEvent motionEvent);

    @Override
    public boolean onDown(MotionEvent e) {
        // The detector only goes on to report taps when the down event is taken.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onSingleTap(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onDoubleTapped(e);
        return true;
    }
}
