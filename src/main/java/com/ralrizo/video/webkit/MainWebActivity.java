/*
 * Hosts a web page in a web view under a title bar with a progress bar, a close button and
 * optional share controls. onCreate binds the views and attaches the view client, chrome client
 * and script bridge, each with this activity as its WebViewCallback. It then loads the URL passed
 * under the index_url extra. Loading, title, progress and close callbacks do not touch views
 * directly: they post messages to a MessageHandler, which applies them on the thread that created
 * the activity. Titles the page reports are cached per URL without its fragment so they can be
 * shown again, and the web view is torn down in onDestroy.
 */
package com.ralrizo.video.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.entity.IntHolder;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.ui.dialog.DefaultShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MainWebActivity extends TtkSwipeBackActivity implements WebViewCallback {

    private FileChooserChromeClient chromeClient;
    private UrlWebViewClient webViewClient;
    public String initialUrl;

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_close_btn)
    TextView titleCloseBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.main_webview)
    InKeWebView mainWebview;
    @BindView(R.id.loading_progressBar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;

    /**
     * Intent extra key under which createIntent stores the page URL and loadInitialUrl reads it
     * back.
     */
    public final static String indexUrl = "index_url";
    private WebJsBridge jsBridge;

    // url与title的对应关系
    private Map<String, String> titleMap = new HashMap<>();

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; it holds the activity only weakly so queued messages do not keep a finished activity
     * alive.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Shared by showShareDialog and updateShareState, so whichever ran last decides what both the
     * share icon and the text link act on.
     */
    private ShareEntity shareEntity;

    public static void start(Context context, String url) {
        // Stops any list playback through the shared playback manager before the page is launched.
        ListPlaybackManager.getInstance().stop();
        context.startActivity(createIntent(context, url));
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, MainWebActivity.class);
        intent.putExtra(indexUrl, url);
        // Starting an activity from a context that is not an Activity requires a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainweb);
        ButterKnife.bind(this);
        // Setup must run before loading so the clients and script bridge are attached when the
        // first request starts.
        setupWebView();
        loadInitialUrl();
    }

    /*初始化webview*/
    private void setupWebView() {
        titleRightTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        ViewCompat.setBackground(titleRightTv, null);
        loadingProgressBar.setMax(100);
        titleCloseBtn.setVisibility(View.GONE);
        titleRightBtn.setVisibility(View.GONE);
        // Clears leftover content and history so back navigation and the close button start from
        // an empty history.
        mainWebview.clearView();
        mainWebview.clearHistory();
        mainWebview.removeAllViews();
        webViewClient = new UrlWebViewClient(this, this, initialUrl);
        chromeClient = new FileChooserChromeClient(this, this);
        mainWebview.setWebChromeClient(chromeClient);
        mainWebview.setWebViewClient(webViewClient);
        // The bridge reports back to this activity through the same callback interface as the two
        // clients.
        jsBridge = new WebJsBridge(mainWebview, this);
        jsBridge.setListener(this);

        mainWebview.setJavaScript(jsBridge);
    }

    /**
     * 清空Handler callback和message
     * 销毁webview
     */
    private void releaseWebView() {
        // Pending messages are dropped first so that queued title or progress updates cannot reach
        // views after the web view is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (null != mainWebview) {
            ((ViewGroup) mainWebview.getParent()).removeView(mainWebview);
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

    /*加载初始地址*/
    private void loadInitialUrl() {
        Intent intent = getIntent();
        // With no extras at all, nothing is loaded and no toast is shown; a missing or empty URL
        // among other extras shows the empty-URL toast instead.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String url = intent.getStringExtra(indexUrl);
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show(AppUtils.getString(R.string.h5_url_empty));
        } else {
            mainWebview.loadUrl(url);
        }
    }

    @OnClick({R.id.title_back_btn, R.id.title_close_btn, R.id.title_right_image, R.id.title_right_layout})
    public void onViewClicked(View view) {
        // The back arrow steps back in web history when it can; the close button always finishes.
        // The share icon opens the default share dialog, and the text link routes its sharelink as
        // a deep link. Both share actions do nothing until a share entity has been supplied, and
        // nothing while the activity is finishing.
        switch (view.getId()) {
            case R.id.title_back_btn:
                // 返回键 优先判断webview是否有记录
                onBackPressed();
                break;
            case R.id.title_close_btn:
                finish();
                break;
            case R.id.title_right_image:
                if (shareEntity != null && !isFinishing()) {
                    new DefaultShareDialog(this, shareEntity).show();
                }
                break;
            case R.id.title_right_layout:
                if (shareEntity != null && !isFinishing() && !TextUtils.isEmpty(shareEntity.sharelink)) {
                    DeepLinkRouter.handleUri(this, shareEntity.sharelink);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the chrome client, the script bridge and the share SDK in
        // turn, whatever its request code.
        if (null != chromeClient) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        if (null != jsBridge) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(MainWebActivity.this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed here and routed through onBackPressed so that web history is walked
        // before the activity closes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /*返回键*/
    @Override
    public void onBackPressed() {
        // The default behaviour closes the activity only when the web view has no history left;
        // any exception is printed rather than rethrown.
        try {
            if (null != mainWebview && mainWebview.canGoBack()) {
                mainWebview.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mainWebview) {
            mainWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mainWebview) {
            mainWebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down and the share SDK released after the framework callback; the
        // title cache is cleared last.
        releaseWebView();
        UMShareAPI.get(this).release();
        if (titleMap != null) {
            titleMap.clear();
        }
    }

    /*-----------------处理Message消息传递-----------------------------------*/
    static class MessageHandler extends Handler {

        /**
         * Message codes sent by the callback methods below. MSG_SET_TITLE carries its value in the
         * data bundle under "title", and MSG_SET_PROGRESS carries its value under "newProgress".
         */
        public final static int MSG_SET_TITLE = 1;
        public final static int MSG_SET_PROGRESS = 2;
        public final static int MSG_PAGE_END = 3;
        public final static int MSG_PAGE_START = 4;
        public final static int MSG_CLOSE = 5;
        public final static int MSG_REFRESH_CLOSE = 6;
        private WeakReference<MainWebActivity> activityRef;

        public MessageHandler(MainWebActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped silently.
            if (null != activityRef && null != activityRef.get()) {
                MainWebActivity activity = activityRef.get();
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case MSG_SET_TITLE:
                        if (null != bundle) {
                            String title = bundle.getString("title");
                            if (!TextUtils.isEmpty(title)) {
                                activity.setTitleText(title);
                            }
                        }
                        break;
                    case MSG_SET_PROGRESS:
                        if (null != bundle) {
                            activity.updateProgress(bundle.getInt("newProgress"));
                        }
                        break;
                    case MSG_PAGE_END:
                        activity.onLoadFinished();
                        break;
                    case MSG_PAGE_START:
                        activity.onLoadStarted();
                        break;
                    case MSG_CLOSE:
                        activity.finish();
                        break;
                    case MSG_REFRESH_CLOSE:
                        activity.refreshCloseButton();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onLoadingEnded() {
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_PAGE_END);
        }
    }

    @Override
    public void onLoadingStarted() {
        if (handler != null) {
            handler.sendEmptyMessage(MessageHandler.MSG_PAGE_START);
        }
    }

    @Override
    public void onUrlChanged(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Strips everything from the first '#' to the end, so all fragments of a page share
            // one cache key; for example "page.html#tab2" becomes "page.html". A title is
            // re-posted only if the page earlier reported one for that key.
            String key = url.replaceAll("\\#(.*)?", "");
            String title = titleMap.get(key);
            if (handler != null && !TextUtils.isEmpty(title)) {
                Message msg = new Message();
                msg.what = MessageHandler.MSG_SET_TITLE;
                Bundle data = new Bundle();
                data.putString("title", title);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onScriptCall(String title) {
        // Shows a title supplied by the page and caches it under the current URL without its
        // fragment, so onUrlChanged can restore it when that URL is shown again.
        if (handler != null && !TextUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = MessageHandler.MSG_SET_TITLE;
            Bundle data = new Bundle();
            data.putString("title", title);
            msg.setData(data);
            handler.sendMessage(msg);
            if (null != mainWebview) {
                String key = mainWebview.getUrl().replaceAll("\\#(.*)?", "");
                titleMap.put(key, title);
            }
        }
    }

    @Override
    public void onReload() {
        if (handler != null) {
            // Handled as MSG_CLOSE, which finishes the activity.
            handler.sendEmptyMessage(MessageHandler.MSG_CLOSE);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The value is passed on unchanged; updateProgress decides whether the bar is shown or
        // hidden.
        Message msg = new Message();
        msg.what = MessageHandler.MSG_SET_PROGRESS;
        Bundle data = new Bundle();
        data.putInt("newProgress", newProgress);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /*刷新关闭按钮*/
    @Override
    public void onPageLoaded() {
        if (handler != null) {
            // Handled as MSG_REFRESH_CLOSE once a page has loaded, when the back history may have
            // changed.
            handler.sendEmptyMessage(MessageHandler.MSG_REFRESH_CLOSE);
        }
    }

    /*显示默认分享*/
    @Override
    public void showShareDialog(boolean show, ShareEntity shareEntity) {
        // The flag only toggles the share icon; the entity is stored either way, even when show is
        // false.
        if (!isFinishing() && null != titleRightBtn) {
            if (show) {
                ViewUtils.setVisibility(titleRightImage, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(titleRightImage, View.GONE);
            }
            this.shareEntity = shareEntity;
        }
    }

    /*显示文字链接*/
    @Override
    public void updateShareState(boolean show, ShareEntity shareEntity) {
        if (!isFinishing()) {
            if (show) {
                ViewUtils.setVisibility(titleRightLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(titleRightLayout, View.GONE);
            }

            // The label keeps its previous text when the entity has no title; the entity must be
            // non-null, since its title is read here.
            if (!TextUtils.isEmpty(shareEntity.title)) {
                titleRightTv.setText(shareEntity.title);
            }
            this.shareEntity = shareEntity;
        }
    }

    /**
     * Target of MSG_PAGE_END and, with onLoadStarted below, of MSG_PAGE_START; both bodies are
     * empty, so those messages have no visible effect.
     */
    private void onLoadFinished() {

    }

    private void onLoadStarted() {

    }

    private void setTitleText(String title) {
        if (!TextUtils.isEmpty(title) && null != titleTv) {
            titleTv.setText(title);
        }
    }

    /**
     * 设置页面加载进度
     *
     * @param progress 加载进度
     */
    private void updateProgress(int progress) {
        if (null != loadingProgressBar) {
            // setupWebView sets the bar's max to 100, so a progress of 100 hides the bar. A
            // progress of 40 shows it at 40, and a value above 100 also hides it without updating
            // the progress.
            if (progress == loadingProgressBar.getMax()) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
            } else if (progress < 100) { //小于100更新进度
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setProgress(progress);
            } else { //进度条隐藏
                loadingProgressBar.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 刷新关闭按钮
     */
    private void refreshCloseButton() {
        // The close button is shown only while the web view can go back, because back then steps
        // through history instead of leaving; on the first page it is hidden.
        if (null != mainWebview) {
            if (mainWebview.canGoBack()) {
                if (null != titleCloseBtn && !titleCloseBtn.isShown()) {
                    titleCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != titleCloseBtn && titleCloseBtn.isShown()) {
                    titleCloseBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken token) {   //webview 账户变化
        if (mainWebview != null) {
            mainWebview.loadUrl(mainWebview.getOriginalUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(IntHolder holder) {
        // Passes the holder's value on to the page through the script bridge.
        if (jsBridge != null) {
            jsBridge.notifyChargeState(holder.value);
        }
    }
}
