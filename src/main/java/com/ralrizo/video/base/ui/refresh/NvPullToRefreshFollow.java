/*
 * Pull-to-refresh frame of the follow feed. It adds nothing to PtrFrameLayout, so the classic
 * header and setPtrHandler(RefreshHandler) come from there.
 */
package com.ralrizo.video.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh frame of the follow feed, started with a RefreshHandler.
 */
public class NvPullToRefreshFollow extends PtrFrameLayout {

    public NvPullToRefreshFollow(Context context) {
        super(context);
    }

    public NvPullToRefreshFollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvPullToRefreshFollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
