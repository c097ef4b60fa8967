/*
 * Exposes app features to script running in a WebView and returns results by loading
 * "javascript:name(args)" URLs into the same view. Script calls arrive on a thread other than the
 * one that built the bridge, so work that shows dialogs goes to BridgeHandler as messages, and the
 * handler calls back into the bridge's show methods on that thread's looper. Rx chains move JSON
 * parsing, file work and media queries onto worker threads, and several of them are kept in one
 * CompositeSubscription. The WebView and Context are held softly, so steps check get() before
 * using them. The host forwards onActivityResult for the gallery pick, may set a WebViewCallback
 * for share-button changes, and calls release at teardown, which clears the references, pending
 * messages and tracked subscriptions.
 */
package com.ralrizo.video.webkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.bitmap.BitmapUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.io.IoUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.device.params.DeviceParams;
import com.ralrizo.video.entity.PayReqInfo;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.home.entity.WithdrawCashEntity;
import com.ralrizo.video.home.event.PositionHolder;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.home.ui.dialog.RedPackageAfterDialog;
import com.ralrizo.video.login.request.AsyncRequest;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.NewbiePhoneBindDialog;
import com.ralrizo.video.login.ui.dialog.NewbieWeiXinBindDialog;
import com.ralrizo.video.login.ui.dialog.PhoneBindDialog;
import com.ralrizo.video.login.ui.dialog.PhoneBindListener;
import com.ralrizo.video.login.ui.dialog.SmsCodeListener;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.publish.model.DirectVideoPublishModel;
import com.ralrizo.video.publish.model.PublishModel;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.ui.AutoPlayVideoActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WebJsBridge implements WebBridge {

    /**
     * MIME type of the pick intent started by openGallary. No other code here reads it.
     */
    private String mimeType = "image/*";
    private static final String TAG = WebJsBridge.class.getSimpleName();
    /**
     * Soft references do not keep the WebView or the screen alive. After release, or once memory
     * pressure clears them, get() returns null, and the callbacks that check it then skip their
     * script call.
     */
    private SoftReference<WebView> webViewRef;
    private SoftReference<Context> contextRef;
    /**
     * A BridgeHandler bound to the looper of the thread that ran the constructor. Dialog work and
     * goBackPage run on that looper.
     */
    private Handler handler;
    /**
     * Holds the Rx subscriptions that release must stop. These are the image-text share and the
     * share-button and right-text updates.
     */
    private CompositeSubscription subscriptions;
    /**
     * Uploads the files passed to uploadPicFile.
     */
    private DirectVideoPublishModel uploadModel;
    /**
     * Null until setListener is called. onShowShareBtn and onShowRightText then drop their result
     * without error.
     */
    private WebViewCallback listener;//分享的回调
    /**
     * Used only to request the share reward after the withdraw-cash images are handed to WeChat.
     */
    private SharePresenter presenter;
    /**
     * Created on the first pay request and reused for later ones.
     */
    private IWXAPI wxApi;

    /**
     * The no-argument Handler constructor takes the current thread's looper, so the bridge must be
     * built on a thread that has one, normally the main thread. That is the thread where dialogs
     * and WebView steps run.
     */
    public WebJsBridge(WebView mWebView, Context context) {
        this.subscriptions = new CompositeSubscription();
        this.webViewRef = new SoftReference<>(mWebView);
        this.contextRef = new SoftReference<>(context);
        this.handler = new BridgeHandler(this);
        this.uploadModel = new DirectVideoPublishModel();
        presenter = new SharePresenter();

    }

    /**
     * The callback receives share-dialog and right-text updates on the main thread. It may be
     * replaced or set to null at any time.
     */
    public void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the WebView still exists and has history to go back to. The page's
     * call blocks until the step has run on the handler's looper.
     */
    @JavascriptInterface
    @Override
    public boolean goBackPage() {
        // The page's script calls in on the bridge's thread, and the WebView may be used only on
        // its own (the handler's) thread: the step runs there while this thread waits for it. A
        // handler of its own, as closing the page clears the bridge handler's queue.
        FutureTask<Boolean> goBack = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean canGobackPage = false;
                if (webViewRef != null && webViewRef.get() != null && webViewRef.get().canGoBack()) {
                    webViewRef.get().goBack();
                    canGobackPage = true;
                }
                return canGobackPage;
            }
        });
        // If the caller is already on the handler's looper, the task runs in place. Posting it and
        // then waiting in get() would block that looper, so the posted task could never run.
        if (Looper.myLooper() == handler.getLooper()) {
            goBack.run();
        } else {
            new Handler(handler.getLooper()).post(goBack);
        }
        try {
            // get() waits for the task's result. An interruption or an exception thrown inside the
            // task is turned into false.
            return goBack.get();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only a MainWebActivity host is finished. With any other Context the call does nothing, which
     * gotoWatchVideo also relies on.
     */
    @JavascriptInterface
    @Override
    public void closePage() {
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof MainWebActivity) {
            ((Activity) contextRef.get()).finish();
        }
    }

    /**
     * Request code 11 is the one onActivityResult checks. The chosen picture's file path reaches
     * the page later through calllBackUploadFilePath, and only if the host forwards the result.
     */
    @JavascriptInterface
    @Override
    public void openGallary() {
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(mimeType);
            ((Activity) contextRef.get()).startActivityForResult(intent, 11);
        }
    }

    @JavascriptInterface
    @Override
    public void showToast(String toast) {
        ToastHelper.show(toast);
    }

    /**
     * Returns the device base parameters as a JSON object string, plus the user's uid and sid
     * entries when someone is logged in. If the parameter map is null or building the JSON throws,
     * the page gets an empty string.
     */
    @JavascriptInterface
    @Override
    public String getBaseAtom() {
        String retString = "";
        try {
            Map<String, String> baseMap = DeviceParams.getInstance().getBaseParams();
            if (baseMap != null) {
                User p = UserManager.getInstance().getUser();
                if (p != null) {
                    baseMap.put("uid", p.getUid());
                    baseMap.put("", p.getSid());
                }
                JSONObject jsonObject = new JSONObject(baseMap);
                retString = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * getWebView returns null once the soft reference is cleared. Callers test hasWebView first
     * and then fetch the view again.
     */
    private boolean hasWebView() {
        return webViewRef != null && webViewRef.get() != null;
    }

    private WebView getWebView() {
        return hasWebView() ? webViewRef.get() : null;
    }

    /**
     * Pages upload the pictures that the gallery keeps on the shared storage; the app's private
     * files stay out of reach.
     */
    private static boolean isInExternalStorage(String path) {
        // Both paths are made canonical before the prefix test, which resolves ".." and symbolic
        // links. The trailing separator keeps a sibling such as "/storage/emulated/0x" from
        // matching "/storage/emulated/0/". "/storage/emulated/0/DCIM/a.jpg" passes, while a path
        // that climbs out with ".." does not. A null path, or any I/O error while resolving, gives
        // false.
        try {
            String storage = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator;
            return path != null && new File(path).getCanonicalPath().startsWith(storage);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delegates with an empty ext, so the callback is called with the response as its only
     * argument.
     */
    @JavascriptInterface
    @Override
    public void requestData(String url, String jsonParams, final String callbackName) {
        requestData(url, jsonParams, callbackName, "");
    }

    @Override
    @JavascriptInterface
    public void requestData(String url, String jsonParams, final String callbackName, final String ext) {
        // Only the app's own API is asked: every request carries the user's uid and sid, and the
        // answer is run as script.
        if (url == null || !url.startsWith(ApiUrls.BASE_URL + "/")) {
            return;
        }
        ParamRequest request = new ParamRequest(url);
        // Each top-level key becomes a request parameter with its value in string form, and nested
        // objects are sent as their JSON text. Keys that are empty are skipped. Input that is not
        // valid JSON is logged, and the request still goes out with only the user parameters.
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        request.addParam(key, jsonObject.optString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user parameters are added only when a stored user exists, so a logged-out page's
        // request carries only its own parameters.
        if (UserManager.getInstance().hasStoredUser()) {
            User user = UserManager.getInstance().getUser();
            request.addParam("uid", user.getUid());
            request.addParam("", user.getSid());
        }
        // The response text goes into the call as written, so it must be a script expression such
        // as JSON. For example, callbackName "onData", response {"a":1} and ext "7" load
        // "javascript:onData({"a":1},7)". ext is inserted as written too, so a string value needs
        // its own quotes. A null response produces no call.
        request.execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (hasWebView() && s != null) {
                    if (TextUtils.isEmpty(ext)) {
                        getWebView().loadUrl("javascript:" + callbackName + "(" + s + ")");
                    } else {
                        getWebView().loadUrl("javascript:" + callbackName + "(" + s + "," + ext + ")");
                    }
                }
            }

            // The error message is placed as the first argument in the same way as a successful
            // response, and the error code is not passed on.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (hasWebView()) {
                    if (TextUtils.isEmpty(ext)) {
                        getWebView().loadUrl("javascript:" + callbackName + "(" + errorMsg + ")");
                    } else {
                        getWebView().loadUrl("javascript:" + callbackName + "(" + errorMsg + "," + ext + ")");
                    }
                }
            }
        });
    }

    /**
     * Delegates with an empty ext, so the page callback gets only the share entity.
     */
    @Override
    @JavascriptInterface
    public void sharePlatformContent(String param, String callBackName) {
        sharePlatformContent(param, callBackName, "");
    }

    @JavascriptInterface
    @Override
    public void sharePlatformContent(String param, final String callBackName, final String ext) {
        if (!TextUtils.isEmpty(param)) {
            final ShareEntity shareEntity = JsonUtils.fromJson(param, ShareEntity.class);
            if (shareEntity != null && contextRef.get() != null) {
                SHARE_MEDIA shareType = SHARE_MEDIA.MORE;
                // platformName is compared against the constants of b, and each match picks a
                // SHARE_MEDIA. A name that matches none keeps MORE.
                if (shareEntity.platformName.equals(com.umeng.socialize.bean.b.h)) {
                    //微信好友
                    shareType = SHARE_MEDIA.WEIXIN;
                } else if (shareEntity.platformName.equals(com.umeng.socialize.bean.b.i)) {
                    //微信朋友圈
                    shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (shareEntity.platformName.equals(com.umeng.socialize.bean.b.f)) {
                    //qq
                    shareType = SHARE_MEDIA.QQ;
                } else if (shareEntity.platformName.equals(com.umeng.socialize.bean.b.e)) {
                    //qq空间
                    shareType = SHARE_MEDIA.QZONE;
                } else if (shareEntity.platformName.equals(com.umeng.socialize.bean.b.b)) {
                    //短信
                    shareType = SHARE_MEDIA.SMS;
                }
                switch (shareEntity.share_type) {
                    case "web":
                        ShareUtil.shareEntity((Activity) contextRef.get(), shareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                        break;
                    case "image_text":
                        // When the type_channel test passes, a picture is built from the bundled
                        // asset; otherwise only a picture already saved for the user is used.
                        if (!TextUtils.isEmpty(shareEntity.type_channel) && shareEntity.type_channel.equalsIgnoreCase("")) {
                            final SHARE_MEDIA finalShareType = shareType;
                            // The asset is loaded and saved on a new thread. The subscriber is not
                            // moved to the main thread, so the share call also runs on that
                            // worker, and the success report goes through handler to reach the
                            // page.
                            Subscription s = Observable.just("red_packets_award.png").map(new Func1<String, Bitmap>() {
                                @Override
                                public Bitmap call(String s) {
                                    return BitmapUtils.loadBitmap(s);
                                }
                            }).subscribeOn(Schedulers.newThread()).map(new Func1<Bitmap, File>() {
                                @Override
                                public File call(Bitmap bitmap) {
                                    // The name is the uid followed by type_channel and ".jpg",
                                    // appended directly to the share image directory string. For
                                    // example, uid "1001" and channel "abc" give "1001abc.jpg". A
                                    // logged-in user is needed here.
                                    File imageFile = new File(CacheDirs.getShareImageDir() + UserManager.getInstance().getUser().getUid().concat(shareEntity.type_channel).concat(".jpg"));
                                    // An existing file is reused as it is. It is written only on
                                    // the first share for that user and channel.
                                    if (!imageFile.exists()) {
                                        BitmapUtils.saveBitmap(imageFile, bitmap);
                                    }
                                    return imageFile;
                                }
                            }).subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    // If the file is missing, or the image share throws, the
                                    // entity is shared as text instead. Its result then reaches
                                    // the page through ShareResultListener.
                                    if (file.exists()) {
                                        try {
                                            ShareUtil.shareImageToWeixin(contextRef.get(), shareEntity.title, file);
                                            // Success is reported as soon as shareImageToWeixin
                                            // returns, not from any share SDK result.
                                            // BridgeHandler marks the entity "success" and calls
                                            // the page with the callback name and ext carried in
                                            // the Bundle.
                                            if (handler != null) {
                                                Message message = handler.obtainMessage();
                                                message.obj = shareEntity;
                                                Bundle b = new Bundle();
                                                b.putString(BridgeHandler.CALL_BACK_NAME_KEY, callBackName);
                                                b.putString(BridgeHandler.CALL_BACK_PARAM_KEY, ext);
                                                message.setData(b);
                                                message.what = BridgeHandler.WHAT_SHARE_RESULT;
                                                handler.sendMessage(message);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShareUtil.shareEntityAsText((Activity) contextRef.get(), finalShareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                                        }
                                    } else {
                                        ShareUtil.shareEntityAsText((Activity) contextRef.get(), finalShareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                                    }
                                }
                            });
                            // Tracked so that release unsubscribes a share still in progress.
                            subscriptions.add(s);
                        } else {
                            // This branch never creates the picture. It needs an existing file
                            // named uid plus ".jpg", for example "1001.jpg", or it falls back to
                            // the text share.
                            File shareImageFile = new File(CacheDirs.getShareImageDir() + UserManager.getInstance().getUser().getUid().concat(".jpg"));
                            if (shareImageFile.exists()) {
                                try {
                                    ShareUtil.shareImageToWeixin(contextRef.get(), shareEntity.title, shareImageFile);
                                    if (handler != null) {
                                        Message message = handler.obtainMessage();
                                        message.obj = shareEntity;
                                        Bundle b = new Bundle();
                                        b.putString(BridgeHandler.CALL_BACK_NAME_KEY, callBackName);
                                        b.putString(BridgeHandler.CALL_BACK_PARAM_KEY, ext);
                                        message.setData(b);
                                        message.what = BridgeHandler.WHAT_SHARE_RESULT;
                                        handler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShareUtil.shareEntityAsText((Activity) contextRef.get(), shareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                                }
                            } else {
                                ShareUtil.shareEntityAsText((Activity) contextRef.get(), shareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                            }
                        }
                        break;
                    case "text":
                        ShareUtil.shareEntityAsText((Activity) contextRef.get(), shareType, shareEntity, new ShareResultListener(shareEntity, callBackName, ext));
                        break;
                }
            }
        }
    }

    /**
     * Serializes the entity, including its state field, as the first argument, with ext after it
     * when ext is not empty. Nothing is loaded when the WebView is gone or the callback name is
     * empty. Serialization or load errors are logged.
     */
    public void callJsCallback(ShareEntity shareEntity, String callBackName, String ext) {
        try {
            if (hasWebView() && !TextUtils.isEmpty(callBackName)) {
                if (TextUtils.isEmpty(ext)) {
                    getWebView().loadUrl("javascript:" + callBackName + "(" + JsonUtils.toJson(shareEntity) + ")");
                } else {
                    getWebView().loadUrl("javascript:" + callBackName + "(" + JsonUtils.toJson(shareEntity) + "," + ext + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Override
    public void sharePlatformWeb(String platformName, String url, String content) {
        if (contextRef.get() != null) {
            UMImage image = new UMImage(contextRef.get(), R.drawable.ic_launcher);
            UMWeb web = new UMWeb(url);
            web.setThumb(image);
            web.a(content);
            web.b(content);
            SHARE_MEDIA type = SHARE_MEDIA.MORE;
            if (platformName.equals(com.umeng.socialize.bean.b.h)) {
                type = SHARE_MEDIA.WEIXIN;
            } else if (platformName.equals(com.umeng.socialize.bean.b.i)) {
                type = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (platformName.equals(com.umeng.socialize.bean.b.f)) {
                type = SHARE_MEDIA.QQ;
            } else if (platformName.equals(com.umeng.socialize.bean.b.e)) {
                type = SHARE_MEDIA.QZONE;
            } else if (platformName.equals(com.umeng.socialize.bean.b.b)) {
                // Only the SMS choice appends the link to the text on a new line, so content
                // "Watch" becomes "Watch\n" followed by the url.
                type = SHARE_MEDIA.SMS;
                content = content + "\n" + url;
            }
            new ShareAction((Activity) contextRef.get())
                    .withMedia(web)
                    .withText(content)
                    .withExtra(image)
                    .setPlatform(type)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastHelper.show(AppUtils.getString(R.string.share_success));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Uses the throwable's own message when it has one, and otherwise the
                            // generic share-failure text.
                            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                ToastHelper.show(throwable.getMessage());
                            } else {
                                ToastHelper.show(AppUtils.getString(R.string.share_fail));
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastHelper.show(AppUtils.getString(R.string.share_cancel));
                        }
                    }).share();
        }
    }

    @JavascriptInterface
    @Override
    public void clipboardText(String message) {
        ClipboardManager mClipboard = AppUtils.getClipboardManager();
        ClipData clipData = ClipData.newPlainText("text", message);
        mClipboard.setPrimaryClip(clipData);
        ToastHelper.show(AppUtils.getString(R.string.common_clipboard));
    }

    @Override
    @JavascriptInterface
    public void bindWeiXin(final String callBackName) {
        if (contextRef.get() != null) {
            UMShareAPI.get(AppUtils.getAppContext()).getPlatformInfo((Activity) contextRef.get(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    try {
                        if (!hasWebView() || map == null || map.size() <= 0) {
                            ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
                        } else {
                            JSONObject jsonObject = new JSONObject(map);
                            getWebView().loadUrl("javascript:" + callBackName + "(" + jsonObject.toString() + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_cancel));
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public String getUserId() {
        return UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser().getUid() : "";
    }

    @Override
    @JavascriptInterface
    public boolean isInstallTTKVideo() {
        return AppInstallUtils.isInstalled(AppUtils.getPackageName());
    }

    @Override
    @JavascriptInterface
    public boolean isInstallPackage(String pkg) {
        return AppInstallUtils.isInstalled(pkg);
    }

    @JavascriptInterface
    @Override
    public void gotoWatchVideo() {
        EventBus.getDefault().post(new PositionHolder(0));
        closePage();
    }

    @JavascriptInterface
    @Override
    public void gotoDefaultBrowse(String url) {
        AppInstallUtils.openBrowser(AppUtils.getApp(), url);
    }

    @Override
    @JavascriptInterface
    public void gotoRedDialog(String openId) {
        if (!TextUtils.isEmpty(openId) && !openId.equalsIgnoreCase("0")) {
            if (handler.hasMessages(BridgeHandler.WHAT_RED_PACKAGE)) {
                handler.removeMessages(BridgeHandler.WHAT_RED_PACKAGE);
            }
            Message message = handler.obtainMessage();
            message.what = BridgeHandler.WHAT_RED_PACKAGE;
            message.obj = openId;
            handler.sendMessage(message);
        }
    }

    /**
     * openId is read as a double, so "12.5" shows 12.5. A value that is not a number, or a Context
     * that is not an Activity, throws inside the try and nothing is shown.
     */
    public void showRedPackage(String openId) {
        try {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                RedPackageAfterDialog redPackageAfterDialog = new RedPackageAfterDialog();
                redPackageAfterDialog.showPacket((Activity) contextRef.get(), Double.parseDouble(openId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void showGoldIconDialog(String incomeCoin, String title) {
        try {
            CoinPraiseHelper.show(incomeCoin, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void gotoMainLogin() {

        if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
            MainLoginActivity.startLoginIfNeeded(contextRef.get());
        }
    }

    @Override
    @JavascriptInterface
    public boolean isLogin() {
        return UserManager.getInstance().hasStoredUser();
    }

    @Override
    @JavascriptInterface
    public void uploadPicFile(final String localFilePath, final String callBackName, final String ext) {
        if (uploadModel != null && isInExternalStorage(localFilePath)) {
            LocalVideoInfo videoInfo = new LocalVideoInfo();
            videoInfo.path = localFilePath;
            uploadModel.submit(videoInfo, new PublishModel.PublishCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(double progress) {

                }

                @Override
                public void onSuccess(String result) {
                    if (hasWebView() && result != null) {
                        if (TextUtils.isEmpty(ext)) {
                            getWebView().loadUrl("javascript:" + callBackName + "(" + result + ")");
                        } else {
                            getWebView().loadUrl("javascript:" + callBackName + "(" + result + "," + ext + ")");
                        }
                    }
                }

                @Override
                public void onError(String result) {
                    if (hasWebView() && result != null) {
                        if (TextUtils.isEmpty(ext)) {
                            getWebView().loadUrl("javascript:" + callBackName + "(" + result + ")");
                        } else {
                            getWebView().loadUrl("javascript:" + callBackName + "(" + result + "," + ext + ")");
                        }
                    }
                }
            });
        }
    }

    /**
     * The host must forward its results here. Only request code 11 from openGallary is handled. A
     * cancelled pick, or a result without a URI, ends without calling the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            Uri uri = (Uri) null;
            if (data != null && resultCode == MainWebActivity.RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null || data != null) {
                if (resultCode == MainWebActivity.RESULT_OK) {
                    // The MediaStore query runs on a new thread, and the page call on the main
                    // thread. The chain is not added to subscriptions, so release does not stop
                    // it.
                    Observable.just(uri)
                            .observeOn(Schedulers.newThread())
                            .filter(new Func1<Uri, Boolean>() {
                                @Override
                                public Boolean call(Uri uri) {
                                    return uri != null;
                                }
                            })
                            .map(new Func1<Uri, String>() {
                                @Override
                                public String call(Uri uri) {
                                    String path = "";
                                    String[] pro = {MediaStore.Images.Media.DATA};
                                    Cursor cursor = null;
                                    try {
                                        cursor = AppUtils.getContentResolver().query(uri, pro, null,
                                                null, null);
                                        if (cursor != null) {
                                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                            // On an empty cursor, getString throws; the exception
                                            // is caught and path stays empty. Any query failure
                                            // likewise gives the page an empty string.
                                            cursor.moveToFirst();
                                            path = cursor.getString(columnIndex);
                                            if (TextUtils.isEmpty(path)) {
                                                path = "";
                                            }
                                            cursor.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Cursor implements Closeable only from API 16, so the
                                        // quiet close is limited to those versions.
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            IoUtils.closeQuietly(cursor);
                                        }
                                    }
                                    return path;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (hasWebView()) {
                                // toJson quotes the path, so "/storage/emulated/0/DCIM/a.jpg"
                                // arrives as a string literal. The callback name is fixed. The
                                // page can pass the path to uploadPicFile, which accepts only
                                // shared-storage paths.
                                getWebView().loadUrl("javascript:calllBackUploadFilePath(" + JsonUtils.toJson(s) + ")");
                            }
                        }
                    }).subscribe();
                    return;
                }
            }
        }
    }

    @Override
    @JavascriptInterface
    public void gotoVideoDetail(String vid) {
        if (contextRef != null && contextRef.get() != null) {
            AutoPlayVideoActivity.startByVid(contextRef.get(), vid);
        }
    }

    @Override
    @JavascriptInterface
    public void onShowShareBtn(final boolean isShow, final String shareValue) {
        if (TextUtils.isEmpty(shareValue)) {
            Subscription subscribe = Observable.just(isShow).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (listener != null) {
                        listener.showShareDialog(aBoolean, null);
                    }
                }
            });
            subscriptions.add(subscribe);
        } else {
            Subscription subscribe = Observable.just(shareValue).map(new Func1<String, ShareEntity>() {
                @Override
                public ShareEntity call(String s) {
                    return JsonUtils.fromJson(s, ShareEntity.class);
                }
            }).subscribeOn(Schedulers.newThread()).filter(new Func1<ShareEntity, Boolean>() {
                @Override
                public Boolean call(ShareEntity shareEntity) {
                    return shareEntity != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ShareEntity>() {
                @Override
                public void call(ShareEntity entity) {
                    if (listener != null) {
                        listener.showShareDialog(isShow, entity);
                    }
                }
            });
            subscriptions.add(subscribe);
        }
    }

    @JavascriptInterface
    @Override
    public void onNewbieBindPhone(String phoneState, String callbackName) {
        if (!TextUtils.isEmpty(phoneState)) {
            if (handler.hasMessages(BridgeHandler.WHAT_NEWBIE_BIND_PHONE)) {
                handler.removeMessages(BridgeHandler.WHAT_NEWBIE_BIND_PHONE);
            }
            BindStatus bindStatus = JsonUtils.fromJson(phoneState, BindStatus.class);
            Message message = handler.obtainMessage();
            message.what = BridgeHandler.WHAT_NEWBIE_BIND_PHONE;
            Bundle bundle = new Bundle();
            bundle.putString(BridgeHandler.CALL_BACK_KEY, callbackName);
            bundle.putParcelable(BridgeHandler.BIND_STATE_KEY, bindStatus);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    private void showNewbieBindDialog(BindStatus bindStatus, final String callbackName) {
        // The finishing check applies only when the Context is an Activity. The WeiXin-style
        // dialog shows wxcoin and calls the page on cancel; the phone-style dialog shows phonecoin
        // and calls it on a successful bind. Both call the callback with no arguments.
        if (contextRef != null && contextRef.get() != null && bindStatus != null && (!(contextRef.get() instanceof Activity) || !((Activity) contextRef.get()).isFinishing())) {
            if (bindStatus.isWeiXinDialogStyle()) {
                new NewbieWeiXinBindDialog(contextRef.get()).setTipCount(bindStatus.wxcoin)
                        .setActionListener(new SmsCodeListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCancel() {
                                if (getWebView() != null) {
                                    getWebView().loadUrl("javascript:" + callbackName + "()");
                                }
                            }
                        }).show();
            } else {
                new NewbiePhoneBindDialog(contextRef.get()).setTipDuration(bindStatus.phonecoin)
                        .setActionListener(new PhoneBindListener() {
                            @Override
                            public void onDialogDismiss() {

                            }

                            @Override
                            public void onBindSuccess() {
                                if (getWebView() != null) {
                                    getWebView().loadUrl("javascript:" + callbackName + "()");
                                }
                            }
                        }).show();
            }
        }
    }

    @JavascriptInterface
    @Override
    public void onBindPhone(String phoneNums, String callbackName) {
        if (!TextUtils.isEmpty(phoneNums)) {
            if (handler.hasMessages(BridgeHandler.WHAT_BIND_PHONE)) {
                handler.removeMessages(BridgeHandler.WHAT_BIND_PHONE);
            }
            Message message = handler.obtainMessage();
            message.what = BridgeHandler.WHAT_BIND_PHONE;
            Bundle bundle = new Bundle();
            bundle.putString(BridgeHandler.CALL_BACK_KEY, callbackName);
            bundle.putString(BridgeHandler.EMPTY_KEY, phoneNums);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Shows the dialog with the phone pre-filled. The page's callback runs with no arguments only
     * after a successful bind, and dismissal is ignored.
     */
    public void showPhoneBindDialog(String phone, final String callbackName) {
        if (contextRef != null && contextRef.get() != null && (!(contextRef.get() instanceof Activity) || !((Activity) contextRef.get()).isFinishing())) {
            new PhoneBindDialog(contextRef.get())
                    .setPhone(phone)
                    .setActionListener(new PhoneBindListener() {
                        @Override
                        public void onDialogDismiss() {

                        }

                        @Override
                        public void onBindSuccess() {
                            if (getWebView() != null) {
                                getWebView().loadUrl("javascript:" + callbackName + "()");
                            }
                        }
                    }).show();
        }
    }

    @JavascriptInterface
    @Override
    public void onShowWithdrawCashDialog(String withdrawCash, String imageUrl) {
        if (!TextUtils.isEmpty(withdrawCash)) {
            final WithdrawCashEntity cashEntity = JsonUtils.fromJson(withdrawCash, WithdrawCashEntity.class);
            if (cashEntity != null) {
                if (contextRef != null && contextRef.get() != null && (!(contextRef.get() instanceof Activity) || !((Activity) contextRef.get()).isFinishing())) {
                    final PopupDetailEntity detailEntity = new PopupDetailEntity();
                    detailEntity.sharetxt = cashEntity.sharetxt;
                    detailEntity.btnlabel = cashEntity.btnlabel;
                    detailEntity.title = cashEntity.title;
                    // title2 is filled from btnlink, the same value as btnlink below.
                    detailEntity.title2 = cashEntity.btnlink;
                    detailEntity.money = cashEntity.money;
                    detailEntity.timestamp = cashEntity.timestamp;
                    detailEntity.btnlink = cashEntity.btnlink;
                    detailEntity.msgkey = cashEntity.msgkey;
                    detailEntity.popstyle = "money_into_account";
                    Observable<File> file = Observable.just("").map(new Func1<String, File>() {
                        @Override
                        public File call(String s) {
                            // The uid and "currentview" are appended directly to the share image
                            // directory string; for example uid "1001" gives "1001currentview".
                            // The file is only looked up here, never written.
                            return new File(CacheDirs.getShareImageDir().concat(UserManager.getInstance().getUser().getUid()).concat("currentview"));
                        }
                    });
                    Observable<File> po = ShareUtil.saveWithdrawCashPoster(contextRef.get(), detailEntity);
                    // zip emits once both sources have emitted, pairing the capture file with the
                    // poster. If the poster Observable emits nothing, or fails, nothing is shared,
                    // since onError is empty.
                    Observable.zip(file, po, new Func2<File, File, List<File>>() {
                        @Override
                        public List<File> call(File file, File po) {
                            // Order is capture then poster, and files that do not exist are left
                            // out. An empty list is caught by the ListUtils.isEmpty check below,
                            // so nothing is shared.
                            List<File> fileList = new ArrayList<>(2);
                            if (file.exists()) {
                                fileList.add(file);
                            }
                            if (po.exists()) {
                                fileList.add(po);
                            }
                            return fileList;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<File>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(List<File> shareState) {
                                    if (contextRef != null && contextRef.get() != null && detailEntity != null && (!(contextRef.get() instanceof Activity) || !((Activity) contextRef.get()).isFinishing()) && !ListUtils.isEmpty(shareState)) {
                                        try {
                                            ShareUtil.shareImagesToWeixin(contextRef.get(), detailEntity.sharetxt, shareState);
                                            // The share reward is requested only when the image
                                            // share returned without throwing.
                                            presenter.loadShareReward("", "all", false);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    @JavascriptInterface
    @Override
    public void onAppEvent(String key, String value) {
        if (contextRef != null && contextRef.get() != null) {
            UmengUtil.reportGenericEvent(contextRef.get(), key, value);
        }
    }

    @JavascriptInterface
    @Override
    public void onOpenPayRequest(String payJson) {
        if (!TextUtils.isEmpty(payJson)) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(contextRef.get(), "");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastHelper.show(AppUtils.getString(R.string.is_not_wx_installed));
            } else {
                try {
                    PayReqInfo payReqInfo = JsonUtils.fromJson(payJson, PayReqInfo.class);
                    PayReq req = new PayReq();
                    req.appId = payReqInfo.appid;
                    req.partnerId = payReqInfo.partnerid;
                    req.prepayId = payReqInfo.prepayid;
                    req.packageValue = payReqInfo.packagestr;
                    req.nonceStr = payReqInfo.noncestr;
                    req.timeStamp = payReqInfo.timestamp;
                    req.sign = payReqInfo.sign;
                    req.extData = payReqInfo.extData;
                    req.checkArgs();
                    wxApi.registerApp("");
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onShowRightText(final boolean show, String jsonValue) {
        if (!TextUtils.isEmpty(jsonValue)) {
            Subscription subscribe = Observable.just(jsonValue).map(new Func1<String, ShareEntity>() {
                @Override
                public ShareEntity call(String s) {
                    return JsonUtils.fromJson(s, ShareEntity.class);
                }
            }).subscribeOn(Schedulers.newThread()).filter(new Func1<ShareEntity, Boolean>() {
                @Override
                public Boolean call(ShareEntity shareEntity) {
                    return shareEntity != null && !TextUtils.isEmpty(shareEntity.title) && !TextUtils.isEmpty(shareEntity.sharelink);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ShareEntity>() {
                        @Override
                        public void call(ShareEntity shareEntity) {
                            if (listener != null) {
                                listener.updateShareState(show, shareEntity);
                            }
                        }
                    });
            subscriptions.add(subscribe);
        }
    }

    /**
     * Called by the host to report a charge result. The integer goes in as written, so state 1
     * loads "javascript:calllBackChargeState(1)".
     */
    public void notifyChargeState(int state) {
        if (contextRef != null && contextRef.get() != null && hasWebView()) {
            getWebView().loadUrl("javascript:calllBackChargeState(" + state + ")");
        }
    }

    @Override
    @JavascriptInterface
    public String getSpKeyValue(String key) {
        return !TextUtils.isEmpty(key) ? PreferenceUtils.getString("".concat(key)) :
                PreferenceUtils.getString("");
    }

    @Override
    @JavascriptInterface
    public void saveSpKeyValue(String key, String value) {
        // A non-empty key stores the value under the joined name. Every call also stores it under
        // the constant alone, so getSpKeyValue with an empty key returns the last value saved
        // through any key.
        if (!TextUtils.isEmpty(key)) {
            PreferenceUtils.put("".concat(key), (Object) value);
        }
        PreferenceUtils.put("", (Object) value);
    }

    /**
     * The host calls this at teardown. Later callbacks then find both references null and skip
     * their script calls, and queued handler messages are dropped. CompositeSubscription.clear
     * unsubscribes the tracked chains and leaves the container usable.
     */
    public void release() {
        if (webViewRef != null) {
            webViewRef.clear();
        }
        if (contextRef != null) {
            contextRef.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        subscriptions.clear();
    }

    /**
     * Carries one entity and its callback name and ext for a single share. It writes "success",
     * "fail" or "cancel" into the entity's state field and reports it through callJsCallback.
     * Start events are ignored.
     */
    class ShareResultListener implements UMShareListener {

        ShareEntity shareEntity;
        String callbackName;
        String callbackParam;

        public ShareResultListener(ShareEntity shareEntity, String callbackName, String callbackParam) {
            this.shareEntity = shareEntity;
            this.callbackName = callbackName;
            this.callbackParam = callbackParam;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareEntity != null) {
                shareEntity.state = "success";
                callJsCallback(shareEntity, callbackName, callbackParam);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The error toast uses the throwable's message when present, and the page still
            // receives the entity with state "fail".
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                ToastHelper.show(throwable.getMessage());
            } else {
                ToastHelper.show(AppUtils.getString(R.string.share_fail));
            }
            if (shareEntity != null) {
                shareEntity.state = "fail";
                callJsCallback(shareEntity, callbackName, callbackParam);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (shareEntity != null) {
                shareEntity.state = "cancel";
                callJsCallback(shareEntity, callbackName, callbackParam);
            }
        }
    }

    /**
     * Static, and holds the bridge only through a WeakReference, so queued messages do not keep a
     * released bridge alive; once it is collected, messages are ignored. Each what code pairs with
     * one sender: 1 gotoRedDialog, 2 the image-text share, 3 onNewbieBindPhone, 4 onBindPhone.
     */
    static class BridgeHandler extends Handler {

        /**
         * The share-result message carries the callback name and ext under these two keys. The
         * bind messages use CALL_BACK_KEY.
         */
        public static final String CALL_BACK_NAME_KEY = "callBackName";
        public static final String CALL_BACK_PARAM_KEY = "callBackParam";
        public static final String CALL_BACK_KEY = "call_back";
        public static final String BIND_STATE_KEY = "bind_state";
        public static final String EMPTY_KEY = "";
        public static final int WHAT_RED_PACKAGE = 1;
        public static final int WHAT_SHARE_RESULT = 2;
        public static final int WHAT_NEWBIE_BIND_PHONE = 3;
        public static final int WHAT_BIND_PHONE = 4;

        private WeakReference<WebJsBridge> bridgeRef;

        public BridgeHandler(WebJsBridge bridge) {
            bridgeRef = new WeakReference<>(bridge);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bridgeRef != null && bridgeRef.get() != null) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case WHAT_RED_PACKAGE:
                        // obj is the openId string that gotoRedDialog stored.
                        String openId = msg.obj.toString();
                        bridgeRef.get().showRedPackage(openId);
                        break;
                    case WHAT_SHARE_RESULT:
                        // The entity is marked "success" here because this message is sent only
                        // after the image share call returned without throwing.
                        if (msg.obj instanceof ShareEntity) {
                            ShareEntity shareEntity = (ShareEntity) msg.obj;
                            String callbackName = msg.getData().getString(CALL_BACK_NAME_KEY);
                            String ext = msg.getData().getString(CALL_BACK_PARAM_KEY);
                            if (shareEntity != null) {
                                shareEntity.state = "success";
                                bridgeRef.get().callJsCallback(shareEntity, callbackName, ext);
                            }
                        }
                        break;
                    case WHAT_NEWBIE_BIND_PHONE:
                        if (bundle != null) {
                            // The status may be null if the JSON did not parse.
                            // showNewbieBindDialog then does nothing.
                            BindStatus bindStatus = (BindStatus) bundle.getParcelable(BIND_STATE_KEY);
                            String callbackName = bundle.getString(CALL_BACK_KEY);
                            bridgeRef.get().showNewbieBindDialog(bindStatus, callbackName);
                        }
                        break;
                    case WHAT_BIND_PHONE:
                        if (bundle != null) {
                            String phoneNum = bundle.getString(EMPTY_KEY);
                            String callbackName = bundle.getString(CALL_BACK_KEY);
                            bridgeRef.get().showPhoneBindDialog(phoneNum, callbackName);
                        }
                        break;
                }
            }
        }
    }

    /**
     * A request to the URL given to the constructor whose body is returned as received, so
     * requestData can pass the raw text to the page. parseResponse delegates to parseBody, which
     * returns its input.
     */
    class ParamRequest extends AsyncRequest {

        private String url3;

        public ParamRequest(String url) {
            this.url3 = url;
        }

        @Override
        public Object parseResponse(String response) {
            return parseBody(response);
        }

        @Override
        public String getUrl() {
            return this.url3;
        }

        @Override
        public String parseBody(String response) {
            return response;
        }
    }
}
