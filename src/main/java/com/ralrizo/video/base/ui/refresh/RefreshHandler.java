package com.ralrizo.video.base.ui.refresh;

/**
 * Starts a refresh when the user has pulled a PtrFrameLayout far enough. The pull is allowed only
 * while the content is scrolled to its top.
 */
public interface RefreshHandler {

    void onRefreshBegin(PtrFrameLayout frame);
}
