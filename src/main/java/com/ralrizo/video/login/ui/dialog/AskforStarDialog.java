/*
 * Shows a fixed-size dialog offering to open the app market. show builds the dialog and binds its
 * buttons, and either button dismisses the dialog and unbinds the views.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.android.AppInstallUtils;

public class AskforStarDialog {

    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_bind)
    TextView btnBind;
    Unbinder unbinder;
    private AlertDialog dialog;
    /**
     * Kept from show so the bind button can open the market from that activity.
     */
    private Activity ownerActivity;

    public Dialog show(Activity activity){
        this.ownerActivity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.StarAskDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        // The AlertDialog installs its own content when it is first shown, so the custom view is
        // set afterwards in order to replace that content.
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_dialog_ask_for_star, null);
        unbinder = ButterKnife.bind(this, view);
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // getDimension returns pixels as a float and the cast truncates, so 456.75 px becomes 456.
        params.height = (int) (activity.getResources().getDimension(R.dimen.dimen_152dp));
        params.width = (int) (activity.getResources().getDimension(R.dimen.dimen_312dp));
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                unbinder.unbind();
                break;
            case R.id.btn_bind:
                // Opens the market first, then closes; both branches unbind, and this removes the
                // click listeners, so any further tap does nothing.
                AppInstallUtils.openAppMarket(ownerActivity);
                dialog.dismiss();
                unbinder.unbind();
                break;
        }
    }
}
