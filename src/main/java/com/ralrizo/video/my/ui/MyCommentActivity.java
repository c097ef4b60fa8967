/*
 * Shows the signed-in user's own comments by hosting an author comment fragment for that user's
 * uid, under a title bar with a back button. The lifecycle overrides handle two shared players.
 * The author-page player is stopped when the screen is finishing and paused when it is only
 * hidden. The playback manager is stopped and its controller cleared on finish, paused on restart,
 * and released after the favorite request returns.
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
import com.ralrizo.video.author.fragment.AuthorCommentFragment;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.swipelayout.SwipeBackActivity;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.AuthorPagePlayer;

public class MyCommentActivity extends SwipeBackActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts);
        // Must run before initTitle, which reads the bound titleTv.
        ButterKnife.bind(this);
        initTitle();
        showCommentFragment();
    }

    private void initTitle() {
        titleTv.setText(R.string.my_comment);
    }

    private void showCommentFragment() {
        String uid = UserManager.getInstance().getUser().getUid();
        AuthorCommentFragment fragment = AuthorCommentFragment.newInstance(uid);
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost of that change not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (AuthorPagePlayer.getInstance().isComponentActive()) {
                AuthorPagePlayer.getInstance().stop();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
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
        // While the player is not idle the back press is swallowed, so the user stays on this
        // screen.
        if (PlaybackManager.getInstance().isPlayerIdle()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code and data are ignored.
        if (requestCode == AuthorActivity.sRequestCodeFavorite) {
           PlaybackManager.getInstance().release();
        }
    }
}
