/*
 * Shows a full-screen reward popup that cannot be cancelled, whose title, amount, detail and
 * button label come from a PopupDetailEntity, and acts on its button link. The button either binds
 * or logs in through UserBindPresenter and LoginPresenter, which take this dialog as their
 * LoginView, or it hands the link to DeepLinkRouter. The presenters answer through the LoginView
 * callbacks, which close the dialog, notify the OnConfirmListener, or open an agreement dialog
 * that retries the bind. Unless the popup marks itself as an exit scene, closing without an action
 * posts a SimpleNameHolder event that names this class.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.presenter.UserBindPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.LoginView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class EveryLoginRedPackageDialog extends BindingDialog implements LoginFragmentCallback,LoginView {

    @BindView(R.id.every_login_award_title_tv)
    TextView everyLoginAwardTitleTv;

    @BindView(R.id.every_login_money_tv)
    TextView everyLoginMoneyTv;

    @BindView(R.id.every_login_detail_tv)
    TextView everyLoginDetailTv;

    @BindView(R.id.every_login_btn_tv)
    TextView everyLoginBtnTv;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;


    @BindView(R.id.every_login_award_close_ll)
    RelativeLayout everyLoginAwardCloseLl;
    private UserBindPresenter wxLoginPresenter;
    private LoginPresenter loginPresenter;
    private OnConfirmListener confirmListener;
    private PopupDetailEntity popupDetail;

    public EveryLoginRedPackageDialog(Context context) {
        super(context);
    }

    /**
     * Passed to bindWeixin. It starts at 0 and becomes 1 once the agreement dialog is confirmed.
     */
    private int bindCount = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_every_login_award;
    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Unlike the progress dialog, this window fills the screen in both directions.
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().y = 0;
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setAttributes(this.getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {
        // Turns on authorization when the share SDK fetches user info. This is configured before
        // the presenters are created.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);

        // Both presenters take this dialog as their view, so their results arrive through the
        // LoginView methods below.
        wxLoginPresenter = new UserBindPresenter(this);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    public void setActionListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * A null entity is ignored, and the labels and the stored popupDetail keep their earlier
     * values. The views must already be bound, because the text is written straight into them.
     * Returns this for chaining, as in setPopupDetail(detail) followed by show().
     */
    public EveryLoginRedPackageDialog setPopupDetail(PopupDetailEntity popupDetail) {
        if (popupDetail!=null){
            everyLoginAwardTitleTv.setText(popupDetail.title);
            everyLoginMoneyTv.setText(String.valueOf(popupDetail.money));
            everyLoginDetailTv.setText(popupDetail.content);
            everyLoginBtnTv.setText(popupDetail.btnlabel);
            this.popupDetail = popupDetail;
        }
        return this;
    }

    @Override
    public void show() {
        // Shows only for a live Activity: a null or non-Activity context, or an Activity that is
        // finishing, skips showing.
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity) || (((Activity) context).isFinishing())) {
            return;
        }

        // isDestroyed exists only from API level 17, so older devices rely on the isFinishing
        // check alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!((Activity) context).isDestroyed()) {
                if (!isShowing()) {
                    super.show();
                    // Popup state is recorded only when the dialog actually appears, not on
                    // repeated show calls while it is already showing.
                    recordShownState();
                }
            }
        } else {
            if (!isShowing()) {
                super.show();
                recordShownState();
            }
        }
    }

    private void recordShownState(){
        if (popupDetail!=null){
            popupDetail.recordCurrentPopupStateData();
        }
    }

    @OnClick({R.id.every_login_award_close_ll, R.id.every_login_btn_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.every_login_award_close_ll:
                dismiss();
                // Exit-scene popups close silently. Any other close posts an event naming this
                // dialog class.
                if (popupDetail!=null && popupDetail.isExitSence()){
                }else {
                    EventBusHelper.post(new SimpleNameHolder(EveryLoginRedPackageDialog.class));
                }
                break;
            case R.id.every_login_btn_tv:
                if (popupDetail!=null){
                    // With no link, or no Activity to act in, the button behaves like the close
                    // control.
                    if (TextUtils.isEmpty(popupDetail.btnlink) || context == null || !(context instanceof Activity)) {
                        dismiss();
                        if (popupDetail!=null && popupDetail.isExitSence()){
                        }else {
                            EventBusHelper.post(new SimpleNameHolder(EveryLoginRedPackageDialog.class));
                        }
                        return;
                    }

                    // Links are matched by substring and bindwx is checked first, so a link
                    // containing both keywords binds. The dialog stays open here;
                    // setLoadingVisible(true) and switchToPhoneLogin are the callbacks that close
                    // it.
                    if (popupDetail.btnlink.contains("bindwx")){
                        wxLoginPresenter.bindWeixin((Activity) context, bindCount);
                    }else if (popupDetail.btnlink.contains("loginwx")){
                        // If the app with this package is installed, the presenter logs in and the
                        // dialog stays open. Otherwise the login screen starts and the dialog
                        // closes.
                        boolean isInstall = AppInstallUtils.isAppInstalled("com.tencent.mm");
                        if (isInstall) {
                            loginPresenter.loginWithWeixin((Activity) context);
                        } else {
                            MainLoginActivity.startLoginIfNeeded(context);
                            dismiss();
                        }
                    }else {
                        // Any other link is routed as a deep link, and then the dialog closes.
                        DeepLinkRouter.handleUri(context, popupDetail.btnlink);
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void showPictureCaptcha() {

    }

    @Override
    public void showMessage(String text) {
        // Empty or null messages are not shown.
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.show(text);
        }
    }

    @Override
    public void showLoading() {
        if (progressLoading != null)
            progressLoading.start();
    }

    @Override
    public void hideLoading() {
        if (progressLoading != null)
            progressLoading.stop();
    }

    @Override
    public void onBindFinished(boolean b) {

    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Only true has an effect: the listener is notified first and then the dialog closes.
        // False is ignored.
        if (visible) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void showAgreementDialog(String text) {
        // The Activity cast in the confirm handler depends on this check having passed.
        if (context == null || TextUtils.isEmpty(text) || !(context instanceof Activity) || (((Activity) context).isFinishing())) {
            return;
        }

        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
        twoButtonDialog.setContent(text);
        twoButtonDialog.setConfirmText(AppUtils.getAppContext().getString(R.string.common_agreement));
        twoButtonDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {

            @Override
            public void onCancel(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(TwoButtonDialog dialog) {
                // Both branches leave bindCount at 1, so every confirmation retries the bind with
                // 1: 0 becomes 1, and 1 stays 1.
                if (bindCount == 0) {
                    bindCount++;
                } else {
                    bindCount = 1;
                }
                dialog.dismiss();
                // Skips the retry if the presenter or the context is missing by the time the user
                // confirms.
                if (wxLoginPresenter == null || context == null) {
                    return;
                }
                wxLoginPresenter.bindWeixin((Activity) context, bindCount);
            }
        });
        twoButtonDialog.show();
    }

    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getSmsCode() {
        return "";
    }

    @Override
    public void clearInputs() {

    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity entity) {

    }

    @Override
    public void autoLoginBySms(String code) {

    }

    @Override
    public void switchToPhoneLogin() {
        // Every path dismisses the dialog. Only a popup that is not an exit scene and has a
        // non-empty gotolink routes to that link first.
        if (popupDetail !=null){
            if (popupDetail.isExitSence()){
                dismiss();
            }else {
                if (TextUtils.isEmpty(popupDetail.gotolink)){
                    dismiss();
                }else {
                    DeepLinkRouter.handleUri(context, popupDetail.gotolink);
                    dismiss();
                }
            }
        }else {
            dismiss();
        }
    }

    /**
     * Notified from setLoadingVisible(true), just before the dialog closes.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
