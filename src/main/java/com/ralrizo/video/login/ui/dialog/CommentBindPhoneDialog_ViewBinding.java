/*
 * Binds CommentBindPhoneDialog's tip text and its cancel and confirm buttons, sends both button
 * taps to onViewClicked, and releases all of them in unbind.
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

public class CommentBindPhoneDialog_ViewBinding implements Unbinder {
    private CommentBindPhoneDialog target;

    private View cancelBtnView;
    private View confirmBtnView;

    @UiThread
    public CommentBindPhoneDialog_ViewBinding(CommentBindPhoneDialog target) {
        // Searches the dialog window's decor view, so the dialog's content must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentBindPhoneDialog_ViewBinding(final CommentBindPhoneDialog target, View source) {
        this.target = target;

        View view;
        // The tip is a field only, so it needs no listener and no stored view for unbind.
        target.commentBindPhoneTipTv = Utils.findRequiredViewAsType(source, R.id.comment_bind_phone_tip_tv, "field 'commentBindPhoneTipTv'", TextView.class);
        // Each button is found, cast to TextView and kept in cancelBtnView or confirmBtnView so
        // that unbind can remove its listener; a missing or mistyped view throws with the quoted
        // text.
        view = Utils.findRequiredView(source, R.id.comment_bind_phone_cancel_btn, "field 'commentBindPhoneCancelBtn' and method 'onViewClicked'");
        target.commentBindPhoneCancelBtn = Utils.castView(view, R.id.comment_bind_phone_cancel_btn, "field 'commentBindPhoneCancelBtn'", TextView.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view is forwarded so that onViewClicked can tell the two buttons apart by
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_bind_phone_confirm_btn, "field 'commentBindPhoneConfirmBtn' and method 'onViewClicked'");
        target.commentBindPhoneConfirmBtn = Utils.castView(view, R.id.comment_bind_phone_confirm_btn, "field 'commentBindPhoneConfirmBtn'", TextView.class);
        confirmBtnView = view;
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
        CommentBindPhoneDialog target = this.target;
        // A second unbind throws IllegalStateException; afterwards the dialog's fields are null
        // and taps no longer reach it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentBindPhoneTipTv = null;
        target.commentBindPhoneCancelBtn = null;
        target.commentBindPhoneConfirmBtn = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
