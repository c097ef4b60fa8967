package com.ralrizo.video.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView for H5 pages: JavaScript and DOM storage on, pages fit the width, and the
 * WebJsBridge set through setJavaScript is exposed to page scripts as window.JS_INTERFACE_NAME.
 */
public class InKeWebView extends WebView {

    /**
     * Name under which page scripts reach the bridge.
     */
    public static final String JS_INTERFACE_NAME = "WebJsBridge";

    public InKeWebView(Context context) {
        super(context);
        initSettings();
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public InKeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Exposes the bridge to page scripts; null removes the one set before.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setJavaScript(WebJsBridge bridge) {
        if (bridge == null) {
            removeJavascriptInterface(JS_INTERFACE_NAME);
        } else {
            addJavascriptInterface(bridge, JS_INTERFACE_NAME);
        }
    }
}
