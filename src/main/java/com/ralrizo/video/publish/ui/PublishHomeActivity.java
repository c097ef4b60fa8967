/*
 * Builds a post from typed text plus either a set of picked pictures or one local video, hands it
 * to PublishController and closes. Picking a video starts LocalVideoActivity with request code
 * 204, and its result swaps the picker icons for a looping preview. Any other result that carries
 * data is read as a Matisse image pick and fills a five-column grid through MediaPreviewAdapter.
 * updateSendButtonState reads the text, the adapter's data and the video frame's visibility, so
 * each path that changes one of them calls it again. The adapter and controller are created in
 * scheduleKeyboardShow, which onCreate runs right after initViews.
 */
package com.ralrizo.video.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.MatisseHelper;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.publish.controller.PublishController;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;
import com.ralrizo.video.video.adapter.MediaPreviewAdapter;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Receives picture removals from the grid through OnItemRemovedListener, registered in
 * initMediaPreview.
 */
public class PublishHomeActivity extends TtkSwipeBackActivity implements MediaPreviewAdapter.OnItemRemovedListener {
    public static final String publishInfoKey = "publish_info_key";

    @BindView(R.id.title_back_btn) ImageView titleBackBtn;
    @BindView(R.id.title_close_btn) TextView titleCloseBtn;
    @BindView(R.id.title_tv) TextView titleTv;
    @BindView(R.id.title_right_btn) TextView titleRightBtn;
    @BindView(R.id.title_right_image) ImageView titleRightImage;
    @BindView(R.id.title_right_tv) TextView titleRightTv;
    @BindView(R.id.title_right_layout) RelativeLayout titleRightLayout;
    @BindView(R.id.title_right_tv_2) TextView titleRightTv2;
    @BindView(R.id.title_right_layout_2) RelativeLayout titleRightLayout2;
    @BindView(R.id.title_fl_root_view) FrameLayout titleFlRootView;
    @BindView(R.id.public_home_et) EditText publicHomeEt;
    @BindView(R.id.public_home_line_top) View publicHomeLineTop;
    @BindView(R.id.public_home_line_bottom) View publicHomeLineBottom;
    @BindView(R.id.publish_home_video_view) TTKVideoView publishHomeVideoView;
    @BindView(R.id.iv_select_video) ImageView ivSelectVideo;
    @BindView(R.id.iv_select_pic) ImageView ivSelectPic;
    @BindView(R.id.rv_media_preview) RecyclerView rvMediaPreview;
    @BindView(R.id.fl_publish_home_video_view) FrameLayout flPublishHomeVideoView;

