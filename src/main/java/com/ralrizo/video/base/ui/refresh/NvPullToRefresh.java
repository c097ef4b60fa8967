package com.ralrizo.video.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh frame of the feeds and lists. Its screens end a refresh through several names,
 * all of which close the header like refreshComplete.
 */
public class NvPullToRefresh extends PtrFrameLayout {

    public NvPullToRefresh(Context context) {
        super(context);
    }

    public NvPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The classic header, e.g. to key its "last updated" time to a screen.
     */
    public PtrClassicDefaultHeader getPtrClassicDefaultHeader() {
        return getHeader();
    }

    public boolean isRefreshingNow() {
        return isRefreshing();
    }

    public void completeRefresh() {
        refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void endRefresh() {
        refreshComplete();
    }
}
