/*
 * Wires AskforStarDialog's cancel and bind buttons to the dialog's fields and to its shared
 * onViewClicked, and undoes that in unbind.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class AskforStarDialog_ViewBinding implements Unbinder {
    private AskforStarDialog target;

    private View btnCancelView;
    private View btnBindView;

    @UiThread
    public AskforStarDialog_ViewBinding(final AskforStarDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so that onViewClicked can branch on its id.
                target.onViewClicked(p0);
            }
        });
        // Each button is looked up, cast to TextView and given its own listener; a missing or
        // wrongly typed view throws.
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
        target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", TextView.class);
        btnBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskforStarDialog target = this.target;
        // Unbinding twice throws; AskforStarDialog calls unbind once per button click, after
        // dismissing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnBind = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
    }
}
