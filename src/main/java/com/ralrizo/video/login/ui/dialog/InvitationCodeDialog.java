/*
 * Dialog that collects an invitation code and reports the outcome to an InvitationCodeListener.
 * show builds and sizes the dialog, binds its views and creates an InvitationCodePresenter with
 * this dialog as its AmountCallback. Confirm hands a non-empty code to the presenter, which
 * answers through onAmountChanged; that callback closes the dialog and forwards a positive amount.
 * Skip closes the dialog and reports onSkip only in skippable mode. Every way of closing, the back
 * key included, runs onDismiss, which releases the view bindings.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.login.presenter.InvitationCodePresenter;
import com.ralrizo.video.login.ui.AmountCallback;

public class InvitationCodeDialog implements DialogInterface.OnDismissListener, AmountCallback {

    @BindView(R.id.invitation_code_confirm_btn)
    Button invitationCodeConfirmBtn;
    @BindView(R.id.invitation_code_skip_btn)
    Button invitationCodeSkipBtn;
    @BindView(R.id.invitation_code_et)
    EditText invitationCodeEt;

    private InvitationCodeListener listener;
    /**
     * Set by each show call; it picks the second button's label, gates onSkip and is passed to
     * onConfirmed.
     */
    private boolean skippable;
    private Unbinder unbinder;
    private AlertDialog dialog;
    private InvitationCodePresenter presenter;

    public boolean isShowing() {
        // False before the first show call and after any dismissal.
        return dialog != null && dialog.isShowing();
    }

    public void setListener(InvitationCodeListener listener) {
        this.listener = listener;
    }

    public Dialog show(Activity activity, boolean skippable) {
        this.skippable = skippable;
        dialog = new AlertDialog.Builder(activity, R.style.RedPgDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_invitation_code, null);
        unbinder = ButterKnife.bind(this, view);
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (activity.getResources().getDimension(R.dimen.dimen_300dp));
        params.width = (int) (activity.getResources().getDimension(R.dimen.dimen_300dp));
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // AlertDialog blocks input-method focus on a window created without a text field; clearing
        // both flags lets the EditText bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (skippable) {
            invitationCodeSkipBtn.setText(R.string.common_skip);
        } else {
            invitationCodeSkipBtn.setText(R.string.common_cancel);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(this);
        // Each show call makes a new presenter, which reports back to this dialog as its callback.
        presenter = new InvitationCodePresenter(this);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.invitation_code_confirm_btn, R.id.invitation_code_skip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.invitation_code_confirm_btn:
                if (TextUtils.isEmpty(invitationCodeEt.getText())) {
                    ToastHelper.show(AppUtils.getString(R.string.invitation_code_empty_tip));
                } else {
                    // The code is sent only while the owning activity is alive and not finishing;
                    // otherwise the tap does nothing.
                    if (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                        presenter.submitInvitationCode(invitationCodeEt.getText().toString());
                    }
                }
                break;
            case R.id.invitation_code_skip_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // In cancel mode the dialog just closes and the listener is not told.
                if (skippable && listener != null) {
                    listener.onSkip();
                }
                break;
        }
    }

    @Override
    public void onAmountChanged(Double amount) {
        if(dialog!=null){
            dialog.dismiss();
        }
        // amount must not be null, because the comparison unboxes it; zero or a negative amount
        // closes the dialog without telling the listener, e.g. 0.0 returns here while 5.0 reaches
        // onConfirmed.
        if (amount <= 0) {
            return;
        }
        if (listener != null) {
            listener.onConfirmed(amount, skippable);
        }
    }

    public interface InvitationCodeListener {
        void onSkip();

        void onConfirmed(Double amount, boolean skippable);
    }
}
