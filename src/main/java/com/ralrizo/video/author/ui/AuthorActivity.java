/*
 * An activity that hosts AuthorMainFragment for the author uid passed in the intent extra. The
 * static launchers stop a video player before opening the page. The lifecycle hooks pause, stop or
 * release the shared playback singletons as the page is hidden, finished or returned to. A
 * high-priority event subscriber takes VideoSectionHeader events for itself and turns them into a
 * back press.
 */
package com.ralrizo.video.author.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.video.api.AuthorPagePlayer;
import com.ralrizo.video.video.api.DefaultPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorActivity extends TtkSwipeBackActivity {


    public static final int REQUEST_CODE_REFRESH = 1001;
    public static final int REQUEST_CODE_PLAY = 1002;
    /**
     * These request codes are mutable statics, unlike the two final ones above, and
     * onActivityResult compares against whatever values they hold then.
     */
    public static int sRequestCodeHome = 38;
    public static int sRequestCodeFavorite = 39;
    private static final String EXTRA_OUID = "ouid";
    private String authorUid;

    public static void start(Context context, String ouid) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra(EXTRA_OUID, ouid);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, as only an Activity offers startActivityForResult, so a
     * non-Activity context throws ClassCastException.
     */
    public static void startForResult(Context context, String ouid, int requestCode) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra(EXTRA_OUID, ouid);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The player linked to this video is stopped, and the page opens for the video's creator uid.
     */
    public static void startFromVideo(Context context, NiceVideo video, int requestCode) {
        DefaultPlayer.getInstanceFor(video).stop();
        startForResult(context, video.getCrtuid(), requestCode);
    }

    public static void startAndReleasePlayer(Context context, String uid, int requestCode) {
        DefaultPlayer.getInstance().stop();
        startForResult(context, uid, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);

        ButterKnife.bind(this);
        initWakeLock();

        // A missing extra gives a null uid, which goes to the fragment unchanged.
        authorUid = getIntent().getStringExtra(EXTRA_OUID);
        AuthorMainFragment authorMainFragment = AuthorMainFragment.newInstance(authorUid);

        // commitAllowingStateLoss lets the fragment be added even if the state has already been
        // saved, at the cost of losing that transaction on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, authorMainFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The author page player is stopped only when the activity is really closing, not when it
        // is just covered.
        if (isFinishing()) {
            if (AuthorPagePlayer.getInstance().isPlaying())
                AuthorPagePlayer.getInstance().stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the activity is finishing, the shared playback manager is stopped and its
        // controller cleared. Otherwise the author page player is only paused, so it can carry on
        // later.
        if (isFinishing()) {
            PlaybackManager.getInstance().stop();
            PlaybackManager.getInstance().clearController();
        } else {
            AuthorPagePlayer.getInstance().pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlaybackManager.getInstance().pause();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the playback manager reports its player as not idle.
        if (PlaybackManager.getInstance().isPlayerIdle()) {
            super.onBackPressed();
        }
    }

    /**
     * Priority 1 on the posting thread makes this subscriber run before lower-priority ones.
     * EventBus only allows cancelEventDelivery from a POSTING handler, and the cancel keeps those
     * other subscribers from getting the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onDataSynEvent(VideoSectionHeader event) {
        org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks are separate ifs, so if two request codes were ever equal, both actions would
        // run.
        if (requestCode == REQUEST_CODE_REFRESH) {
            ListPlaybackManager.getInstance().resume();
        }
        if (requestCode == sRequestCodeHome) {
            ListPlaybackManager.getInstance().release();
        }
        if (requestCode == sRequestCodeFavorite) {
            PlaybackManager.getInstance().release();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarHelper.setTransparent(this, null);
    }

    /**
     * Returns the uid read from the launch intent in onCreate, which is null before onCreate has
     * run.
     */
    public String getAuthorUid() {
        return authorUid;
    }
}
