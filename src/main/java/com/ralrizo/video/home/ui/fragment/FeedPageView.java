/*
 * Callbacks a host uses to drive one feed page: reload, refresh end and exposure.
 */
package com.ralrizo.video.home.ui.fragment;

public interface FeedPageView {

    void reloadIfEmpty(int curposition);

    void finishPullRefresh(boolean refreshed);

    void reportExposure();
}
