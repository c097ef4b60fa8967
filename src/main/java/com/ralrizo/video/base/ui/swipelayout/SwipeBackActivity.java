package com.ralrizo.video.base.ui.swipelayout;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralrizo.video.base.ui.base.BaseActivity;

/**
 * Screen the user can close by dragging it sideways (see SwipeBackLayout). The layout exists from
 * onCreate on, so subclasses can configure it there; it takes over the window's content in
 * onPostCreate, after setContentView.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
