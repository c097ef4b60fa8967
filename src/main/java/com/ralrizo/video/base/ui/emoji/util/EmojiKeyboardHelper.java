package com.ralrizo.video.base.ui.emoji.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity through layout passes of its content view. The
 * keyboard counts as shown when it takes more than a fifth of the window height. While it shows,
 * the given panel gets the keyboard's height, so a panel swapped in for the keyboard has the same
 * size.
 */
public class EmojiKeyboardHelper {

    private EmojiKeyboardHelper() {
    }

    public interface EmojiKeyboardListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /**
     * Returns the layout listener it registered; pass it to detach when the screen goes away.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, View panel,
                                                                 EmojiKeyboardListener listener) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        KeyboardLayoutListener layoutListener = new KeyboardLayoutListener(contentView, panel, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View contentView;
        private final View panel;
        private final EmojiKeyboardListener listener;
        private final Rect visibleFrame = new Rect();
        // Lowest visible bottom edge seen with the keyboard closed, for the current root height.
        private int fullBottom;
        private int rootHeight;
        private boolean keyboardShowing;

        KeyboardLayoutListener(View contentView, View panel, EmojiKeyboardListener listener) {
            this.contentView = contentView;
            this.panel = panel;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            View rootView = contentView.getRootView();
            int height = rootView.getHeight();
            if (height == 0) {
                return;
            }
            if (height != rootHeight) {
                // Rotation or a new window size: measure the keyboard-less bottom again.
                rootHeight = height;
                fullBottom = 0;
            }
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            fullBottom = Math.max(fullBottom, visibleFrame.bottom);
            int keyboardHeight = fullBottom - visibleFrame.bottom;
            boolean showing = keyboardHeight > height / 5;

            if (showing) {
                refreshPanelHeight(keyboardHeight);
            }
            if (showing != keyboardShowing) {
                keyboardShowing = showing;
                if (listener != null) {
                    listener.onKeyboardShowing(showing);
                }
            }
        }

        private void refreshPanelHeight(int keyboardHeight) {
            if (panel == null) {
                return;
            }
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            if (params != null && params.height != keyboardHeight) {
                params.height = keyboardHeight;
                panel.requestLayout();
            }
        }
    }
}
