/*
 * Routes link loads inside a WebView. Empty URLs get the default handling. `tel:` links open
 * through an `ACTION_VIEW` intent. URLs that `DeepLinkRouter.isAppScheme` accepts go to
 * `DeepLinkRouter.handleUri`, and all other links load in the WebView itself. The String overload
 * and the `WebResourceRequest` overload, which targets API 24, share the same branching. Page
 * start, page finish and load errors are passed on to a `WebViewCallback` so the host can show
 * loading state and track the current URL, and SSL errors cancel the load.
 */
package com.ralrizo.video.webkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrizo.video.common.util.DeepLinkRouter;

import java.lang.ref.SoftReference;

/**
 * 通用WebViewClient
 *
 */
public class UrlWebViewClient extends WebViewClient {

    /** 日志Tag */
    private static final String TAG = UrlWebViewClient.class.getSimpleName();

    /**
     * Matched with a case-sensitive `startsWith`, so "TEL:123" falls through to the app-scheme and
     * plain-link branches.
     */
    private static final String TEL_PREFIX = "tel:";

    /**
     * Held softly; each use checks both the reference and `get()` for null, and when no `Context`
     * is available the `tel` and app-scheme branches fall back to super's handling.
     */
    private SoftReference<Context> contextRef;

    /** WebView 监听回调对象 */
    private WebViewCallback listener;
    private String initialUrl;

    /**
     * `listener` may be null; every callback method checks it before use.
     */
    public UrlWebViewClient(Context context, WebViewCallback listener, String url) {
        this.contextRef = new SoftReference<Context>(context);
        this.listener = listener;
        this.initialUrl = url;
    }

    /*
     * @param view
     *            WebView
     * @param url
     *            url
     * @return true则覆盖WebView默认处理方式
     * @see WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
     *      java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Ends up true only when this client handled the URL itself through the dialer intent or
        // the deep link router; otherwise it holds false or super's result.
        boolean b = false;
        // `isEmpty` covers both null and "", so the `startsWith` calls below never run on null.
        if (TextUtils.isEmpty(url)) {
            // 1.1、非法的url使用系统自动处理方式
            b = super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith(TEL_PREFIX)) {
            // 2、处理拨号电话
            if(contextRef != null && contextRef.get() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // For example, "tel:123" becomes a VIEW intent on that URI, started from the
                // stored `Context` rather than from the WebView.
                contextRef.get().startActivity(intent);
                b = true;
            } else {
                // 3、未处理的url使用系统自动处理方式
                b = super.shouldOverrideUrlLoading(view, url);
            }
        } else if(DeepLinkRouter.isAppScheme(url)) {
            if(contextRef != null && contextRef.get() != null) {
                // Returning true afterwards stops the WebView from also trying to load the
                // custom-scheme URL.
                DeepLinkRouter.handleUri(contextRef.get(), url);
                b = true;
            } else {
                // 5、未处理的url使用系统自动处理方式
                b = super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            // 6、h5链接,交给webview继续加载
            // Returning false lets WebView continue this load itself, so redirects stay out of the
            // back history.
            b = false;
        }
        return b;
    }

    /*
      * 7.0上用
      *
      * @param view WebView
      *
      * @param request request
      *
      * @return true为应用处理，false为Webview自己处理
      *
      * @see WebViewClient#shouldOverrideUrlLoading(WebView, WebResourceRequest)
      */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request, a null `Uri` or an empty URL string goes straight to super, so the URL
        // is never null from here on.
        if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        boolean b = false;
        String url = request.getUrl().toString();
        // The fallback branches below call super's String overload with the extracted url rather
        // than passing the request on.
        if (url.startsWith(TEL_PREFIX)) {
            // 2、处理拨号电话
            if(contextRef != null && contextRef.get() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                contextRef.get().startActivity(intent);
                b = true;
            } else {
                // 3、未处理的url使用系统自动处理方式
                b = super.shouldOverrideUrlLoading(view, url);
            }
        } else if(DeepLinkRouter.isAppScheme(url)) {
            if(contextRef != null && contextRef.get() != null) {
                DeepLinkRouter.handleUri(contextRef.get(), url);
                b = true;
            } else {
                // 5、未处理的url使用系统自动处理方式
                b = super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            // 6、h5链接,交给webview继续加载
            b = false;
        }
        return b;
    }

    /*
     * @param view
     *            WebView
     * @param url
     *            url
     * @param favicon
     *            图标
     * @see WebViewClient#onPageStarted(android.webkit.WebView,
     *      java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The listener is told about the start before super runs, with `onLoadingStarted` first
        // and `onUrlChanged` second.
        if (listener != null) {
            listener.onLoadingStarted();
            listener.onUrlChanged(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    /*
     * @param view     WebView
     * @param url      url
     * @see WebViewClient#onPageFinished(android.webkit.WebView,
     *      java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Super runs first here, then the listener gets `onLoadingEnded`, `onUrlChanged` with the
        // finished URL, and `onPageLoaded`, in that order.
        super.onPageFinished(view, url);
        if (listener != null) {
            // onLoadingEnded is also called from onReceivedError, so loading ends whether the page
            // loads or fails.
            listener.onLoadingEnded();
            listener.onUrlChanged(url);
            listener.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Only `onLoadingEnded` is reported for an error; the listener gets no `onUrlChanged` or
        // `onPageLoaded` from this path.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onLoadingEnded();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // `cancel` stops the load and super is not called. Any exception or throwable from the
        // handler is caught and printed, so an SSL error does not propagate out of this callback.
        try{
            if(handler!=null) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Throwable t){
            t.printStackTrace();
        }
    }
}
