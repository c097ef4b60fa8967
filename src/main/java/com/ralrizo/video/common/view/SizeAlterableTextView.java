/*
 * Subclass of AppCompatTextView that adds no state or behavior; its three constructors pass their
 * arguments straight to the matching superclass constructors, so it behaves as a plain AppCompat
 * text view.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SizeAlterableTextView extends AppCompatTextView {


    public SizeAlterableTextView(Context context) {
        super(context);
    }

    public SizeAlterableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAlterableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
