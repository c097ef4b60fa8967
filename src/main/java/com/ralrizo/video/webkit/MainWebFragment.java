/*
 * Abstract fragment that hosts an InKeWebView with a title bar, a progress bar, a back button and
 * a share action. It installs UrlWebViewClient, FileChooserChromeClient and WebJsBridge on the
 * view. As their WebViewCallback it turns each event into a Message for MessageHandler, so view
 * updates run on the looper of the thread that built the fragment. Titles are cached per URL with
 * the '#' fragment stripped, so revisiting a URL restores its title. Activity results are passed
 * to the chrome client, the bridge and UMShareAPI, and onDestroyView drops queued messages and
 * destroys the WebView before unbinding views.
 */
package com.ralrizo.video.webkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.share.ShareEntity;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class MainWebFragment extends TtkBaseFragment implements WebViewCallback {

    @BindView(R.id.main_webview)
    protected InKeWebView mainWebview;
    @BindView(R.id.loading_progressBar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;


    /**
     * Read in initViews when the UrlWebViewClient is built, so it must be set before views are
     * initialized for the client to receive it.
     */
    public String url;
    private WebJsBridge javaScriptBridge;

    private UrlWebViewClient webViewClient;
    private FileChooserChromeClient chromeClient;

    Unbinder unbinder;

    /**
     * Created without a looper argument, so it binds to the constructing thread's looper. Web
     * callbacks post here rather than touching views directly.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Maps a URL with its '#' part removed to the last title reported for it.
     */
    private Map<String, String> titleCache = new HashMap<>();
    /**
     * Share data from the last showShareDialog or updateShareState call; its sharelink drives the
     * right title-bar click.
     */
    private ShareEntity shareEntity;

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class MessageHandler extends Handler {


        /**
         * MSG_SET_TITLE and MSG_PROGRESS carry a Bundle under the keys "title" and "newProgress";
         * the other codes carry no data.
         */
        public static final int MSG_SET_TITLE = 1;
        public static final int MSG_PROGRESS = 2;
        public static final int MSG_LOAD_FINISH = 3;
        public static final int MSG_LOAD_START = 4;
        public static final int MSG_WINDOW_CLOSE = 5;
        public static final int MSG_BACK_STATE = 6;

        private WeakReference<MainWebFragment> fragmentRef;

        public MessageHandler(MainWebFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            MainWebFragment activity = fragmentRef.get();
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case MSG_SET_TITLE:
                    if (bundle != null) {
                        String title = bundle.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            activity.setTitle(title);
                        }
                    }
                    break;
                case MSG_PROGRESS:
                    if (bundle != null) {
                        // getInt returns 0 when the key is absent.
                        int newProgress = bundle.getInt("newProgress");
                        activity.setProgress(newProgress);
                    }
                    break;
                case MSG_LOAD_FINISH:
                    activity.hideLoading();
                    break;
                case MSG_LOAD_START:
                    activity.showLoadingView();
                    break;
                case MSG_WINDOW_CLOSE:
                    activity.closeWindow();
                    break;
                case MSG_BACK_STATE:
                    activity.updateBackButton();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding and EventBus registration made here are undone in onDestroyView.
        View rootView = inflater.inflate(R.layout.fragment_mainweb, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        //状态栏的位置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(activity);
        mFakeStatusBar.setLayoutParams(layoutParams);

        // Starts with the back button, right button and image hidden and an empty title. A max of
        // 100 matches WebView's 0–100 progress range.
        titleBackBtn.setVisibility(View.GONE);
        titleRightBtn.setVisibility(View.GONE);
        titleRightImage.setVisibility(View.GONE);
        titleTv.setText("");
        loadingProgressBar.setMax(100);

        // Clears any earlier content and history before the clients are attached.
        mainWebview.clearView();
        mainWebview.clearHistory();
        mainWebview.removeAllViews();

        // Both clients get this fragment as their callback; the client takes url as it is at this
        // moment.
        webViewClient = new UrlWebViewClient(getContext(), this, url);
        chromeClient = new FileChooserChromeClient(getContext(), MainWebFragment.this);

        // webview setup
        mainWebview.setWebChromeClient(chromeClient);
        mainWebview.setWebViewClient(webViewClient);

        javaScriptBridge = new WebJsBridge(mainWebview, getContext());
        mainWebview.setJavaScript(javaScriptBridge);
    }

    @Override
    protected void initData() {

    }


    private void releaseWebView() {
        if (handler != null) {
            // Drops queued messages first so no handler code touches the WebView after destroy.
            // The view is then detached from its parent, reset, paused and destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (javaScriptBridge != null) {
            javaScriptBridge.release();
        }
        if (mainWebview != null) {
            ViewGroup vg = (ViewGroup) (mainWebview.getParent());
            vg.removeView(mainWebview);
            mainWebview.setJavaScript(null);
            mainWebview.clearAnimation();
            mainWebview.clearChildFocus(mainWebview);
            mainWebview.clearDisappearingChildren();
            mainWebview.clearFocus();
            mainWebview.clearHistory();
            mainWebview.clearMatches();
            mainWebview.clearSslPreferences();
            mainWebview.clearView();
            mainWebview.onPause();
            mainWebview.destroy();
        }
    }

    @OnClick({R.id.title_back_btn, R.id.title_right_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                goBackIfPossible();
                break;
            case R.id.title_right_layout:
                if (shareEntity != null && isActivityAvailable() && !TextUtils.isEmpty(shareEntity.sharelink)) {
                    DeepLinkRouter.handleUri(activity, shareEntity.sharelink);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every consumer receives every result; the chrome client ignores codes other than its
        // own.
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        if (javaScriptBridge != null) {
            javaScriptBridge.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回当前页面，判断是否在页面内退回
     * @return 页面内无法退回时返回true
     * */

    public boolean goBackIfPossible(){
        // Also returns true when canGoBack or goBack throws, so the caller may close the page
        // instead.
        try {
            if (mainWebview != null && mainWebview.canGoBack()) {
                mainWebview.goBack();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // releaseWebView must run before unbind, because unbind sets mainWebview and the other
        // bound views to null.
        super.onDestroyView();
        releaseWebView();
        if (isActivityAvailable()) {
            UMShareAPI.get(activity).release();
        }
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }


    @Override
    public void onLoadingEnded() {
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_LOAD_FINISH);
        }
    }

    @Override
    public void onLoadingStarted() {
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_LOAD_START);
        }
    }

    @Override
    public void onUrlChanged(String url) {

        if (!TextUtils.isEmpty(url)) {
            // The regex removes everything from the first '#' to the end, e.g. "a/b#c" becomes
            // "a/b". A URL with no cached title leaves the current title unchanged.
            String newUrl = url.replaceAll("\\#(.*)?", "");
            String title = titleCache.get(newUrl);
            if (handler != null && !TextUtils.isEmpty(title)) {
                Message msg = new Message();
                msg.what = MessageHandler.MSG_SET_TITLE;
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onScriptCall(String title) {
        // Posts the title and caches it under the WebView's current URL, stripped of its fragment
        // the same way as in onUrlChanged.
        if (handler != null && !TextUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = MessageHandler.MSG_SET_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            msg.setData(bundle);
            handler.sendMessage(msg);
            if (mainWebview != null) {
                String url = mainWebview.getUrl();
                String newUrl = url.replaceAll("\\#(.*)?", "");
                titleCache.put(newUrl, title);
            }
        }
    }

    @Override
    public void onReload() {
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_WINDOW_CLOSE);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // No null check here; handler is set at construction and never reassigned in this class.
        Message msg = new Message();
        msg.what = MessageHandler.MSG_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onPageLoaded() {
        // After each page load, the back button is refreshed to match canGoBack.
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_BACK_STATE);
        }
    }

    private void hideLoading() {

    }

    private void showLoadingView() {

    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleTv != null) {
            titleTv.setText(title);
        }
    }

    private void setProgress(int progress) {
        // Only values below 100 are applied, so the bar keeps its last lower value at completion.
        // For example, 80 followed by 100 leaves the bar at 80.
        if (loadingProgressBar != null && progress != loadingProgressBar.getMax() && progress < 100) {
            loadingProgressBar.setProgress(progress);
        }
    }

    private void closeWindow() {
        if (isActivityAvailable()) {
            activity.finish();
        }
    }

    /**
     * 更新后退按钮
     */
    private void updateBackButton() {
        if (mainWebview != null) {
            if (mainWebview.canGoBack()) {
                if (titleBackBtn != null && !titleBackBtn.isShown()) {
                    titleBackBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (titleBackBtn != null && titleBackBtn.isShown()) {
                    titleBackBtn.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void showShareDialog(boolean show, ShareEntity share) {
        if (isActivityAvailable()) {
            if (titleRightBtn != null) {
                if (show) {
                    if (titleRightImage.getVisibility() != View.VISIBLE) {
                        titleRightImage.setVisibility(View.VISIBLE);
                        titleRightImage.setImageResource(R.drawable.web_share);
                    }
                } else {
                    if (titleRightImage.getVisibility() == View.VISIBLE) {
                        titleRightImage.setVisibility(View.GONE);
                    }
                }
                shareEntity = share;
            }
        }
    }

    @Override
    public void updateShareState(boolean show, ShareEntity share) {
        if (isActivityAvailable()) {
            if (show) {
                ViewUtils.setVisibility(titleRightLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(titleRightLayout, View.GONE);
            }
            if (!TextUtils.isEmpty(share.title)) {
                titleRightTv.setText(share.title);
            }
            shareEntity = share;
        }
    }
}
