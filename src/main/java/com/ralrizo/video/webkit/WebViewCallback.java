package com.ralrizo.video.webkit;

import com.ralrizo.video.share.ShareEntity;

/**
 * WebView 监听回调对象
 *
 */
public interface WebViewCallback {
    /**
     * UrlWebViewClient calls onLoadingStarted when a page starts loading, onUrlChanged and
     * onPageLoaded during loading, and onLoadingEnded when the page finishes or fails to load.
     */
    void onLoadingStarted();

    void onPageLoaded();

    void showShareDialog(boolean hasNativeShare, ShareEntity shareEntity);

    void updateShareState(boolean hasNativeShare, ShareEntity shareEntity);

    void onLoadingEnded();

    void onProgressChanged(int newProgress);

    void onUrlChanged(String url);

    void onReload();

    void onScriptCall(String scriptCall);
}
