/*
 * Builds and shows a Toast whose window parameters are reached by reflection. initToast fetches
 * the WindowManager.LayoutParams held in mParams of the toast's mTN object, or falls back to a new
 * instance, and sets size, gravity, type and animation on it. Callers chain setters, then show()
 * inflates a default text view if none was set, picks window flags by the orientation read at
 * construction, maps the duration and displays the toast. It returns that Toast so the caller can
 * cancel it.
 */
package com.ralrizo.video.base.ui.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.video.base.ui.R;

import java.lang.reflect.Field;

public class ToastBuilder {

    /**
     * show() maps a duration above DURATION_SHORT, such as showLong's 3000, to Toast.LENGTH_LONG.
     */
    public static final int DURATION_LONG = 3500;
    public static final int DURATION_SHORT = 2000;
    private Context context;
    private Toast toast;
    private View view;
    private String message = "";
    private int duration = 0x0;
    private int animation = android.R.style.Animation_Toast;
    /**
     * When reflection succeeds this is the toast's own params object, so writes here reach its
     * window. Otherwise it is a separate instance that the toast never references.
     */
    private WindowManager.LayoutParams layoutParams;
    private Object toastTn;
    private Field paramsField;
    /**
     * Read once in initToast, so a rotation after construction does not change the flags chosen in
     * show().
     */
    private boolean landscape = false;

    private ToastBuilder(Context context) {
        // The application context is preferred; the given context is used only when
        // getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;

        initToast();
    }


    public static ToastBuilder create(Context context, String message, int duration) {
        ToastBuilder handler = new ToastBuilder(context);
        handler.setDuration(duration);
        handler.setMessage(message);

        return handler;
    }

    public static ToastBuilder createFromResource(Context context, int resourceId, int duration) {
        ToastBuilder handler = new ToastBuilder(context);
        handler.setDuration(duration);
        handler.setMessage(context.getString(resourceId));

        return handler;
    }

    public ToastBuilder setMessage(String message) {
        this.message = message;
        return this;
    }


    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }


    public ToastBuilder setAnimation(int animation) {
        this.animation = animation;
        // Writes straight into layoutParams, which the constructor has already set, so it works at
        // any point after create.
        layoutParams.windowAnimations = this.animation;
        return this;
    }

    public ToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    private void initToast() {
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        toastTn = new Object();
        toast = new Toast(context);
        try {
            Field fieldTn = toast.getClass().getDeclaredField("mTN");
            fieldTn.setAccessible(true);
            toastTn = fieldTn.get(toast);
            paramsField = toastTn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramsField.get(toastTn);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached when either field is absent or inaccessible; the exceptions above are only
        // printed.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.alpha = 1.0f;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = -3;
        try {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutParams.packageName = context.getPackageName();

        layoutParams.windowAnimations = animation;
        try {
            if (isMeizu()) {
                int version = Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
        }
        layoutParams.y = 0;
    }

    private View buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView text = view.findViewById(R.id.toast_text);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        // 这个几行核心作用是不获取焦点，但是在toast显示时，不能接受点击与滑动事件，继续传递给其他view
        text.setFocusable(false);
        text.setClickable(false);
        text.setFocusableInTouchMode(false);

        return view;
    }


    public Toast show() {
        // A view passed to setView is used as is, and message is applied only to the default
        // layout. So with a custom view the message is ignored.
        if (null == view) {
            view = buildView();
        }

        // Landscape adds FLAG_LAYOUT_IN_SCREEN. In both orientations the window neither takes
        // focus nor receives touches.
        if (landscape) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 不可touch
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.CENTER,
                ViewCompat.getLayoutDirection(view));
        try {
            if (toast != null) {
                toast.setView(view);
                // Durations above DURATION_SHORT become LENGTH_LONG and 0 becomes LENGTH_SHORT.
                // Anything else passes through, so 2000 and showShort's 1 reach setDuration
                // unchanged.
                int i = duration > DURATION_SHORT ? Toast.LENGTH_LONG
                        : duration == 0 ? Toast.LENGTH_SHORT : duration;
                toast.setDuration(i);
                toast.setGravity(Gravity.CENTER, 0, 0);

                layoutParams.windowAnimations = animation;

                toast.show();
            }
        } catch (Exception e) {
            // A failure here is printed, and the toast is still returned.
            e.printStackTrace();
        }

        return toast;
    }

    /**
     * 检测是否魅族手机
     */
    private boolean isMeizu() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu")
                && (Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx"));
    }
}
