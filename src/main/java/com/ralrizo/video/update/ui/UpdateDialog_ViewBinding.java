/*
 * Connects an UpdateDialog to its layout. It looks up the title, content and two button views by
 * id, stores them in the dialog's fields and routes clicks on both buttons to onViewClicked. The
 * views are required, so a missing id or a wrong view type fails at binding time rather than
 * later. unbind reverses all of this and may be called only once.
 */
package com.ralrizo.video.update.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View leftButtonView;
    private View rightButtonView;

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target) {
        // Uses the dialog's decor view as the search root, so the dialog's layout must already be
        // set for the lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        View view;
        target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
        target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_dialog_left, "field 'btnDialogLeft' and method 'onViewClicked'");
        target.btnDialogLeft = Utils.castView(view, R.id.btn_dialog_left, "field 'btnDialogLeft'", TextView.class);
        // Kept so unbind can clear the click listener later.
        leftButtonView = view;
        // The debouncing listener ignores further clicks that arrive right after one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_right, "field 'btnDialogRight' and method 'onViewClicked'");
        target.btnDialogRight = Utils.castView(view, R.id.btn_dialog_right, "field 'btnDialogRight'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDialogTitle = null;
        target.tvDialogContent = null;
        target.btnDialogLeft = null;
        target.btnDialogRight = null;

        // Clearing the listeners stops the views from holding a reference back to the dialog.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
