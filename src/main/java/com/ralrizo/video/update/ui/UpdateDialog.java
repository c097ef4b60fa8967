/*
 * Shows an update prompt that the back key and outside taps cannot dismiss, so one of its two
 * buttons must close it. The left button dismisses the dialog and, when the update is forced, also
 * posts ForcedUpdateDeclinedEvent. The right button opens the installer for an already downloaded
 * silent update, or otherwise starts UpdateService to download. showAndRecord also updates the
 * per-md5 show count and last-shown time that UpdatePresenter checks before offering the prompt
 * again.
 */
package com.ralrizo.video.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.eventbus.ForcedUpdateDeclinedEvent;
import com.ralrizo.video.update.entity.UpdateInfo;

public class UpdateDialog extends BindingDialog {

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.btn_dialog_left)
    TextView btnDialogLeft;
    @BindView(R.id.btn_dialog_right)
    TextView btnDialogRight;

    private UpdateInfo mUpdateInfo;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context);
        mUpdateInfo = updateInfo;
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_312dp);
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // An owner activity is set only when the context is an Activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tvDialogContent.setText("");
        // Lets long update notes scroll inside the text view.
        tvDialogContent.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Shows the dialog first, then records only when isUpdate is true and info is present. The
     * count is read with a default of 0, so the first show stores 1. The stored time is the moment
     * of showing, which restarts the interval UpdatePresenter waits for.
     */
    public void showAndRecord(boolean isUpdate) {
        super.show();

        if (mUpdateInfo != null && isUpdate) {
            int count = PreferenceUtils.getInt("update_dialog_show_count".concat("_").concat(String.valueOf(mUpdateInfo.md5)), 0);
            count++;
            PreferenceUtils.put("update_dialog_show_count".concat("_").concat(String.valueOf(mUpdateInfo.md5)), Integer.valueOf(count));
            PreferenceUtils.put("update_dialog_time_interval".concat("_").concat(String.valueOf(mUpdateInfo.md5)), Long.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_update_layout;
    }

    @OnClick({R.id.btn_dialog_left, R.id.btn_dialog_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_left:
                if (mUpdateInfo != null) {
                    // A forced update that is declined is announced on the event bus after the
                    // dialog closes.
                    if (mUpdateInfo.forced == UpdateInfo.FORCE_UPDATE) {
                        dismiss();
                        EventBusHelper.post(new ForcedUpdateDeclinedEvent());
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_dialog_right:
                // For a silent update, the apk should already be at installPath from the
                // background download, so the installer is opened directly. A failure there is
                // caught, and the dialog still dismisses. Otherwise, the download starts now.
                if (mUpdateInfo != null && context != null) {
                    if (mUpdateInfo.isSilentUpd()) {
                        try {
                            Intent installIntent = UpdateService.createInstallIntent(context, mUpdateInfo.installPath);
                            if (installIntent != null) {
                                context.startActivity(installIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UpdateService.startUpdate(context, mUpdateInfo);
                    }
                }
                dismiss();
                break;
        }
    }

    public UpdateDialog setDialogTitle(String title) {
        tvDialogTitle.setText(title);
        return this;
    }

    public UpdateDialog setDialogContent(String content) {
        tvDialogContent.setText(content);
        return this;
    }

    /**
     * Null or empty text keeps the label from the layout.
     */
    public UpdateDialog setLeftButtonText(String stringResId) {
        if (!TextUtils.isEmpty(stringResId)) {
            btnDialogLeft.setText(stringResId);
        }
        return this;
    }

    public UpdateDialog setRightButtonText(String stringResId) {
        if (!TextUtils.isEmpty(stringResId)) {
            btnDialogRight.setText(stringResId);
        }
        return this;
    }
}
