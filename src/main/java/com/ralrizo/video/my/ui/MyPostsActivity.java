/*
 * Shows the signed-in user's own posts by putting an AuthorPostFragment for that user's uid into
 * R.id.container, and ties the shared AuthorPagePlayer and PlaybackManager singletons to this
 * activity's lifecycle. onCreate binds views, sets the title and adds the fragment. Later
 * callbacks pause, stop or release playback depending on whether the activity is finishing. Back
 * presses are ignored while the playback manager is not idle.
 */
package com.ralrizo.video.my.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.fragment.AuthorPostFragment;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.swipelayout.SwipeBackActivity;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.AuthorPagePlayer;

public class MyPostsActivity extends SwipeBackActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, MyPostsActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts);
        // Binding has to follow setContentView so title_tv exists, and precede initTitle, which
        // reads titleTv.
        ButterKnife.bind(this);
        initTitle();
        loadPostsFragment();
    }

    private void initTitle() {
        titleTv.setText(R.string.my_posting);
    }

    private void loadPostsFragment() {
        AuthorPostFragment authorPostFragment = AuthorPostFragment
                .newInstance(UserManager.getInstance().getUser().getUid());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, authorPostFragment).commitAllowingStateLoss();
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Author-page playback is stopped and its requests cancelled only when the activity is
        // going away for good, not on an ordinary pause.
        if (isFinishing()) {
            if (AuthorPagePlayer.getInstance().isPlaying()) {
                AuthorPagePlayer.getInstance().stopAndCancelRequests();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the activity is only hidden, the author player is paused so it can resume; if
        // finishing, the playback manager is stopped and its controller cleared.
        if (!isFinishing()) {
            AuthorPagePlayer.getInstance().pause();
        } else {
            PlaybackManager.getInstance().stop();
            PlaybackManager.getInstance().clearController();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlaybackManager.getInstance().pause();
    }

    @Override
    public void onBackPressed() {
        // While the player is not idle the back press is swallowed and nothing happens.
        if (PlaybackManager.getInstance().isPlayerIdle()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the request tagged with AuthorActivity.sRequestCodeFavorite releases the
        // playback manager; other results leave it alone.
        if (requestCode == AuthorActivity.sRequestCodeFavorite) {
            PlaybackManager.getInstance().release();
        }
    }
}
