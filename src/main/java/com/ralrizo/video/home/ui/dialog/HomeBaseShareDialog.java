/*
 * Bottom-sheet share menu for one video. show inflates the dialog, binds its views and fills a
 * three-column grid with items and click listeners that a subclass supplies. Each share call
 * passes this object as the listener, so onResult, onError and onCancel report every outcome, and
 * WeChat successes also request a bounty through the presenter. saveVideo asks the play API for a
 * download url, then fetches the file into the DCIM camera folder while a progress dialog is
 * shown. show must run first, because it sets activity, video, the request sender and the
 * presenter that the other methods read.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.hash.Md5Helper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.PlayRequestSender;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

/**
 * Abstract because buildShareItems supplies the menu contents. Implementing UMShareListener lets
 * this object receive the callbacks for every share it starts.
 */
public abstract class HomeBaseShareDialog implements UMShareListener {
    public static final String TAG = HomeBaseShareDialog.class.getSimpleName();
    protected Activity activity;
    /**
     * A new dialog is created on each show. It is dismissed when a share starts, when saving
     * begins, or when cancel is clicked.
     */
    AlertDialog shareDialog;
    protected NiceVideo video;
    protected RecyclerAdapter adapter;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    /**
     * Created in show. shareWithTitle and onResult check it for null before requesting a bounty.
     */
    private SharePresenter thumbUpPresenter;
    /**
     * Created in show. saveVideo uses it without a null check, so saveVideo needs an earlier show.
     */
    protected PlayRequestSender videoDataRequest;

    public void show(Activity activity, NiceVideo video) {
        this.video = video;
        this.activity = activity;

        // The dialog is shown before its window content is set, and the custom layout then
        // replaces the default AlertDialog content.
        shareDialog = new AlertDialog.Builder(activity, R.style.ShareDialog).create();
        shareDialog.show();
        Window window = shareDialog.getWindow();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_homepage_share, null);
        window.setContentView(contentView);
        // Binding must come before initRecyclerView, which uses recyclerView.
        ButterKnife.bind(this, contentView);

        window.setWindowAnimations(R.style.HomePageShareWindow);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window uses a fixed 170dp height and full width, anchored at the bottom with the
        // share window animation style.
        params.height = (int) activity.getResources().getDimension(R.dimen.dimen_170dp);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        shareDialog.setOwnerActivity(activity);
        videoDataRequest = new PlayRequestSender();
        thumbUpPresenter = new SharePresenter();

