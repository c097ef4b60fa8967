/*
 * Shows a centered, fixed-width dialog that neither back nor an outside tap can dismiss. Its bound
 * next text view forwards clicks to an optional NextListener, so moving on from the dialog is left
 * to that listener.
 */
package com.ralrizo.video.splash.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;

public class PermissionDialog extends BindingDialog {
    @BindView(R.id.permission_next_tv)
    TextView permissionNextTv;

    private NextListener listener;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0,0,0,0);
        // getDimension converts the 300dp resource to pixels as a float, truncated here; at
        // density 3 the width is 900 px.
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_300dp);
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Writes the edited attributes back so the window applies the new width, height, offset
        // and gravity.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The owner activity is set only when the dialog was built from an Activity context.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    public void setActionListener(NextListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.permission_next_tv)
    public void onViewClicked() {
        // With no listener set, a click does nothing.
        if (listener != null) listener.onNext();
    }


    public interface NextListener {
        void onNext();

    }
}
