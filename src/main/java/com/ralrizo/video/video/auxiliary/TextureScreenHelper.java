/*
 * Switches a video player between inline and full-screen placement when the video renders through
 * a TextureView. arrangeViews and arrangeViewsInverted set the action bar, the window's
 * FLAG_FULLSCREEN and the system bar flags. They then detach the full-screen layer, the
 * TextureView and the portrait layer, optionally hand a SurfaceTexture back to the TextureView,
 * and re-add the three views in a fixed stack to either the caller's decorView or the activity's
 * android.R.id.content. Only arrangeViews requests an orientation. Everything here must run on the
 * UI thread.
 */
package com.ralrizo.video.video.auxiliary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;

public class TextureScreenHelper {
    
    /**
     * Finds the AppCompatActivity behind a context by recursing into the support
     * ContextThemeWrapper base context. Null, or any other context type, ends in null, and the
     * callers below use the result without a check.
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
     * API 12–18 clears every system UI flag. API 19+ sets LAYOUT_STABLE and LAYOUT_FULLSCREEN, so
     * the bars show while the layout keeps stable insets under the status bar. API 11 and below
     * are left unchanged.
     */
    protected static void showSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * On API 19+ the immersive sticky combination hides the status and navigation bars, and a
     * swipe only reveals them for a moment. API 11 and below are left unchanged.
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
     * Shows the support action bar without animation and clears FLAG_FULLSCREEN. Preconditions:
     * context must lead to an AppCompatActivity, and on API 19–20 it must itself be an Activity,
     * because it is cast directly.
     */
    public static void showActionBar(Context context) {
        ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
        if (ab != null) {
            ab.setShowHideAnimationEnabled(false);
            ab.show();
        }
        getAppCompatActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //显示顶部状态栏

        // API 19–20 only: if a status bar tint view with id StatusBarHelper.STATUS_BAR_VIEW_ID is
        // present and GONE, it is made visible again.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            View statusBarTintView = ((ViewGroup) ((Activity) context).getWindow().getDecorView())
                    .findViewById(StatusBarHelper.STATUS_BAR_VIEW_ID);
            if (statusBarTintView!= null && statusBarTintView.getVisibility() == View.GONE) {
                statusBarTintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inverse of showActionBar with the same preconditions: it hides the bar at once, sets
     * FLAG_FULLSCREEN, and sets a visible tint view to GONE on API 19–20.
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
     * isFullScreen false restores the inline layout in decorView and requests portrait; true moves
     * the views into android.R.id.content and requests landscape. hideActionBarWhenInFull decides
     * only whether the action bar is toggled. All three views must be non-null when added, because
     * addView refuses a null child.
     */
    public static void arrangeViews(Activity activity, ViewGroup decorView,
                                       View fullScreenView, TextureView shadeView, View portraitView,
                                       boolean isFullScreen, boolean hideActionBarWhenInFull, SurfaceTexture surfaceTexture) {
        if (!isFullScreen) {
            if (hideActionBarWhenInFull) {
                showActionBar(activity);
            }
            showSystemUi(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The views are detached first so each can join its new parent; a view still attached
            // elsewhere makes addView throw IllegalStateException.
            if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            if (shadeView != null && shadeView.getParent() != null && shadeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) shadeView.getParent()).removeView(shadeView);
            }
            if (portraitView != null && portraitView.getParent() != null && portraitView.getParent() instanceof ViewGroup) {
                ((ViewGroup) portraitView.getParent()).removeView(portraitView);
            }

            // The texture is set while shadeView has no parent, before it is added back.
            // setSurfaceTexture exists only from API 16, and a null texture skips the call.
            if (surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                shadeView.setSurfaceTexture(surfaceTexture);
            }

            FrameLayout.LayoutParams wmlp0 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            wmlp0.gravity = Gravity.CENTER;
            // Stacking follows add order: portraitView at the bottom, the TextureView above it,
            // and fullScreenView on top. Each fills the parent and is centred.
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
            // Landscape is fixed until another orientation request, such as the portrait one in
            // the other branch.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            if (shadeView != null && shadeView.getParent() != null && shadeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) shadeView.getParent()).removeView(shadeView);
            }
            if (portraitView != null && portraitView.getParent() != null && portraitView.getParent() instanceof ViewGroup) {
                ((ViewGroup) portraitView.getParent()).removeView(portraitView);
            }

            // This is the same texture step as the inline branch: it runs after detaching and
            // before any add.
            if (surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                shadeView.setSurfaceTexture(surfaceTexture);
            }

            // This branch targets the activity's content container; the decorView argument is not
            // used here.
            ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content); //容器视图
            FrameLayout.LayoutParams wmlp1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            wmlp1.gravity = Gravity.CENTER;
            // Same bottom-to-top order: portrait layer, TextureView, then full-screen layer.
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
     * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
     */
    private static void detachFromParent(View v) {
        if (v != null && v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Works like arrangeViews with the same preconditions and texture step, but the system UI
     * handling is reversed: true shows the action bar and system bars, false hides them. Only the
     * TextureView gets CENTER gravity; the other two use default FrameLayout.LayoutParams.
     */
    public static void arrangeViewsInverted(Activity activity, ViewGroup decorView,
                                            View fullScreenView, TextureView shadeView, View portraitView,
                                            boolean isFullScreen, boolean hideActionBarWhenInFull, SurfaceTexture surfaceTexture) {
        // isFullScreen为true时把view放回decorView, 否则放到android.R.id.content中; 不改变屏幕方向
        if (isFullScreen) {

            if (hideActionBarWhenInFull) {
                showActionBar(activity);
            }
            showSystemUi(activity);

            // Every view is detached before any add, so moving between containers never leaves a
            // view with two parents.
            detachFromParent(fullScreenView);
            detachFromParent(shadeView);
            detachFromParent(portraitView);

            // Hands the texture to the TextureView while it is detached, ahead of adding it back.
            if (surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                shadeView.setSurfaceTexture(surfaceTexture);
            }

            // Adding portrait, then TextureView, then full-screen layer sets the stack from bottom
            // to top, matching arrangeViews.
            decorView.addView(portraitView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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

            if (surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                shadeView.setSurfaceTexture(surfaceTexture);
            }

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
