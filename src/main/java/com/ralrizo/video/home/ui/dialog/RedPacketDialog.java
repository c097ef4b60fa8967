/*
 * Shows a centered popup built from a PopupDetailEntity: bindData fills the title, amount, body
 * and button text and keeps the entity, and show() displays the dialog only for a live Activity
 * context, then records the popup state on the entity. Taps on the body or the button branch on
 * whether a user is stored. A stored user triggers a LoadingState event; otherwise the button link
 * chooses between WeChat login, the login screen, a deep link or a SimpleNameHolder event. As a
 * LoginFragmentCallback it receives its LoginPresenter's loading, message and switchToPhoneLogin
 * calls, and each dismissal reaches the optional OnDismissCallback through onDismiss.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.home.event.LoadingState;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.rey.material.widget.ProgressView;

public class RedPacketDialog extends BindingDialog implements DialogInterface.OnDismissListener, LoginFragmentCallback {
    @BindView(R.id.red_packet_title_tv)
    TextView redPacketTitleTv;
    @BindView(R.id.red_packet_money_tv)
    TextView redPacketMoneyTv;
    @BindView(R.id.red_packet_content_tv)
    TextView redPacketContentTv;
    @BindView(R.id.red_packet_confirm_tv)
    TextView redPacketConfirmTv;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    /**
     * Called from onDismiss on each dismissal, whichever path closed the dialog; it may stay null.
     */
    private OnDismissCallback dismissListener;
    /**
     * Null until bindData gets a non-null entity; the click and login paths treat null as having
     * no link and not being an exit scene.
     */
    private PopupDetailEntity popupDetail;
    /**
     * Created in initView with this dialog as its callback, so the presenter's loading and result
     * calls land back on this dialog.
     */
    private LoginPresenter loginPresenter;

    public RedPacketDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    protected void setupWindow(Context context) {
        // Width and height come from dimension resources in pixels, truncated to int. The
        // attributes are edited in place and take effect only through the setAttributes call
        // below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_300dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_400_5dp);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        // This registration is what makes onDismiss, and so the OnDismissCallback, run when the
        // dialog closes.
        setOnDismissListener(this);
    }

    @Override
    protected void initView() {
        loginPresenter = new LoginPresenter(RedPacketDialog.this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the bound text views, so it must run after the views are bound. A null entity changes
     * nothing and leaves any earlier entity in place. Returns this so it can be chained with
     * setActionListener and show.
     */
    public RedPacketDialog bindData(PopupDetailEntity popupDetailEntity) {
        if (popupDetailEntity != null) {
            redPacketTitleTv.setText(popupDetailEntity.title);
            redPacketContentTv.setText(popupDetailEntity.content);
            redPacketConfirmTv.setText(popupDetailEntity.btnlabel);
            try {
                // Formats the amount with the currency string; if converting money to a Float or
                // formatting throws, the catch shows the raw value instead.
                redPacketMoneyTv.setText(AppUtils.getString(R.string.red_package_yuan, Float.valueOf(popupDetailEntity.money)));
            } catch (Exception e) {
                redPacketMoneyTv.setText(String.valueOf(popupDetailEntity.money));
                e.printStackTrace();
            }
            this.popupDetail = popupDetailEntity;
        }
        return RedPacketDialog.this;
    }

    @Override
    public void show() {
        // Shows only when the context is an Activity that is not finishing and the dialog is not
        // already showing. isDestroyed exists only from API 17, hence the version split.
        // recordCurrentPopupStateData runs only after a real show, so repeated show() calls while
        // visible do not record twice.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed() && !isShowing()) {
                        super.show();
                        if (popupDetail != null) {
                            popupDetail.recordCurrentPopupStateData();
                        }
                    }
                } else {
                    if (!isShowing()) {
                        super.show();
                        if (popupDetail != null) {
                            popupDetail.recordCurrentPopupStateData();
                        }
                    }
                }
            }
        }
    }

    public RedPacketDialog setActionListener(OnDismissCallback dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Root and confirm share one path. Example: with no stored user, a btnlink containing loginwx
     * and WeChat installed, the WeChat login starts and the dialog stays open, so the presenter's
     * showLoading and switchToPhoneLogin can still update and close it. Every other branch for a
     * user without a stored login calls dismiss.
     */
    @OnClick({R.id.red_packet_close_ib, R.id.red_packet_root_ll, R.id.red_packet_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.red_packet_root_ll:
            case R.id.red_packet_confirm_tv:
                if (UserManager.getInstance().hasStoredUser()) {
                    // A stored user only gets the event; the dialog is not dismissed here.
                    EventBusHelper.post(new LoadingState());
                } else {
                    if (popupDetail != null && !TextUtils.isEmpty(popupDetail.btnlink)) {
                        // A "loginwx" link starts the WeChat login when WeChat is installed
                        if (popupDetail.btnlink.contains("loginwx")) {
                            if (AppInstallUtils.isInstalled("com.tencent.mm")) {
                                loginPresenter.loginWithWeixin((Activity) context);
                            } else {
                                MainLoginActivity.startLoginIfNeeded(context);
                                dismiss();
                            }
                        } else {
                            DeepLinkRouter.handleUri(getOwnerActivity(), popupDetail.btnlink);
                            dismiss();
                        }
                    } else {
                        dismiss();
                        // Exit-scene popups close silently; others post a SimpleNameHolder naming
                        // this dialog class.
                        if (popupDetail == null || !popupDetail.isExitSence()) {
                            EventBusHelper.post(new SimpleNameHolder(RedPacketDialog.class));
                        }
                    }
                }
                break;
            case R.id.red_packet_close_ib:
                // Closing outside an exit scene still posts an event: LoadingState for a stored
                // user, SimpleNameHolder otherwise.
                dismiss();
                if (popupDetail == null || !popupDetail.isExitSence()) {
                    if (UserManager.getInstance().hasStoredUser()) {
                        EventBusHelper.post(new LoadingState());
                    } else {
                        EventBusHelper.post(new SimpleNameHolder(RedPacketDialog.class));
                    }
                }
                break;
        }
    }

    /**
     * The dialog has no input fields, so the phone-number and SMS-code callbacks answer with empty
     * strings.
     */
    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getSmsCode() {
        return "";
    }

    @Override
    public void showPictureCaptcha() {

    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.show(message);
        }
    }

    @Override
    public void autoLoginBySms(String message) {

    }

    @Override
    public void clearInputs() {

    }

    @Override
    public void showLoading() {
        // The null check covers calls that arrive after the view fields were cleared.
        if (progressLoading != null) {
            progressLoading.start();
        }
    }

    @Override
    public void hideLoading() {
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity entity) {

    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void switchToPhoneLogin() {
        // Every branch dismisses. Only a non-exit-scene popup with a non-empty gotolink is first
        // routed there, using the dialog's context.
        if (popupDetail != null && !popupDetail.isExitSence()) {
            if (TextUtils.isEmpty(popupDetail.gotolink)) {
                dismiss();
            } else {
                DeepLinkRouter.handleUri(context, popupDetail.gotolink);
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Lets the owner react after the dialog closes; it is set through setActionListener.
     */
    public interface OnDismissCallback {
        void onDismissed();
    }
}
