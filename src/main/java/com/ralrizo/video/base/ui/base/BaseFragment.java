/*
 * Abstract fragment base that subclasses extend. It logs each lifecycle callback and keeps the
 * host activity in a field from onCreate until onDetach. It calls the subclass hooks initViews and
 * then initData once the host activity is created. A wake lock set up through initWakeLock is
 * acquired in onResume and released in onStop. Keyboard helpers act on a caller-supplied context
 * or activity.
 */
package com.ralrizo.video.base.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrizo.video.base.utils.logging.Logger;

public abstract class BaseFragment extends Fragment {


    protected static final String SOURCE_FROM_KEY = "source_from";
    /** class simple name.**/
    private   static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Logging is on here, so every lifecycle callback writes one info line that includes this
     * fragment's toString.
     */
    private boolean logEnabled = true;

    /** attached activity.**/
    public Activity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(logEnabled)Logger.info(TAG, "-_- onAttach -_-"+ this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached host activity: null before onCreate, set here, and cleared in onDetach. Code
        // should check isActivityAvailable before using it.
        activity = getActivity();
        if(logEnabled)Logger.info(TAG, "-_- onCreate -_-"+ this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(logEnabled)Logger.info(TAG, "-_- onCreateView -_-"+ this);
        // Subclasses supply their layout by overriding this method. This version only logs and
        // delegates.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(logEnabled)Logger.info(TAG, "-_- onViewCreated -_-"+ this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(logEnabled)Logger.info(TAG, "-_- onActivityCreated -_-"+ this);
        // initViews runs before initData, so initData can rely on views prepared in initViews.
        // Both run inside onActivityCreated, after the host activity has been created.
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(logEnabled)Logger.info(TAG, "-_- onStart -_-"+ this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(logEnabled)Logger.info(TAG, "-_- onResume -_-"+ this);

        // Only non-null after a successful initWakeLock. The lock is acquired on resume but
        // released in onStop, not onPause, so it is still held while the fragment is paused.
        if (wakeLock != null) wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(logEnabled)Logger.info(TAG, "-_- onPause -_-"+ this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(logEnabled)Logger.info(TAG, "-_- onStop -_-"+ this);

        // Release errors are swallowed so onStop always completes.
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(logEnabled)Logger.info(TAG, "-_- onDestroyView -_-"+ this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(logEnabled)Logger.info(TAG, "-_- onDestroy -_-"+ this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(logEnabled)Logger.info(TAG, "-_- onDetach -_-"+ this);
        // Dropping the reference makes isActivityAvailable return false from here on.
        activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(logEnabled)Logger.info(TAG, "-_- onSaveInstanceState -_-"+ this);
    }

    /**
     * Activity is available.
     *
     * @return result
     */
    protected boolean isActivityAvailable() {
        // False before onCreate, after onDetach, and while the host activity is finishing.
        return activity != null && !activity.isFinishing();
    }

    /**
     * Called from onActivityCreated, right after initViews.
     */
    protected abstract void initData();

    /**
     * Called from onActivityCreated, before initData.
     */
    protected abstract void initViews();

    //--------------power mode-----------------------------
    private PowerManager.WakeLock wakeLock;
    /**
     * Does nothing unless the host activity is available; in that case wakeLock stays null and
     * onResume and onStop skip it. FLAG_KEEP_SCREEN_ON goes on the host activity's window, so it
     * applies to the whole activity, not only this fragment.
     */
    protected void initWakeLock(){
        if (isActivityAvailable()) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
            wakeLock.setReferenceCounted(false);

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ------------show keyboard---------------------------
    public boolean showKeyboard( Context context, EditText editText) {
        // Result of showSoftInput with SHOW_FORCED, or false if any exception is caught while
        // focusing the field or reaching the input method.
        boolean ret = false;
        try{
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            ret = mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    //----------hide keyboard---------------------------
    public void hideKeyboard( Activity activity ) {
        // The activity parameter shadows the cached field, so the argument is used here rather
        // than the host activity.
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
}
