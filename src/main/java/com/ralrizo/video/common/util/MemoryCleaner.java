package com.ralrizo.video.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * Drops references that outlive a destroyed Activity, so it can be garbage-collected. All three
 * calls are best-effort: a field that does not exist on this Android version is skipped.
 */
public class MemoryCleaner {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    private MemoryCleaner() {
    }

    /**
     * Clears the InputMethodManager's view fields that still point into this activity's window.
     */
    public static void cleanActivity(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Detaches the drawables of the activity's views from those views, so a drawable cached
     * elsewhere does not keep the view tree alive through its callback.
     */
    public static void cleanResources(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return;
        }
        View decorView = ((Activity) context).getWindow().peekDecorView();
        if (decorView != null) {
            unbindDrawables(decorView);
        }
    }

    /**
     * Empties the framework's static TextLine cache, whose entries can keep text spans, and with
     * them the activity, reachable after it is gone.
     */
    public static void cleanObject(Context context) {
        try {
            Class<?> textLineClass = Class.forName("android.text.TextLine");
            Field cachedField = textLineClass.getDeclaredField("sCached");
            cachedField.setAccessible(true);
            Object cached = cachedField.get(null);
            if (cached instanceof Object[]) {
                Object[] lines = (Object[]) cached;
                synchronized (cached) {
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = null;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static void unbindDrawables(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
