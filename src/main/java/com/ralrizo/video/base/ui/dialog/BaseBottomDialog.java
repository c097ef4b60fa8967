/*
 * Shows a full-width dialog pinned to the bottom of the screen, filled from a subclass layout, and
 * opens the soft keyboard on a subclass-chosen EditText once the window gains focus. Closing takes
 * two steps: dismiss() first tries to hide the keyboard, and the dialog closes at once only when
 * no keyboard was hidden. Otherwise a layout listener on the decor view closes it after the window
 * slides down by more than a third of its starting screen Y. The listener is added on focus gain
 * and removed on every focus change, and location carries the last seen window position between
 * layout callbacks.
 */
package com.ralrizo.video.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrizo.video.base.ui.R;

public abstract class BaseBottomDialog extends Dialog implements View.OnLayoutChangeListener {

    /**
     * Called from the constructor, so implementations must not depend on subclass fields, which
     * are not initialized yet at that point.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * May return null; the keyboard hide paths then do nothing, and dismiss() closes the dialog at
     * once.
     */
    @Nullable
    protected abstract EditText getFocusedEditText();

    protected abstract void initViews();

    protected abstract void initData();

    private InputMethodManager inputMethodManager;
    /**
     * Screen position of the decor view, x then y; only the y entry is used, as the baseline for
     * the next layout change.
     */
    private int[] location = new int[2];
    /**
     * One third of the window's screen Y at the moment the listener was added; a single downward
     * move larger than this closes the dialog.
     */
    private int dismissThreshold;

    public BaseBottomDialog(Context context) {
        super(context, R.style.transparentBackgroundDiaolg);
        // Order matters: content must be set before initViews looks up views, and
        // inputMethodManager is assigned only after initViews, so initViews must not show or hide
        // the keyboard.
        setContentView(getLayoutId());
        setupWindow();
        initViews();
        setCancelable(true);
        // Outside taps are handled by onTouchEvent instead, which goes through the keyboard-first
        // dismiss.
        setCanceledOnTouchOutside(false);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Removing first keeps the listener from being registered twice when focus is gained
        // again.
        removeLayoutListener();
        if (hasFocus && getWindow() != null) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // start watching the layout and show the keyboard after a short delay
                    addLayoutListener();
                    showKeyboard(getFocusedEditText());
                }
            }, 100);

        } else {
            // On focus loss the keyboard is hidden without closing the dialog.
            hideKeyboard(getFocusedEditText());
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean result = false;
        // dismiss() here hides the keyboard if it is showing, so the dialog stays up until the
        // layout moves down.
        if (isTouchOutside(getContext(), event)) {
            dismiss();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Hides the keyboard; the dialog itself is dismissed in onLayoutChange
     * once the window has moved down far enough, or at once if no keyboard was hidden.
     */
    @Override
    public void dismiss() {
        EditText editText = getFocusedEditText();
        // hideSoftInputFromWindow returns true only when a keyboard was actually hidden; in that
        // case the dialog stays until onLayoutChange sees the window drop.
        if (editText == null || !inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
            super.dismiss();
        }
    }

    private void addLayoutListener() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            decorView.getLocationOnScreen(location);
            // Example: a window whose top sits at y 900 gets a threshold of 300 pixels.
            dismissThreshold = location[1] / 3;

            decorView.addOnLayoutChangeListener(this);
        }
    }

    private void removeLayoutListener() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            decorView.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int prevY = location[1];
        // location now holds the new position and becomes the baseline for the next callback, so
        // each move is compared with the previous layout; from y 900 with threshold 300, a move to
        // 1250 closes the dialog, a move to 1100 does not.
        v.getLocationOnScreen(location);
        //判断是下滑趋势
        if (prevY < location[1] && location[1] - prevY > dismissThreshold) {
            // super is called because this class's dismiss() may only hide the keyboard.
            super.dismiss();
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity plus MATCH_PARENT width gives a full-width sheet along the screen
            // bottom.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
            window.setWindowAnimations(R.style.bottom_sheet_interpolator);
        }

    }

    private boolean isTouchOutside(Context context, MotionEvent event) {
        // Stays true when there is no window, so a touch then counts as outside and dismisses.
        boolean isOutside = true;

        int x = (int) event.getX();
        int y = (int) event.getY();
        int scalTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Event coordinates are relative to the dialog window, so bounds are widened by the
            // system window touch slop; with width 1080 and slop 16, x from -16 to 1096 counts as
            // inside.
            if (x < -scalTouchSlop || y < -scalTouchSlop || x > (decorView.getWidth() + scalTouchSlop) || y > (decorView.getHeight() + scalTouchSlop)) {
                isOutside = true;
            } else {
                isOutside = false;
            }
        }

        return isOutside;
    }

    private void showKeyboard(EditText editText) {
        inputMethodManager.showSoftInput(editText, -1);
    }

    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
