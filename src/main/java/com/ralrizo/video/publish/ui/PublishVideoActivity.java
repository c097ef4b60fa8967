/*
 * Lets the user title and upload a local video passed in the intent. The clip plays looped while
 * its duration and size are shown. Tapping the send bar, when logged in and with a title, hands
 * the LocalVideoInfo to a PublishController that reports back through the PublishLabelCallback
 * methods. Progress fills the bar; success shows a message and then opens the upload list, each
 * step 500 ms apart through ActivityHandler, and failure shows a toast and unlocks the inputs.
 * onStop decides whether the player is released or kept in background play.
 */
package com.ralrizo.video.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.common.view.TextProgressBar;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.publish.controller.PublishController;
import com.ralrizo.video.publish.entity.PublishVideoLabel;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.upload.ui.MyUpLoadListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Passed to PublishController as its callback in loadVideoInfo.
 */
public class PublishVideoActivity extends TtkSwipeBackActivity implements PublishLabelCallback {
    private static final String tag = PublishVideoActivity.class.getSimpleName();
    /**
     * Extra key for the LocalVideoInfo that start puts in the intent and loadVideoInfo reads.
     */
    public static final String videoInfoKey = "video_info_key";

    @BindView(R.id.title_back_btn) ImageView titleBackBtn;
    @BindView(R.id.title_tv) TextView titleTv;
    @BindView(R.id.title_right_btn) TextView titleRightBtn;
    @BindView(R.id.publish_TTKVideoView) TTKVideoView publishTTKVideoView;
    @BindView(R.id.publish_video_scroll)
    ScrollView publishVideoScroll;
    @BindView(R.id.publish_video_info)
    TextView publishVideoInfo;
    @BindView(R.id.publish_edit_text) EditText publishEditText;
    @BindView(R.id.publish_video_send_progressBar)
    TextProgressBar publishVideoSendProgressBar;
    @BindView(R.id.publish_video_tip) TextView publishVideoTip;

    /**
     * Set by onBackPressed and read in onStop.
     */
    private boolean backPressed;
    private PublishController publisher;
    private LocalVideoInfo videoInfo;
    /**
     * Created only when the intent carries a video; it spaces out the success steps.
     */
    private ActivityHandler handler;

