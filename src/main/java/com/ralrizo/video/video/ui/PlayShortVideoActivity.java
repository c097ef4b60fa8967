/*
 * Swipe-back activity that hosts a single AuthorShortVideoFragment and hands it the launching
 * intent's extras. Depending on the start method, those extras carry either a "tab_info"
 * TabInfoItem or a "video_feed" VideoFeedParam. onCreate sets the layout, makes the status bar
 * transparent, acquires the wake lock and then adds the fragment.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.base.ui.swipelayout.SwipeBackActivity;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.video.entity.VideoFeedParam;

public class PlayShortVideoActivity extends SwipeBackActivity {
	public static void startWithTabItem(Context context, TabInfo.TabInfoItem tabInfoItem) {
		Intent intent = new Intent(context, PlayShortVideoActivity.class);
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("tab_info", tabInfoItem);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void start(Context context, VideoFeedParam videoFeedParam) {
		Intent intent = new Intent(context, PlayShortVideoActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_feed", videoFeedParam);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startWithTransition(Activity context, View transitionView, VideoFeedParam videoFeedParam) {
		// The window scales up from the centre of transitionView, starting at size 0 by 0.
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(transitionView, transitionView.getWidth() / 2,
				transitionView.getHeight() / 2, 0, 0);
		Intent intent = new Intent(context, PlayShortVideoActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_feed", videoFeedParam);
		intent.putExtras(bundle);
		ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
	}

	/**
	 * Leaving the body empty stops the base class from applying its own enter animation.
	 */
	@Override
	protected void overrideEnterAnimation() {
		// No slide-in, so the scale-up from startWithTransition stays in effect.
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_short_video);
		setupStatusBar();
		initWakeLock();
		showAuthorFragment();
		setupViews();
	}

	private void showAuthorFragment() {
		// Passes null extras when there is no intent; commitAllowingStateLoss lets the commit go
		// through even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, AuthorShortVideoFragment.newInstance(getIntent() == null ? null :
				getIntent().getExtras())).commitAllowingStateLoss();
	}

	private void setupViews() {

	}

	protected void setupStatusBar() {
		StatusBarHelper.setTransparent(this, null);
	}
}
