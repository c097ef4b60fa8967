/*
 * Horizontal two-page host: page 0 is a short video feed fragment built from the launch extras,
 * and page 1 is an author fragment. The page listener pauses the feed or sets its page mode as
 * pages change, and a drag held at rest on page 0 is treated as a back press. An IntValueEvent
 * selects a page. Back moves from the author page to the feed, then collapses the comment sheet,
 * and otherwise leaves the feed and finishes.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.author.fragment.TinyVideoAuthorFragment;
import com.ralrizo.video.base.TtkBaseActivity;
import com.ralrizo.video.base.ui.base.BaseFragment;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.base.ui.viewpager.HorizontalViewPager;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.video.entity.VideoFeedParam;
import com.ralrizo.video.video.event.IntValueEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoActivity extends TtkBaseActivity {
	/**
	 * Page indices, matching the adapter positions in getItem.
	 */
	public static final int TAB_SHORT_VIDEO = 0;
	public static final int TAB_AUTHOR = 1;
	@BindView(R.id.short_video_horizontal_view_page)
	HorizontalViewPager shortVideoHorizontalViewPage;
	private ShortVideoFragment shortVideoFragment;
	private TinyVideoAuthorFragment authorFragment;
	/**
	 * True only while the last reported scroll state is DRAGGING.
	 */
	private boolean isDragging = false;

	public static void startWithTabItem(Context context, TabInfo.TabInfoItem tabInfoItem) {
		Intent intent = new Intent(context, ShortVideoActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("tab_info", tabInfoItem);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void start(Context context, VideoFeedParam videoFeedParam) {
		Intent intent = new Intent(context, ShortVideoActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_feed", videoFeedParam);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startWithTransition(Activity context, View transitionView, VideoFeedParam videoFeedParam) {
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(transitionView, transitionView.getWidth() / 2,
				transitionView.getHeight() / 2, 0, 0);
		Intent intent = new Intent(context, ShortVideoActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_feed", videoFeedParam);
		intent.putExtras(bundle);
		ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_video);
		ButterKnife.bind(this);
		EventBusHelper.register(this);
		initStatusBar();
		initWakeLock();
		setupPageListener();
		setupAdapter();
	}

	protected void onInitData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregister(this);
	}

	private void setupPageListener() {
		shortVideoHorizontalViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Fires when the pager sits exactly on page 0 during a drag, such as pulling past
				// the left edge. From page 0, onBackPressed collapses the comments or finishes.
				if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
					if (isDragging) {
						onBackPressed();
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (shortVideoFragment != null) {
					// When leaving for the author page, the feed is paused before its mode
					// changes; when returning, the mode is set before it resumes.
					if (position == TAB_AUTHOR) {
						shortVideoFragment.onPause();
						shortVideoFragment.setPageMode(position);
					} else {
						shortVideoFragment.setPageMode(position);
						shortVideoFragment.onResume();
					}
				}
			}


			@Override
			public void onPageScrollStateChanged(int state) {
				isDragging = state == ViewPager.SCROLL_STATE_DRAGGING ? true : false;
			}
		});
	}

	private void setupAdapter() {
		ShortVideoHorizontalAdapter adapter = new ShortVideoHorizontalAdapter(getSupportFragmentManager());
		shortVideoHorizontalViewPage.setAdapter(adapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(IntValueEvent event) {
		// Switches only when event.value is below the pager's current child view count.
		if (event != null && shortVideoHorizontalViewPage != null && event.value < shortVideoHorizontalViewPage.getChildCount()) {
			shortVideoHorizontalViewPage.setCurrentItem(event.value);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is resolved in order: leave the author page, then let the feed collapse its comment
		// sheet, and only then leave the feed and finish.
		if (shortVideoHorizontalViewPage != null && shortVideoHorizontalViewPage.getCurrentItem() == TAB_AUTHOR) {
			shortVideoHorizontalViewPage.setCurrentItem(TAB_SHORT_VIDEO);
		} else {
			if (shortVideoFragment != null && shortVideoFragment.collapseCommentSheet()) {

			} else {
				// On Lollipop and later, finishAfterTransition lets the exit play a return
				// transition; both branches tell the feed it is leaving first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (shortVideoFragment != null) {
						shortVideoFragment.onLeaveFeed();
					}
					finishAfterTransition();
				} else {
					if (shortVideoFragment != null) {
						shortVideoFragment.onLeaveFeed();
					}
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	protected void initStatusBar() {
		StatusBarHelper.setTransparent(this, null);
	}

	/**
	 * Caches both fragments in the activity's fields. instantiateItem re-captures the feed
	 * fragment, because FragmentPagerAdapter can hand back an existing fragment without calling
	 * getItem.
	 */
	class ShortVideoHorizontalAdapter extends FragmentPagerAdapter {

		public ShortVideoHorizontalAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
				// default shares this case, so any position other than TAB_AUTHOR yields the feed
				// fragment.
				case TAB_SHORT_VIDEO:
				default:
					if (shortVideoFragment == null) {
						shortVideoFragment = ShortVideoFragment.newInstance(getIntent() == null ? null : getIntent().getExtras());
					}
					fragment = shortVideoFragment;
					break;
				case TAB_AUTHOR:
					if (authorFragment == null) {
						authorFragment = TinyVideoAuthorFragment.newInstance();
					}
					fragment = authorFragment;
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at two pages: feed and author.
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof ShortVideoFragment) {
				shortVideoFragment = (ShortVideoFragment) item;
			}
			return item;
		}
	}
}
