/*
 * Hosts a single VideoDetailFragment in a fullscreen window with a transparent background, and
 * passes nearly every event on to it. The static launchers put a NiceVideo, a cid, a vid and a
 * list position into the Intent. onCreate copies them into the fragment's argument Bundle and adds
 * the fragment to R.id.container. Lifecycle steps, activity results, the back key and an EventBus
 * event are then forwarded to the fragment, so the fragment field must be set in onCreate before
 * any of them run.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.video.entity.ReplyAuthor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailActivity extends TtkSwipeBackActivity {

    private static final String KEY_LIST_POSITION = "listPosition";
    public static final String KEY_NICE_VIDEO = "nice_video";
    public static final String KEY_CID = "cid";
    public static final String KEY_VID = "vid";

    boolean disabled = false;

    public static void start(Context context, NiceVideo niceVideo) {
        // Passes an empty cid, so the fragment receives "" rather than null.
        startWithCid(context, niceVideo, "");
    }

    public static void startAtListPosition(Context context, NiceVideo niceVideo) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDetailActivity.class);
        intent.putExtra(KEY_NICE_VIDEO, niceVideo);
        // The list position is fixed at 1, and no cid extra is added, so onCreate reads a null
        // cid.
        intent.putExtra(KEY_LIST_POSITION, 1);
        context.startActivity(intent);
    }

    public static void startWithCid(Context context, NiceVideo niceVideo, String cid) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDetailActivity.class);
        intent.putExtra(KEY_NICE_VIDEO, niceVideo);
        intent.putExtra(KEY_CID, cid);
        context.startActivity(intent);
    }

    public static void startByVid(Context context, String vid, String cid, int listPosition) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDetailActivity.class);
        // No NiceVideo extra is added here, so the fragment gets a null snapshot and has only the
        // vid to work from.
        intent.putExtra(KEY_VID, vid);
        intent.putExtra(KEY_CID, cid);
        intent.putExtra(KEY_LIST_POSITION, listPosition);
        context.startActivity(intent);
    }

    /**
     * The empty body replaces the base class's status-bar setup; onCreate makes the window
     * fullscreen instead.
     */
    @Override
    protected void setStatusBar() {

    }

    VideoDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags and background are set before super.onCreate and setContentView, so the first
        // layout already draws fullscreen over a transparent (color 0) background.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_detail_v2);

        findViewById(R.id.container);

        NiceVideo mSnapshot = (NiceVideo) getIntent().getSerializableExtra(KEY_NICE_VIDEO);
        String mcid = getIntent().getStringExtra(KEY_CID);
        String vid = getIntent().getStringExtra(KEY_VID);
        int listPosition = getIntent().getIntExtra(KEY_LIST_POSITION, 0);
        fragment = new VideoDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_NICE_VIDEO, mSnapshot);
        // The cid is stored under "mcid", not under KEY_CID, so the fragment has to read that key.
        bundle.putSerializable("mcid", mcid);
        bundle.putSerializable(KEY_VID, vid);
        bundle.putSerializable(KEY_LIST_POSITION, listPosition);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from stopped, so playback resumes after
        // onStop's onPageLeave and not on first start.
        fragment.resumePlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The video is released only when the activity is really closing; an ordinary pause keeps
        // it for onRestart.
        if (isFinishing()) {
            fragment.releaseVideo();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        fragment.onPageLeave();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        fragment.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, is offered to the fragment. If onBackKey
        // returns true the key is consumed; otherwise normal key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && fragment.onBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void stopPlayback() {
        fragment.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if handleBack finishes
        // it.
        fragment.handleBack();
    }


    /**
     * Priority 2 puts this subscriber ahead of lower-priority ones for VideoSectionHeader.
     * cancelEventDelivery is allowed only in POSTING mode, and it stops those lower-priority
     * subscribers before the back action runs.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onDataSynEvent(VideoSectionHeader video) {
        org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(video);
        onBackPressed();
    }

    public void updateVideo(NiceVideo video) {
        fragment.switchVideo(video);
    }

    public void updateEntity(ReplyAuthor replyAuthor, String url) {
        fragment.replyTo(replyAuthor, url);
    }

    public boolean isEnabled() {
        return !disabled;
    }
}
