package com.ralrizo.video.base.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrizo.video.base.ui.screen.ScreenUtils;

/**
 * Shows or hides the status bar of a window and reads its height.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * True while the window is flagged full screen, e.g. by its theme.
     */
    public static boolean isStatusBarHidden(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * hidden toggles the full-screen flag. layoutFullscreen lays the content out as if the bar
     * were hidden even while it shows, so the content does not jump when the bar comes and goes.
     */
    public static void setStatusBarHidden(Activity activity, boolean hidden, boolean layoutFullscreen) {
        Window window = activity.getWindow();
        if (hidden) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decorView = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(layoutFullscreen ? visibility | layoutFlags : visibility & ~layoutFlags);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
