/*
 * Shows a small fixed-size confirmation dialog built from an AlertDialog with a custom layout and
 * closes it when the confirm image is tapped. showDialog creates, shows and returns the dialog and
 * binds this object to the inflated view; onViewClicked dismisses it and releases that binding.
 * One instance holds one dialog and one binder at a time.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;

public class PhoneBindSuccessDialog {
    private AlertDialog dialog;
    Unbinder unbinder;
    @BindView(R.id.iv_confilm)
    ImageView ivConfilm;


    public Dialog showDialog(Activity activity){
        dialog = new AlertDialog.Builder(activity, R.style.RedPgDialog).create();
        // show runs before the content and size are set; the window's content view is set
        // directly, and its attributes are applied afterwards.
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_phone_bind_success, null);
        // The binder is kept so that onViewClicked can release it.
        unbinder=ButterKnife.bind(this,view);
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口的宽度和高度
        params.height = (int) activity.getResources().getDimension(R.dimen.dimen_152dp);
        params.width = (int) activity.getResources().getDimension(R.dimen.dimen_312dp);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        dialog.setOwnerActivity(activity);
        return  dialog;
    }


    @OnClick(R.id.iv_confilm)
    public void onViewClicked() {
        // Dismisses first, then unbinds; since the binding is released only by this tap, another
        // showDialog call on the same instance binds afresh.
        dialog.dismiss();
        unbinder.unbind();
    }


}
