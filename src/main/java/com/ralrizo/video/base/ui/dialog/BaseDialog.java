/*
 * Base for centered, wrap-content dialogs: the constructor sizes and centers the window, then
 * makes the dialog cancelable by Back and by touching outside. Back presses and outside touches
 * are first reported to an optional ActionListener with a type constant, then left to the normal
 * Dialog handling. show() opens the dialog only when its context is an Activity that is still
 * alive and the dialog is not already showing. Subclasses override setupWindow or setupListeners
 * to change these defaults, and override onClick for their buttons.
 */
package com.ralrizo.video.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralrizo.video.base.ui.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Activity 的上下文
     */
    protected Context context;
    /**
     * Values passed to ActionListener.onAction to tell which gesture closed or tried to close the
     * dialog.
     */
    public static final int TYPE_CANCEL_BY_TOUCH = 0;
    public static final int TYPE_CANCEL_BY_BACK = 1;

    public interface ActionListener {
        void onAction(int cancelType);
    }

    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        // Both run inside the constructor, before any subclass field initializers, so overrides
        // must not rely on subclass fields.
        setupWindow(context);
        setupListeners(context);
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        setupWindow(context);
        setupListeners(context);
    }

    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // The attributes are changed in place above, and setAttributes is what applies them to the
        // window.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    protected void setupListeners(Context context) {
        // 点击弹窗空白区域关闭
        setCanceledOnTouchOutside(true);
        setCancelable(true);


        // 实现返回键后的一些事情.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Repeat count 0 keeps a held Back key from notifying the listener more than once.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    if (actionListener != null) {
                        actionListener.onAction(TYPE_CANCEL_BY_BACK);
                    }
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Returning false leaves the key unconsumed, so the Dialog's own Back handling
                // still runs afterwards.
                return false;
            }
        });
    }

    /**
     * Empty default so subclasses can register this as a button click listener and override it.
     */
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener hears about an outside touch even when the dialog is not cancelable; super
        // then decides whether to cancel.
        if (isTouchOutside(getContext(), event)) {
            if (actionListener != null) {
                actionListener.onAction(TYPE_CANCEL_BY_TOUCH);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {

        boolean result = false;
        if (getWindow() != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int scalTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            // Coordinates are relative to the window; touches just past the edge, within the
            // system window touch slop, still count as inside.
            if (x < -scalTouchSlop
                    || y < -scalTouchSlop
                    || x > (decorView.getWidth() + scalTouchSlop)
                    || y > (decorView.getHeight() + scalTouchSlop)) {
                result = true;
            }
        }

        return result;

    }

    public void show() {
        if (context != null) {
            // Only a live Activity context shows the dialog; any other context makes show() do
            // nothing.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // isDestroyed exists only from API 17, hence the split; below that only finishing
                // and isShowing are checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    boolean isDestroyed = ((Activity) context).isDestroyed();
                    if (!isDestroyed && !isShowing()) {
                        super.show();
                    }
                } else {
                    //SDK<17
                    if (!isShowing()) {
                        super.show();
                    }
                }
            }
        }
    }
}
