/*
 * Base activity that subclasses extend for shared behaviour. Lifecycle callbacks write an optional
 * log line and otherwise defer to the superclass. getResources caps the font scale so that large
 * system text settings stop at maxFontScale. A wake lock created by initWakeLock is acquired in
 * onResume and released in onPause. Slide transitions run when the activity is created and when it
 * finishes, and keyboard show and hide helpers are included.
 */
package com.ralrizo.video.base.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrizo.video.base.ui.R;
import com.ralrizo.video.base.utils.logging.Logger;

public class BaseActivity extends AppCompatActivity {

	protected static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Gates every log line in this class. It is false here, so no lifecycle or font-scale logging
	 * happens unless this initializer is changed.
	 */
	private boolean logEnabled = false;

	/**
	 * Upper bound applied to Configuration.fontScale in getResources; subclasses can assign
	 * another value. Example: a system scale of 1.5 is reported as 1.32, while 1.15 is left
	 * unchanged.
	 */
	protected float maxFontScale = 1.32f;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the slide-in transition for this activity's start. Subclasses can override
		// overrideEnterAnimation to change it or drop it.
		overrideEnterAnimation();
		if(logEnabled)Logger.info(TAG, "-_- onCreate -_-"+ this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(logEnabled)Logger.info(TAG, "-_- onRestart -_-"+ this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(logEnabled)Logger.info(TAG, "-_- onStart -_-"+ this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(logEnabled)Logger.info(TAG, "-_- onResume -_-"+ this);

		// wakeLock stays null until a subclass calls initWakeLock. Because the lock is not
		// reference counted, acquiring it on every resume still needs only the single release in
		// onPause.
		if (wakeLock != null) wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(logEnabled)Logger.info(TAG, "-_- onPause -_-"+ this);

		// Any Throwable from release is swallowed, so onPause always completes.
		if (wakeLock != null) {
			try {
				wakeLock.release();
			} catch (Throwable th) {
				// ignoring this exception
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if(logEnabled)Logger.info(TAG, "-_- onStop -_-"+ this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(logEnabled)Logger.info(TAG, "-_- onDestroy -_-"+ this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(logEnabled)Logger.info(TAG, "-_- onNewIntent -_-"+ this);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(logEnabled)Logger.info(TAG, "-_- onPostCreate -_-"+ this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(logEnabled)Logger.info(TAG, "-_- onSaveInstanceState -_-"+ this);
	}

	/**
	 * Every resource lookup on this activity goes through here. When the current fontScale exceeds
	 * maxFontScale, the capped value is written back with updateConfiguration. Later calls then
	 * read the capped scale and skip the update.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if(logEnabled)Logger.info(TAG, "-_- getResources -_-"+ "fontScale1=" + res.getConfiguration().fontScale);
		if(logEnabled)Logger.info(TAG, "-_- getResources -_-"+ "densityDpi=" + res.getConfiguration().densityDpi);
		//overrides 设置字体
		if (res.getConfiguration().fontScale > maxFontScale) {
			Configuration newConfig = new Configuration();
			if(logEnabled)Logger.info(TAG, "-_- getResources -_-"+ "fontScale2=" + newConfig.fontScale);
			newConfig.fontScale = maxFontScale;
			if(logEnabled)Logger.info(TAG, "-_- getResources -_-"+ "fontScale3=" + newConfig.fontScale);
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	private PowerManager.WakeLock wakeLock;
	/**
	 * A subclass must call this for onResume and onPause to act on a lock. It creates a partial
	 * wake lock, which keeps the CPU running, and sets FLAG_KEEP_SCREEN_ON on the window. Nothing
	 * in this class clears that flag.
	 */
	protected void initWakeLock(){
		PowerManager powerManager = (PowerManager) getSystemService(Activity.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
		// Non-reference-counted, so repeated acquire calls need no matching number of releases.
		wakeLock.setReferenceCounted(false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	//--------------show and hide keyboard---------------
	public boolean showKeyboard( Context context, EditText editText) {
		// Result of showSoftInput, which shows the input method in SHOW_FORCED mode. It stays
		// false if any exception is caught, for example from a null editText or context.
		boolean ret = false;
		try{
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			// The field is made focusable and given focus before the input method is asked to show
			// for it.
			editText.requestFocus();
			InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			ret = mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Hides the input method using the window token of whichever view currently has focus. It does
	 * nothing when activity is null or no view is focused, and exceptions are printed rather than
	 * rethrown.
	 */
	public void hideKeyboard( Activity activity ) {
		try{
			if(activity!=null) {
				View view = activity.getCurrentFocus();
				if (view != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//--------------animation------------------------
	@Override
	public void finish() {
		// The exit transition is set right after super.finish, so the closing activity slides out
		// to the right.
		super.finish();
		overrideExitAnimation();
	}

	protected void overrideEnterAnimation() {
		// The incoming activity uses slide_right_in and the outgoing one uses empyt_anim;
		// overrideExitAnimation mirrors this with slide_right_out.
		overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
	}

	protected void overrideExitAnimation() {
		overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
	}
}