    private PublishController publisher;
    /**
     * Video taken from the 204 result; it is null before a pick and after the delete icon is
     * tapped, and publish() fills it with picture paths when it is still null.
     */
    private LocalVideoInfo selectedVideo;
    /**
     * Picture file paths from the last Matisse result, in the order the grid shows them; null
     * until pictures are picked.
     */
    List<String> selectedPaths;
    MediaPreviewAdapter mediaAdapter;
    /**
     * Holds the delayed keyboard timer so onDestroy can cancel it if the screen closes within 300
     * ms.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void initMediaPreview() {
        mediaAdapter = new MediaPreviewAdapter(this);
        rvMediaPreview.setAdapter(mediaAdapter);
        mediaAdapter.setListener(this);
        // Five columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvMediaPreview.setLayoutManager(layoutManager);
    }

    /**
     * Starts the screen with an empty extras bundle; a non-Activity context has no task to join,
     * so Android requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishHomeActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_home);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(PublishHomeActivity.this);
        initViews();
        scheduleKeyboardShow();
    }

    private void initViews() {
        titleTv.setText(R.string.common_editor);
        ViewUtils.setVisibility(titleRightImage, View.VISIBLE);
        titleRightImage.setImageResource(R.drawable.send_selector);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRightImage.getLayoutParams();
        // The send icon is sized to 54 by 20 dp, converted to pixels for the current screen
        // density, and CENTER_CROP fills that box.
        layoutParams.width = DensityUtils.dp2px(this, 54.0F);
        layoutParams.height = DensityUtils.dp2px(this, 20.0F);
        titleRightImage.setLayoutParams(layoutParams);
        titleRightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // hide video view
        ViewUtils.setVisibility(flPublishHomeVideoView, View.GONE);
        // Playback starts as soon as a path is prepared, so setting a path in onActivityResult is
        // enough to show a running, looping preview.
        publishHomeVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                PublishHomeActivity.this.publishHomeVideoView.start();
            }
        });

        publishHomeVideoView.setLooping(true);

        publicHomeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates the send button.
                updateSendButtonState();
            }
        });
    }

    // The send button is active once there is text, picked media or a video.
    protected void updateSendButtonState() {
        String content = publicHomeEt.getText().toString();
        boolean hasMedia = !ListUtils.isEmpty(mediaAdapter.getData());
        // A video counts only through its frame being visible, not through selectedVideo; for
        // example empty text, no pictures and a visible frame still select the button.
        boolean hasVideo = flPublishHomeVideoView.getVisibility() == View.VISIBLE;
        int contentLength = content.length();
        titleRightImage.setSelected(contentLength > 0 || hasMedia || hasVideo);
    }

    private void scheduleKeyboardShow() {
        // Built with null rather than a callback, unlike the video screen; this screen finishes
        // right after handing off the post.
        publisher = new PublishController(null);
        // The adapter must exist before updateSendButtonState runs, since that method reads its
        // data.
        initMediaPreview();
        // Waits 300 ms, then shows the keyboard for the text field on the main thread.
        Subscription subscription = Observable.timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aVoid) {
                        PublishHomeActivity.this.showKeyboard(PublishHomeActivity.this, publicHomeEt);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 204 is the request code used when launching LocalVideoActivity.
        if (requestCode == 204) {
            if (data != null) {
                ViewUtils.setVisibility(ivSelectVideo, View.GONE);
                ViewUtils.setVisibility(ivSelectPic, View.GONE);
                ViewUtils.setVisibility(rvMediaPreview, View.GONE);
                ViewUtils.setVisibility(flPublishHomeVideoView, View.VISIBLE);
                selectedVideo = data.getParcelableExtra("local_video_key");
                // The player is released before the new path is set so a previous clip does not
                // keep playing.
                publishHomeVideoView.release(true);
                if (selectedVideo != null && !TextUtils.isEmpty(selectedVideo.path))
                    publishHomeVideoView.setVideoPath(selectedVideo.path);
                updateSendButtonState();
            }
        } else if (data != null) {
            ViewUtils.setVisibility(ivSelectVideo, View.GONE);
            ViewUtils.setVisibility(ivSelectPic, View.GONE);
            ViewUtils.setVisibility(flPublishHomeVideoView, View.GONE);
            ViewUtils.setVisibility(rvMediaPreview, View.VISIBLE);
            // The grid shows the content Uris while selectedPaths keeps file paths for the upload.
            List<Uri> matissePaths = Matisse.obtainResult(data);
            selectedPaths = Matisse.obtainPathResult(data);
            mediaAdapter.setImages(matissePaths);
            updateSendButtonState();
        }
    }

    /**
     * True once a non-empty picture list has been picked.
     */
    public boolean hasSelectedPics() {
        return !ListUtils.isEmpty(selectedPaths);
    }

