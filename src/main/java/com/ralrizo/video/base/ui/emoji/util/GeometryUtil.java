package com.ralrizo.video.base.ui.emoji.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the input panel that stands in for the soft keyboard, and compares touch points.
 */
public class GeometryUtil {

    /**
     * Two touch points closer than this, in pixels on each axis, count as the same point.
     */
    private static final float SAME_POINT_SLOP = 5f;

    private GeometryUtil() {
    }

    /**
     * Shows the panel and gives the input field the focus, ready for the keyboard.
     */
    public static void showPanel(View panel, EditText focusView) {
        panel.setVisibility(View.VISIBLE);
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * Hides the panel and closes the soft keyboard of its window.
     */
    public static void hidePanel(View panel) {
        panel.setVisibility(View.GONE);
        hideKeyboard(panel);
    }

    /**
     * Touching the input field opens the panel together with the keyboard. switchButton, when
     * given, toggles between the panel and the keyboard. The listener hears each switch.
     */
    public static void attach(View panel, View switchButton, EditText focusView,
                              final PanelSwitchListener listener) {
        bind(panel, switchButton, focusView, new Toggle() {
            @Override
            public void onToggled(boolean shown) {
                if (listener != null) {
                    listener.onPanelSwitch(shown);
                }
            }
        });
    }

    /**
     * Same as attach, reporting to an EmojiPanelListener.
     */
    public static void bindPanel(View panel, View switchButton, EditText focusView,
                                 final EmojiPanelListener listener) {
        bind(panel, switchButton, focusView, new Toggle() {
            @Override
            public void onToggled(boolean shown) {
                if (listener != null) {
                    listener.onPanelToggled(shown);
                }
            }
        });
    }

    private interface Toggle {
        void onToggled(boolean shown);
    }

    private static void bind(final View panel, View switchButton, final EditText focusView,
                             final Toggle toggle) {
        if (focusView != null) {
            focusView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && panel.getVisibility() != View.VISIBLE) {
                        panel.setVisibility(View.VISIBLE);
                        toggle.onToggled(true);
                    }
                    // The field still handles the touch itself and opens the keyboard.
                    return false;
                }
            });
        }
        if (switchButton != null) {
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (panel.getVisibility() == View.VISIBLE) {
                        panel.setVisibility(View.GONE);
                        showKeyboard(focusView);
                        toggle.onToggled(false);
                    } else {
                        showPanel(panel, focusView);
                        hideKeyboard(panel);
                        toggle.onToggled(true);
                    }
                }
            });
        }
    }

    private static void showKeyboard(EditText focusView) {
        if (focusView == null) {
            return;
        }
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focusView, 0);
        }
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when (x1, y1) and (x2, y2) lie within SAME_POINT_SLOP pixels of each other on both axes.
     */
    public static boolean isNear(float x1, float y1, float x2, float y2) {
        return Math.abs(x1 - x2) < SAME_POINT_SLOP && Math.abs(y1 - y2) < SAME_POINT_SLOP;
    }

    /**
     * Same check as isNear, for integer x values.
     */
    public static boolean isClose(int x1, float y1, int x2, float y2) {
        return isNear(x1, y1, x2, y2);
    }
}
