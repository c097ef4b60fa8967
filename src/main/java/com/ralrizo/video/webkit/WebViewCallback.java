package com.ralrizo.video.webkit;

import com.ralrizo.video.share.ShareEntity;

/**
 * WebView 监听回调对象
 *
 */
public interface WebViewCallback {
    /**
     * UrlWebViewClient calls showLoading, onUrlChanged, onPageLoaded and initSwipeBack during page
     * loading.
     */
    void showLoading();

    void onPageLoaded();

    void showShareDialog(boolean hasNativeShare, ShareEntity shareEntity);

    void updateShareState(boolean hasNativeShare, ShareEntity shareEntity);

    void initSwipeBack();

    void onProgressChanged(int newProgress);

    void onUrlChanged(String url);

    void onReload();

    void onScriptCall(String scriptCall);
}
