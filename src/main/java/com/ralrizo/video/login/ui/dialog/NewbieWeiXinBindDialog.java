/*
 * Shows a fixed-size, non-cancelable dialog that asks a new user to bind a WeChat account and
 * reports the outcome through a SmsCodeListener. Tapping the bind area passes the owning Activity
 * and clickCount to UserBindPresenter.bindWeixin, and the presenter answers through the LoginView
 * callbacks implemented here. When the presenter asks for an agreement through
 * showAgreementDialog, confirming it sets clickCount to 1 and repeats the bind call. Because
 * setupWindow makes the dialog its own dismiss listener, a skip, setLoadingVisible(true) and any
 * other dismissal all reach onDismiss, which calls the listener's onShow.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.login.presenter.UserBindPresenter;
import com.ralrizo.video.login.ui.LoginView;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
Name:      NewbieWeiXinBindDialog
Purpose:   新用户微信账号绑定对话框
 */
public class NewbieWeiXinBindDialog extends BindingDialog implements  DialogInterface.OnDismissListener,LoginView {

    @BindView(R.id.dialog_bind_weixin_tv_tip)
    TextView dialogBindWeixinTvTip;
    @BindView(R.id.dialog_bind_weixin_bind_layout)
    LinearLayout dialogBindWeixinBindLayout;
    @BindView(R.id.dialog_bind_weixin_skip_tv)
    TextView dialogBindWeixinSkipTv;
    @BindView(R.id.dialog_bind_top_tv)
    TextView dialogBindTopTv;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    /**
     * Receives onSubmit on skip, onCancel when setLoadingVisible(true) closes the dialog, and
     * onShow on every dismissal; when it is null, no callbacks are sent.
     */
    private SmsCodeListener resultListener;
    private UserBindPresenter presenter;
    /**
     * Passed to bindWeixin; 0 until the agreement dialog from showAgreementDialog is confirmed,
     * then always 1.
     */
    private int clickCount = 0;
    /**
     * Count shown in both tip texts until setTipCount supplies a positive value.
     */
    private static final int DEFAULT_TIP_COUNT = 300;

    public NewbieWeiXinBindDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bind_weixin;
    }

    @Override
    protected void setupWindow(Context context) {
        // Removing the decor padding lets the 312dp by 377dp size apply to the content;
        // setAttributes runs after the fields are changed so the new size, gravity and offset take
        // effect.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_312dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_377dp);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        // With the dialog as its own dismiss listener, every way of closing it reaches onDismiss.
        setOnDismissListener(this);
    }

    @Override
    protected void setupListeners(Context context) {
        // Back presses and outside touches cannot close it, so the user leaves only through skip
        // or a presenter callback.
        setCancelable(false);
        if(context instanceof Activity){
            // A non-Activity context gets no owner Activity, and the bind click and agreement
            // dialog also do nothing without an Activity context.
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Writes count into both tips and returns this for chaining; zero or a negative value is
     * ignored and the current text is kept. It writes to bound TextViews, so it must run after the
     * views are bound.
     */
    public NewbieWeiXinBindDialog setTipCount(int count){
        if(count>0){
          dialogBindTopTv.setText(AppUtils.getString(R.string.dialog_bind_tip,String.valueOf(count)));
          dialogBindWeixinTvTip.setText(AppUtils.getString(R.string.dialog_wx_bind_middle_tip,String.valueOf(count)));
        }
        return this;
    }

    @Override
    protected void initView() {
        // onViewClicked calls bindWeixin on this presenter without a null check, so it must exist
        // before the bind area is tapped.
        presenter = new UserBindPresenter(this);
        dialogBindTopTv.setText(AppUtils.getString(R.string.dialog_bind_tip,String.valueOf(DEFAULT_TIP_COUNT)));
        dialogBindWeixinTvTip.setText(AppUtils.getString(R.string.dialog_wx_bind_middle_tip,String.valueOf(DEFAULT_TIP_COUNT)));
    }

    @Override
    protected void initData() {
        UMShareConfig config=new UMShareConfig();
        //需要获取详细userinfo时使用
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    @OnClick({R.id.dialog_bind_weixin_bind_layout, R.id.dialog_bind_weixin_skip_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_bind_weixin_bind_layout://绑定微信
                if(context!=null && context instanceof Activity){
                    Activity activity= (Activity) context;
                    // A finishing Activity gets no bind call, so a tap during teardown does
                    // nothing.
                    if (!activity.isFinishing()){
                        presenter.bindWeixin(activity,clickCount);
                    }
                }
                break;
            case R.id.dialog_bind_weixin_skip_tv://跳过
                // dismiss also triggers onDismiss, so on a skip the listener gets onShow as well
                // as onSubmit.
                dismiss();
                if(resultListener!=null){
                    resultListener.onSubmit();
                }
                break;
            default:
                break;
        }
    }

    public NewbieWeiXinBindDialog setActionListener(SmsCodeListener listener){
        this.resultListener=listener;
        return this;
    }


    /** 退出时回掉 */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(resultListener!=null){
            resultListener.onShow();
        }
    }

    @Override
    public void hideLoading() {
        // The null checks cover callbacks that arrive after the views are unbound.
        if (progressLoading!=null){
            progressLoading.stop();
        }
    }

    @Override
    public void showLoading() {
        if (progressLoading!=null){
            progressLoading.start();
        }
    }

    @Override
    public void showMessage(String message) {
     // A null or empty message shows no toast.
     if(!TextUtils.isEmpty(message)){
         ToastHelper.show(message);
     }
    }

    /**
     * Left empty: this dialog does nothing on these LoginView events.
     */
    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void showPictureCaptcha() {

    }


    @Override
    public void onBindFinished(boolean success) {

    }

    @Override
    public void setLoadingVisible(boolean visible) {
     // Only true acts: the listener gets onCancel, then the dialog closes, which also sends
     // onShow. False is ignored.
     if(visible){
         if(resultListener!=null){
             resultListener.onCancel();
         }
         dismiss();
     }
    }

    @Override
    public void showAgreementDialog(String text) {
        // Shown only when there is text and a live Activity context; otherwise the request is
        // dropped and no bind retry happens.
        if(context!=null && !TextUtils.isEmpty(text) && context instanceof  Activity){
            if(!((Activity) context).isFinishing()){
                TwoButtonDialog dialog = new TwoButtonDialog(context);
                dialog.setContent(text);
                dialog.setConfirmText(AppUtils.getContext().getString(R.string.common_agreement));
                dialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }
                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        // Both branches give 1: from 0 the increment gives 1, and any other value
                        // is reset to 1, so the retry below passes 1.
                        if (clickCount == 0) {
                            clickCount++;
                        } else {
                            clickCount = 1;
                        }
                        dialog.dismiss();
                        // The cast holds because the outer check already required an Activity
                        // context.
                        if (presenter != null && context != null) {
                            Activity activity = (Activity) context;
                            presenter.bindWeixin(activity, clickCount);
                        }
                    }
                });
                dialog.show();
            }
        }
    }
}