        initRecyclerView();
    }

    /**
     * Rebinds every item, for example so icons pick up a changed thumb-up state from video.
     * adapter exists only after show.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Subclasses return the grid items. isClientVideo tells them whether the signed-in user
     * created this video, so they can vary the list for its creator.
     */
    protected abstract List<InKeHolderModel> buildShareItems(boolean isClientVideo);

    private void initRecyclerView() {
        boolean isClientVideo = false;
        // True only when a stored user exists and its uid equals the video's crtuid. With no
        // stored user it stays false.
        if (UserManager.getInstance().hasStoredUser() && UserManager.getInstance().getUser().getUid().equals(video.getCrtuid())) {
            isClientVideo = true;
        }
        adapter = new RecyclerAdapter(activity);
        adapter.setData(buildShareItems(isClientVideo));
        adapter.setHasStableIds(true);
        // Three columns, with vertical scrolling disabled so the grid stays fixed inside the 170dp
        // window.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    class RecyclerAdapter extends InkeBaseRecyclerAdapter {

        public RecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching it, so RecyclerView can add the view
            // itself.
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_homepage_share_child, parent, false));
        }

        class ViewHolder extends BaseRecycleViewHolder {
            @BindView(R.id.imgbtn_share)
            ImageView imgbtnShare;
            @BindView(R.id.txt_description)
            TextView txtDescription;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bindData(Object data, int position) {
                // Items that are not ShareMenuItem, or a missing video, leave a recycled item view
                // untouched.
                if (data != null && video != null && data instanceof ShareMenuItem) {
                    ShareMenuItem shareMenuItem = (ShareMenuItem) data;
                    imgbtnShare.setImageResource(shareMenuItem.getIconResId());
                    itemView.setOnClickListener(shareMenuItem.getClickListener());
                    // Every item's icon mirrors the video's thumb-up flag through its selected
                    // state.
                    imgbtnShare.setSelected(video.getThumbup());
                    // Explicit text takes priority. The resource id is used only when the text is
                    // null or empty.
                    if (TextUtils.isEmpty(shareMenuItem.getText())) {
                        txtDescription.setText(shareMenuItem.getTextResId());
                    } else {
                        txtDescription.setText(shareMenuItem.getText());
                    }
                }
            }
        }
    }

    /**
     * Posting waits until the queued layout work has run, so the child views exist. Each child
     * gets push_bottom_in with a staggered start, for example 20, 70 and 120 ms for children 0, 1
     * and 2.
     */
    protected void startItemAnimations() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        long startDelay = 20L;
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            Animation locationAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
                            if (locationAnimation != null) {
                                locationAnimation.setStartOffset(startDelay);
                                recyclerView.getChildAt(i).startAnimation(locationAnimation);
                                // The delay grows only when an animation actually loaded.
                                startDelay += 50;
                            }
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        shareDialog.dismiss();
    }


    // 分享视频
    protected void shareToPlatform(SHARE_MEDIA platform) {
        // Returns silently unless show has supplied both video and activity.
        if (video == null || activity == null) {
            return;
        }
        // WeChat chat and moments get a page share and other platforms get a video share. Both
        // report back to this listener.
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ShareUtil.shareVideoPage(activity, platform, video, this);
        } else {
            ShareUtil.shareVideo(activity, platform, video, this);
        }

        // The dialog closes after the share starts. Results still arrive here, because this
        // object, not the dialog, is the listener.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    public void shareWithTitle(SHARE_MEDIA platform) {
        // The template comes from app config. If it is null or empty, the method falls back to a
        // plain video share at the end.
        String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(vsTemplate)) {
            // The ${title} token becomes the video title. The ${videourl} token, together with the
            // one space before it, becomes the share url.
            String text = vsTemplate.replace("${title}", video.getTitle()).replace(" ${videourl}", ShareUtil.buildVideoShareUrl(video));
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = text;
            if (platform == SHARE_MEDIA.WEIXIN) {
                ShareUtil.shareEntityAsText(this.activity, platform, shareEntity, this);

            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                File imgFile;
                try {
                    // For moments, the cached cover image is posted with the text. Any exception
                    // in this block falls back to a text share.
                    imgFile = ImageLoader2.getCachedFile(Uri.parse(video.getPic()), activity);
                    ShareUtil.shareImageToWeixin(activity, text, imgFile);
                    if (video != null && thumbUpPresenter != null) {
                        // This path does not go through the listener, so success is recorded here
                        // at once with the image's local path. loadBounty receives false here,
                        // whereas onResult passes true.
                        recordShareResult(platform, "success", imgFile.getAbsolutePath());
                        thumbUpPresenter.loadBounty(video.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareUtil.shareEntityAsText(this.activity, platform, shareEntity, this);
                }
            } else {
                ShareUtil.shareVideo(activity, platform, video, this);
            }
        } else {
            ShareUtil.shareVideo(activity, platform, video, this);
        }
    }

    /**
     * Builds a report with the platform name, a state of "success", "fail" or "cancel", the cover
     * url, an optional local file path and a platform-specific link, then sends it through
     * UmengUtil. It reads video without a null check.
     */
    private void recordShareResult(SHARE_MEDIA media, String state, String localPath) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.platformName = media.toString();
        shareEntity.state = state;
        shareEntity.pic = video.getPic();
        shareEntity.shareFilePath = localPath;
        shareEntity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(video, media.toString());
        // The position label depends only on whether this instance is a VideoActionDialog.
        shareEntity.position = ((this instanceof VideoActionDialog) ? "\u4e09\u4e2a\u70b9" : "\u8f6c\u53d1\u56fe\u6807");

        UmengUtil.reportVideoShare(activity, video, shareEntity);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Every completed share is reported. A bounty is requested only for the two WeChat
        // platforms when a stored user exists.
        recordShareResult(share_media, "success", "");
        if ((share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN)
                && UserManager.getInstance().hasStoredUser() && video != null && thumbUpPresenter != null) {
            thumbUpPresenter.loadBounty(video.getVid(), true);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Shows the throwable's own message when it has one, otherwise the generic share-failure
        // string.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastHelper.show(throwable.getMessage());
        } else {
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }
        recordShareResult(share_media, "fail", "");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        recordShareResult(share_media, "cancel", "");
    }

    /**
     * Created lazily and reused across saves. The download's onStart also creates it if it is
     * still null.
     */
    private DownloadProgressDialog downloadDialog;

    public void saveVideo() {
        // Nothing happens when there is no video or the video id is empty.
        if (video != null && !TextUtils.isEmpty(video.getVid())) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (downloadDialog == null) {
                downloadDialog = new DownloadProgressDialog(activity);
            }
            // A dialog still showing from an earlier save is dismissed before progress restarts.
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            downloadDialog.startProgress();
            downloadDialog.show();
            // Requests the playable address. On success the body's data field is cast to the url
            // string and handed to downloadVideoFile.
            videoDataRequest.sendPlayStart(video.getVid(), video.getPlfrom(), "dw", new JsonResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    if (response.body() != null) {
                        BaseEntityData data = (BaseEntityData) response.body();
                        String url = (String) data.data;
                        downloadVideoFile(url);
                    }
                }

                @Override
                public void handleFailure(Response response) {
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    ToastHelper.show(AppUtils.getString(R.string.common_save_fail));
                }
            });
        }
    }

    private void downloadVideoFile(final String url) {
        // Only urls starting with "http" go on. Anything else, including null, closes the progress
        // dialog and shows the save-failed toast.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (video != null && !TextUtils.isEmpty(video.getVid())) {
                // The file is saved in the public DCIM/Camera folder, named by the MD5 of the
                // video id plus ".mp4". Saving the same video again therefore targets the same
                // file.
                String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        .concat("/Camera");
                // The tag and the cache key both equal the video id. IF_NONE_CACHE_REQUEST
                // delivers a cached response through onCacheSuccess when one exists, and only
                // otherwise goes to the network.
                GetRequest<File> cacheKey = OkGo.<File>get(url).tag(video.getVid()).cacheKey(video.getVid());
                cacheKey.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).execute(new FileCallback(basePath,
                        Md5Helper.md5String(video.getVid()).concat(".mp4")) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (activity != null && response != null) {
                            // A media scan plus the scan broadcast make the saved file visible to
                            // gallery apps.
                            MediaScannerConnection.scanFile(activity, new String[]{response.body().getAbsolutePath()}, null, null);
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(response.body().getAbsolutePath()))));
                        }
                        if (response.body() != null) ToastHelper.show(AppUtils.getString(R.string.common_save_video_success_to_file
                                , Environment.DIRECTORY_DCIM.concat("/Camera")));
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        if (downloadDialog == null) {
                            downloadDialog = new DownloadProgressDialog(activity);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<File> response) {
                        super.onCacheSuccess(response);
                        // A cache hit shows the same success message but runs no media scan.
                        if (response.body() != null) ToastHelper.show(AppUtils.getString(R.string.common_save_video_success_to_file
                                , Environment.DIRECTORY_DCIM.concat("/Camera")));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        ToastHelper.show(AppUtils.getString(R.string.common_save_fail));
                    }

                    @Override
                    public void onFinish() {
                        // Runs after a success, a cache hit or an error, and closes the progress
                        // dialog in every case.
                        super.onFinish();
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (downloadDialog != null) {
                            // fraction runs from 0 to 1. At 5% only the text updates. At 20% the
                            // bar is set to 20. At 35%, if the dialog is still running,
                            // resetProgress is called first and then setProgress(35).
                            float percent = progress.fraction * 100f;
                            if (percent >= 30f && downloadDialog.isRunning()) {
                                downloadDialog.resetProgress();
                            }
                            if (percent >=10f ) {
                                downloadDialog.setProgress(percent);
                            }
                            downloadDialog.setProgressText(percent);
                        }
                    }
                });
            } else {
                ToastHelper.show(AppUtils.getString(R.string.common_save_fail));
            }
        } else {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            ToastHelper.show(AppUtils.getString(R.string.common_save_fail));
        }
    }

}
