/*
 * Moves a video player between an inline layout and a full-screen layout. arrangeViews and
 * arrangeViewsInverted first switch the action bar, the window's FLAG_FULLSCREEN and the system
 * bars through showActionBar/hideActionBar and showSystemUi/hideSystemUi. They then detach three
 * views (the full-screen layer, the shade and the portrait layer) and re-add them in a fixed
 * stack, either to the caller's decorView or to the activity's android.R.id.content. Only
 * arrangeViews requests an orientation. Everything here touches views, so it must run on the UI
 * thread.
 */
package com.ralrizo.video.video.auxiliary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;

public class FullScreenHelper {
	
	/**
	 * Recurses through support ContextThemeWrapper base contexts until it reaches an
	 * AppCompatActivity. It returns null for a null context or for any other context type.
	 */
	private static AppCompatActivity getAppCompatActivity(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof AppCompatActivity) {
			return (AppCompatActivity) context;
		} else if (context instanceof ContextThemeWrapper) {
			return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
		}
		return null;
	}
	
	/**
	 * On API 12–18 all system UI flags are cleared. On API 19+ LAYOUT_STABLE with
	 * LAYOUT_FULLSCREEN shows the bars while layout insets stay stable under the status bar. API
	 * 11 and below are left unchanged.
	 */
	protected static void showSystemUi(Activity activity) {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
	/**
	 * On API 19+ HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY hide both bars, and a swipe
	 * reveals them only for a moment. API 11 and below are left unchanged.
	 */
	protected static void hideSystemUi(Activity activity) {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
	/**
	 * Preconditions: context must resolve to an AppCompatActivity, because the result is used
	 * without a null check. On API 19–20 context must itself be an Activity, because it is cast
	 * directly. Disabling the animation makes the bar appear at once.
	 */
	public static void showActionBar(Context context) {
		ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
		if (ab != null) {
			ab.setShowHideAnimationEnabled(false);
			ab.show();
		}
		getAppCompatActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //显示状态栏顶部

		// API 19–20 only: if a status bar tint view with id StatusBarHelper.STATUS_BAR_VIEW_ID is
		// present and GONE, it is made visible again.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			View statusBarTintView = ((ViewGroup) ((Activity) context).getWindow().getDecorView())
					.findViewById(StatusBarHelper.STATUS_BAR_VIEW_ID);
			if (statusBarTintView != null && statusBarTintView.getVisibility() == View.GONE) {
				statusBarTintView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Mirrors showActionBar with the same preconditions: it hides the bar without animation, sets
	 * FLAG_FULLSCREEN, and hides a visible tint view on API 19–20.
	 */
	public static void hideActionBar(Context context) {
		ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
		if (ab != null) {
			ab.setShowHideAnimationEnabled(false);
			ab.hide();
		}
		getAppCompatActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏顶部状态栏

		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			View statusBarTintView = ((ViewGroup) ((Activity) context).getWindow().getDecorView())
					.findViewById(StatusBarHelper.STATUS_BAR_VIEW_ID);
			if (statusBarTintView!= null && statusBarTintView.getVisibility() == View.VISIBLE) {
				statusBarTintView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * isFullScreen false leaves full screen: portrait orientation, with decorView as the target.
	 * True enters full screen: landscape, with android.R.id.content as the target.
	 * hideActionBarWhenInFull gates only the action bar step; the system bars change either way.
	 * All three views must be non-null when added, because addView rejects a null child.
	 */
	public static void arrangeViews(Activity activity, ViewGroup decorView,
									View fullScreenView, View shadeView, View portraitView,
									boolean isFullScreen, boolean hideActionBarWhenInFull) {
		if (!isFullScreen) {
			if (hideActionBarWhenInFull) {
				showActionBar(activity);
			}
			showSystemUi(activity);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			// 先把这3个view从原来的parent中移除, 否则重复add会崩溃
			if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
				((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
			}
			if (shadeView != null && shadeView.getParent() != null && shadeView.getParent() instanceof ViewGroup) {
				((ViewGroup) shadeView.getParent()).removeView(shadeView);
			}
			if (portraitView != null && portraitView.getParent() != null && portraitView.getParent() instanceof ViewGroup) {
				((ViewGroup) portraitView.getParent()).removeView(portraitView);
			}
			
			// 旧视图回到原处
			FrameLayout.LayoutParams wmlp0 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp0.gravity = Gravity.CENTER;
			// Add order sets the stack: portraitView at the bottom, then shadeView, then
			// fullScreenView drawn on top. Each fills the parent and is centred.
			decorView.addView(portraitView, wmlp0);
			
			FrameLayout.LayoutParams wmlp1 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp1.gravity = Gravity.CENTER;
			
			decorView.addView(shadeView, wmlp1);
			
			FrameLayout.LayoutParams wmlp2 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp2.gravity = Gravity.CENTER;
			decorView.addView(fullScreenView, wmlp2);

		} else {
			if (hideActionBarWhenInFull) {
				hideActionBar(activity);
			}
			hideSystemUi(activity);
			// Landscape stays locked until another request, such as the portrait one in the other
			// branch, so sensor rotation no longer applies.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			// This is the same detach as the inline branch. A view that still has a parent would
			// make addView throw IllegalStateException.
			if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
				((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
			}
			if (shadeView != null && shadeView.getParent() != null && shadeView.getParent() instanceof ViewGroup) {
				((ViewGroup) shadeView.getParent()).removeView(shadeView);
			}
			if (portraitView != null && portraitView.getParent() != null && portraitView.getParent() instanceof ViewGroup) {
				((ViewGroup) portraitView.getParent()).removeView(portraitView);
			}
			
			// This branch uses the activity's content container; the decorView argument is not
			// used here.
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content); //容器视图
			FrameLayout.LayoutParams wmlp1 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp1.gravity = Gravity.CENTER;
			// Same bottom-to-top order as the inline branch: portrait, shade, then the full-screen
			// view.
			decor.addView(portraitView, wmlp1);

			FrameLayout.LayoutParams wmlp0 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp0.gravity = Gravity.CENTER;
			decor.addView(shadeView, wmlp0);
			
			FrameLayout.LayoutParams wmlp2 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			wmlp2.gravity = Gravity.CENTER;
			decor.addView(fullScreenView, wmlp2);
		}
	}

	/**
	 * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup, so
	 * repeated calls have no further effect.
	 */
	private static void detachFromParent(View v) {
		if (v != null && v.getParent() != null && v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
	
	/**
	 * Shares arrangeViews' preconditions and stacking order, but the bar handling is reversed:
	 * true shows the action bar and system bars, false hides them. Only shadeView gets CENTER
	 * gravity.
	 */
	public static void arrangeViewsInverted(Activity activity, ViewGroup decorView,
			View fullScreenView, View shadeView, View portraitView,
			boolean isFullScreen, boolean hideActionBarWhenInFull) {
		// isFullScreen为true时把view放回decorView, 否则放到android.R.id.content中; 不改变屏幕方向
		if (isFullScreen) {
			
			if (hideActionBarWhenInFull) {
				showActionBar(activity);
			}
			showSystemUi(activity);
			
			// All three views are detached before any add, so a view moving between containers
			// never has two parents.
			detachFromParent(fullScreenView);
			detachFromParent(shadeView);
			detachFromParent(portraitView);
			
			decorView.addView(portraitView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			decorView.addView(shadeView, params);
			
			decorView.addView(fullScreenView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			if (hideActionBarWhenInFull) {
				hideActionBar(activity);
			}
			hideSystemUi(activity);
			
			detachFromParent(fullScreenView);
			detachFromParent(shadeView);
			detachFromParent(portraitView);
			
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			
			decor.addView(portraitView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			decor.addView(shadeView, params);
			decor.addView(fullScreenView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
