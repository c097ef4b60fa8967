/*
 * Connects an InvitationCodeDialog to its views. It looks up the code field and two buttons in a
 * source view, stores them in the dialog's fields, and sends both buttons' clicks to the dialog's
 * onViewClicked. unbind later nulls those fields and detaches the listeners. Only one unbind is
 * allowed; a second call throws.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class InvitationCodeDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how unbind detects that it has already run.
     */
    private InvitationCodeDialog dialog;
    /**
     * Kept so unbind can still reach the button and remove its listener after the dialog's field
     * is nulled.
     */
    private View skipButtonView;
    private View confirmButtonView;

    @UiThread
    public InvitationCodeDialog_ViewBinding(final InvitationCodeDialog target, View source) {
        this.dialog = target;
        target.invitationCodeEt = Utils.findRequiredViewAsType(source, R.id.invitation_code_et, "field 'invitationCodeEt'", EditText.class);
        View skipButton = Utils.findRequiredView(source, R.id.invitation_code_skip_btn, "field 'invitationCodeSkipBtn' and method 'onViewClicked'");
        target.invitationCodeSkipBtn = Utils.castView(skipButton, R.id.invitation_code_skip_btn, "field 'invitationCodeSkipBtn'", Button.class);
        this.skipButtonView = skipButton;
        // Both buttons go to the same handler, which tells them apart by view id. The debouncing
        // listener merges rapid repeat taps into one call.
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View confirmButton = Utils.findRequiredView(source, R.id.invitation_code_confirm_btn, "field 'invitationCodeConfirmBtn' and method 'onViewClicked'");
        target.invitationCodeConfirmBtn = Utils.castView(confirmButton, R.id.invitation_code_confirm_btn, "field 'invitationCodeConfirmBtn'", Button.class);
        this.confirmButtonView = confirmButton;
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitationCodeDialog target = this.dialog;
        if (target == null) {
            // Reached on a second unbind, because the first one set dialog to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.dialog = null;
        target.invitationCodeEt = null;
        target.invitationCodeSkipBtn = null;
        target.invitationCodeConfirmBtn = null;
        // Removing the listeners means the buttons no longer hold the dialog through the anonymous
        // listeners.
        this.skipButtonView.setOnClickListener(null);
        this.skipButtonView = null;
        this.confirmButtonView.setOnClickListener(null);
        this.confirmButtonView = null;
    }
}