    @OnClick({
            R.id.iv_select_video, R.id.iv_select_pic, R.id.iv_delete_video,
            R.id.title_back_btn, R.id.title_right_image, R.id.publish_home_video_view
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_video:
                hideKeyboard(this);
                // The result comes back in onActivityResult under code 204.
                startActivityForResult(new Intent(this, LocalVideoActivity.class), 204);
                break;
            case R.id.iv_select_pic:
                hideKeyboard(this);
                // The picker is launched from this activity, so its result also lands in
                // onActivityResult.
                MatisseHelper.openImagePicker(this);
                break;
            case R.id.iv_delete_video:
                // Removing the video brings the pickers back, hides the frame and fully stops the
                // player.
                ViewUtils.setVisibility(ivSelectVideo, View.VISIBLE);
                ViewUtils.setVisibility(ivSelectPic, View.VISIBLE);
                ViewUtils.setVisibility(flPublishHomeVideoView, View.GONE);
                selectedVideo = null;
                if (publishHomeVideoView != null) {
                    publishHomeVideoView.stopPlayback();
                    publishHomeVideoView.release(true);
                    publishHomeVideoView.stopBackgroundPlay();
                }
                updateSendButtonState();
                break;
            case R.id.title_back_btn:
                hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.title_right_image:
                // Only logged-in users reach publish(); its own empty check still matters because
                // a selected state on the icon does not block clicks.
                if (isLoggedIn()) {
                    publish();
                } else {
                    MainLoginActivity.startLoginIfNeeded(this);
                }
                break;
        }
    }

    public List<String> getPicPaths() {
        // Returns a fresh list, empty when nothing was picked and never null.
        List<String> picPaths = new ArrayList<>();
        if (!ListUtils.isEmpty(selectedPaths)) {
            picPaths.addAll(selectedPaths);
        }
        return picPaths;
    }

    private void publish() {
        String content = publicHomeEt.getText().toString();
        // With no pictures, no text and no video path there is nothing to send: a toast is shown
        // and the screen stays open.
        if (!hasSelectedPics() && TextUtils.isEmpty(content)
                && (selectedVideo == null || TextUtils.isEmpty(selectedVideo.path))) {
            ToastHelper.show(AppUtils.getString(R.string.common_publish_empty));
            return;
        }
        // A picture or text post has no video, so a blank LocalVideoInfo carries the picture
        // paths; when a video was chosen, picPaths is not set.
        if (selectedVideo == null) {
            selectedVideo = new LocalVideoInfo();
            selectedVideo.picPaths = getPicPaths();
        }

        // The text field is locked while the post is handed off.
        publicHomeEt.setEnabled(false);
        hideKeyboard(PublishHomeActivity.this);

        // The title is set on both paths, including a picture-only post whose text may be empty.
        selectedVideo.title = content;
        selectedVideo.cmtvid = "";
        selectedVideo.uptype = "1";

        // The screen closes right after handing the post to the controller; no result is awaited
        // here.
        publisher.publish(selectedVideo);
        hideKeyboard(this);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the preview while the screen is not visible.
        if (publishHomeVideoView != null) {
            publishHomeVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard(PublishHomeActivity.this);
        // clear drops the pending timer, and unsubscribe makes the set cancel anything added
        // later.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions.unsubscribe();
        }
        if (publishHomeVideoView != null) {
            publishHomeVideoView.stopPlayback();
            publishHomeVideoView.release(true);
            publishHomeVideoView.stopBackgroundPlay();
        }
    }

    @Override
    public void onItemRemoved(int index) {
        // The grid's pictures stand in the order of selectedPaths, which the post sends.
        selectedPaths.remove(index);
        List<InKeHolderModel> list = mediaAdapter.getData();
        // A single remaining entry means the last picture went: the grid empties and both pickers
        // come back.
        if (list.size() == 1) {
            mediaAdapter.clear();
            ViewUtils.setVisibility(ivSelectVideo, View.VISIBLE);
            ViewUtils.setVisibility(ivSelectPic, View.VISIBLE);
            ViewUtils.setVisibility(rvMediaPreview, View.GONE);
            updateSendButtonState();
        }
        // a full grid lost an item: bring back the "add more" cell at the end
        if (list.size() == 8 &&
                list.get(7).getType() != MediaPreviewAdapter.addMoreType) {
            // The add-more cell is appended after the eighth entry.
            InKeHolderModel newItem = new InKeHolderModel();
            newItem.setType(MediaPreviewAdapter.addMoreType);
            mediaAdapter.add(newItem);
        }
    }

}
