package com.ralrizo.video.base.ui.wheelview;

/**
 * Hears every change of a WheelView's current item, also while it is still turning.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