    /**
     * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, LocalVideoInfo photoInfo) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(videoInfoKey, photoInfo);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        ButterKnife.bind(PublishVideoActivity.this);

        initViews();
        initWakeLock();
        // The intent is read last, after the views are bound.
        loadVideoInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // backPressed is set before super.onBackPressed finishes the activity, so leaving by back,
        // like finishing after a publish, always releases the player. Otherwise the clip keeps
        // playing in the background when that is enabled.
        if (backPressed || isFinishing() || !publishTTKVideoView.isBackgroundPlayEnabled()) {
            publishTTKVideoView.stopPlayback();
            publishTTKVideoView.release(true);
            publishTTKVideoView.stopBackgroundPlay();
        } else {
            publishTTKVideoView.enterBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a queued step from running after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews() {
        titleTv.setText(R.string.publish_video);
        titleRightBtn.setVisibility(View.GONE);
        // Removes focus from the title field at start.
        publishEditText.clearFocus();
    }

    private void loadVideoInfo() {
        Intent intent = this.getIntent();
        // Without the extra nothing is set up, and handler, controller and videoInfo stay null.
        if (intent != null && intent.getParcelableExtra(videoInfoKey) != null) {
            handler = new ActivityHandler(this);
            videoInfo = intent.getParcelableExtra(videoInfoKey);
            publisher = new PublishController(this);
            // A non-positive stored duration shows zero for both duration and size until the
            // player reports the real duration.
            if (videoInfo.duration > 0) {
                showVideoDetail(videoInfo.duration, videoInfo.size);
            } else {
                showVideoDetail(Long.valueOf(0), Long.valueOf(0));
            }
            setupPlayer(videoInfo.path);
        }
    }

    private void showVideoDetail(long duration, long size) {
        String durText = TimeFormatter.formatDuration(duration);
        // Converts bytes to megabytes, for example 5,242,880 bytes gives 5,242,880 / 1,048,576 =
        // 5.0.
        Double sizeMb = size / new Double(1024 * 1024);
        publishVideoInfo.setText(AppUtils.getString(R.string.publish_video_detail, durText, sizeMb));
    }

    private void setupPlayer(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            // The native player libraries are loaded before the path is set.
            IjkMediaPlayer.loadLibrariesOnce(null);
            publishTTKVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Once the clip is prepared, the player's own duration replaces the stored one
                    // in the detail line.
                    long duration = mp.getDuration();
                    showVideoDetail(duration, videoInfo.size);
                    publishTTKVideoView.start();
                }
            });

            publishTTKVideoView.setLooping(true);
            publishTTKVideoView.setVideoPath(videoPath);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress is capped at 99 so the bar reaches 100 only in onPublishResult; a reported 100
        // is ignored here.
        if (publishVideoSendProgressBar != null && progress <= 99) {
            publishVideoSendProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onPublishResult(String videoPath, String toVid) {
        // On success the bar is enabled and filled, and MSG_PUBLISH_SUCCESS follows 500 ms later.
        publishVideoSendProgressBar.setEnabled(true);
        publishVideoSendProgressBar.setProgress(100);
        handler.sendEmptyMessageDelayed(ActivityHandler.MSG_PUBLISH_SUCCESS, TimeUnit.MILLISECONDS.toMillis(500));
    }

    /**
     * Shows the success text and queues MSG_EXIT 500 ms later, so the upload list opens about 500
     * + 500 = 1000 ms after the result.
     */
    public void showPublishSuccess() {
        publishVideoSendProgressBar.setText(getResources().getString(R.string.common_publish_success));
        handler.sendEmptyMessageDelayed(ActivityHandler.MSG_EXIT, TimeUnit.MILLISECONDS.toMillis(500));
    }

    @Override
    public void onPublishFailed(String errorMsg) {
        ToastHelper.show(errorMsg);
        publishEditText.setEnabled(true);
        publishVideoSendProgressBar.setEnabled(true);
    }

    @Override
    public void onPublishLabelsLoaded(ArrayList<PublishVideoLabel> data) {
        if (ListUtils.isEmpty(data)) return;
    }

    /**
     * Opens the upload list and closes this screen.
     */
    private void openUploadList() {
        MyUpLoadListActivity.start(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so onStop sees it.
        backPressed = true;
        super.onBackPressed();
    }

    @OnClick({
            R.id.title_back_btn,
            R.id.publish_video_send_progressBar,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.publish_video_send_progressBar:
                // Logged-out taps go to login instead of uploading.
                if (isLoggedIn()) {
                    submitVideo();
                } else {
                    MainLoginActivity.startLoginIfNeeded(this);
                }
                break;
        }
    }

    private void submitVideo() {
        String videoTitle = publishEditText.getText().toString();
        // An empty title blocks the upload with a toast.
        if (TextUtils.isEmpty(videoTitle)) {
            ToastHelper.show(AppUtils.getString(R.string.publish_video_title_tip));
            return;
        }

        // The edit text and bar are disabled so a second tap cannot publish again. A failed
        // upload enables both again, and success the bar.
        publishEditText.setEnabled(false);
        hideKeyboard(PublishVideoActivity.this);

        publishVideoSendProgressBar.setEnabled(false);

        // The typed title is written into the intent's LocalVideoInfo before publishing.
        videoInfo.title = videoTitle;
        publisher.publish(videoInfo);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive.
     */
    static class ActivityHandler extends Handler {
        public static final int MSG_PUBLISH_SUCCESS = 1;
        public static final int MSG_EXIT = 2;

        private WeakReference<PublishVideoActivity> activityRef;

        ActivityHandler(PublishVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity has been collected is dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_PUBLISH_SUCCESS:
                    activityRef.get().showPublishSuccess();
                    break;
                case MSG_EXIT:
                    activityRef.get().openUploadList();
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
