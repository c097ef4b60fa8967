package com.ralrizo.video.base.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.WeakHashMap;

import com.ralrizo.video.base.ui.screen.ScreenUtils;

/**
 * Colours the status bar or makes it transparent. From API 21 the window draws the bar itself.
 * On API 19 and 20 the bar is made translucent and a coloured view of the bar's height, with the
 * id STATUS_BAR_VIEW_ID, is laid over it in the decor view.
 */
public class StatusBarHelper {

    /**
     * Id of the coloured view added on API 19 and 20. Full-screen code looks it up to hide and show
     * it.
     */
    public static final int STATUS_BAR_VIEW_ID = View.generateViewId();

    private static final int TAG_KEY_OFFSET = View.generateViewId();

    private static final Map<View, Boolean> OFFSET_VIEWS = new WeakHashMap<>();

    private StatusBarHelper() {
    }

    /**
     * statusBarAlpha (0-255) darkens the colour: 0 keeps it, 255 gives black. The content stays
     * below the bar.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        int barColor = darken(color, statusBarAlpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(barColor);
            setLightStatusBar(activity, isLightColor(barColor));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            showStatusBarView((ViewGroup) window.getDecorView(), activity, barColor);
            setContentFitsSystemWindows(activity);
        }
    }

    /**
     * For screens inside a swipe-back layout. The window's bar is made transparent and the content
     * view takes a top padding of the bar's height in the given colour, so the bar area moves
     * together with the page while it is swiped away.
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int barColor = darken(color, statusBarAlpha);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
        contentView.setBackgroundColor(barColor);
        setTransparentWindow(activity);
        setLightStatusBar(activity, isLightColor(barColor));
    }

    /**
     * Lets the content draw under a fully transparent bar. offsetView, when given, is moved down by
     * the bar's height (once, however often this is called) so it stays clear of the bar.
     */
    public static void setTransparent(Activity activity, View offsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setTransparentWindow(activity);
        View statusBarView = activity.getWindow().getDecorView().findViewById(STATUS_BAR_VIEW_ID);
        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }
        offsetBelowStatusBar(activity, offsetView);
    }

    /**
     * The home style: a transparent bar over the content, with dark icons from API 23 on.
     */
    public static void setStatusBarStyle(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
        setLightStatusBar(activity, true);
    }

    private static void setTransparentWindow(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void offsetBelowStatusBar(Activity activity, View offsetView) {
        if (offsetView == null || OFFSET_VIEWS.containsKey(offsetView)) {
            return;
        }
        ViewGroup.LayoutParams params = offsetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.topMargin += ScreenUtils.getStatusBarHeight(activity);
            offsetView.setLayoutParams(marginParams);
            OFFSET_VIEWS.put(offsetView, Boolean.TRUE);
        }
    }

    private static void showStatusBarView(ViewGroup decorView, Activity activity, int color) {
        View statusBarView = decorView.findViewById(STATUS_BAR_VIEW_ID);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setId(STATUS_BAR_VIEW_ID);
            decorView.addView(statusBarView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
        statusBarView.setVisibility(View.VISIBLE);
    }

    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            View rootView = contentView.getChildAt(0);
            rootView.setFitsSystemWindows(true);
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).setClipToPadding(true);
            }
        }
    }

    /**
     * Dark bar icons on light colours (API 23+), so a white bar keeps readable icons.
     */
    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    /**
     * Lays black with the given alpha over the colour: alpha 0 keeps it, 255 gives black.
     */
    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.rgb(red, green, blue);
    }
}
