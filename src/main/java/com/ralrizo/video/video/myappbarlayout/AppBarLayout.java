package com.ralrizo.video.video.myappbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The video detail page's app bar: the design-library AppBarLayout whose collapsing child can
 * shrink from a full height down to a smaller one (setHeightRange), and which knows whether it is
 * fully expanded.
 */
public class AppBarLayout extends android.support.design.widget.AppBarLayout {

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int currentOffset = 0;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnOffsetChangedListener(new android.support.design.widget.AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(android.support.design.widget.AppBarLayout appBarLayout, int verticalOffset) {
                currentOffset = verticalOffset;
                for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onOffsetChanged(AppBarLayout.this, verticalOffset);
                }
            }
        });
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Opens the bar fully, animated.
     */
    public void expand() {
        setExpanded(true, true);
    }

    /**
     * True while no part of the bar is scrolled away.
     */
    public boolean isExpanded() {
        return currentOffset == 0;
    }

    /**
     * Lets the first child collapse from maxHeight down to minHeight when the content scrolls.
     */
    public void setHeightRange(int minHeight, int maxHeight) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        child.setMinimumHeight(minHeight);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.height = maxHeight;
        params.setScrollFlags(LayoutParams.SCROLL_FLAG_SCROLL | LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        child.setLayoutParams(params);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
