/*
 * Shows a full-screen red-packet popup that cannot be cancelled, and fills its title, body and
 * button text from the PopupDetailEntity given to bindPopupDetail, which must run after the views
 * are bound. The button does one of three things: it starts a WeChat login through LoginPresenter,
 * it routes a deep link, or it just closes the popup. When the popup closes outside an exit scene,
 * a SimpleNameHolder is posted on the event bus so another popup can follow. The dialog is the
 * presenter's LoginFragmentCallback, and only the loading, message and switchToPhoneLogin
 * callbacks do any work. show() skips a finishing or destroyed Activity and records the popup
 * state after each real display.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * 类说明：用来展示开启红包的dialog
 */

public class OpenRedPacketDialog extends BindingDialog implements LoginFragmentCallback {

    @BindView(R.id.open_red_packet_title_tv)
    TextView openRedPacketTitleTv;
    @BindView(R.id.open_red_packet_content_tv)
    TextView openRedPacketContentTv;
    @BindView(R.id.open_red_packet_login_btn_tv)
    TextView openRedPacketLoginBtnTv;
    @BindView(R.id.open_red_packet_login_ll)
    LinearLayout openRedPacketLoginLl;
    @BindView(R.id.open_red_packet_close_ll)
    RelativeLayout openRedPacketCloseLl;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    /**
     * 弹窗的配置数据
     */
    private PopupDetailEntity popupDetail;
    /**
     * Created in initView with this dialog as its callback, and used only by the WeChat branch of
     * the button click.
     */
    private LoginPresenter loginHelper;


    public OpenRedPacketDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_red_packet;
    }

    @Override
    protected void setupWindow(Context context) {
        // Taps outside do not close the popup, and setupListeners also makes it non-cancelable, so
        // the back key cannot close it either.
        setCanceledOnTouchOutside(false);
        // Zero decor padding and MATCH_PARENT width and height let the layout cover the whole
        // screen instead of the default inset dialog size.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // The attributes are changed in place above, and this call is what applies them to the
        // window.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (context instanceof Activity) {
            // The owner activity is set only when the context is an Activity; otherwise
            // getOwnerActivity() returns null.
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {
        // Sets the share SDK's auth-on-get-user-info option for this context before the presenter
        // is created, so the WeChat login started later uses it.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(umShareConfig);
        loginHelper = new LoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * A null entity leaves the texts and the stored popupDetail as they were, so an earlier
     * binding stays in effect; returning this allows new
     * OpenRedPacketDialog(ctx).bindPopupDetail(d).show().
     */
    public OpenRedPacketDialog bindPopupDetail(PopupDetailEntity popupDetail){
        if(popupDetail!=null){
            openRedPacketTitleTv.setText(popupDetail.title);
            openRedPacketContentTv.setText(popupDetail.title2);
            openRedPacketLoginBtnTv.setText(popupDetail.btnlabel);
            this.popupDetail=popupDetail;
        }
        return this;
    }

    @OnClick({R.id.open_red_packet_close_ll, R.id.open_red_packet_login_ll})
    public void onViewClicked(View view) {
        // Both branches depend on popupDetail: close treats a null entity as a non-exit scene and
        // still posts, while the login button does nothing when it is null.
        switch (view.getId()) {
            case R.id.open_red_packet_close_ll:
                dismiss();
                //非要退场的 直接关闭时不用弹出另外的
                if(popupDetail==null||!popupDetail.isExitSence()){
                    EventBusHelper.post(new SimpleNameHolder(OpenRedPacketDialog.class));
                }
                break;
            case R.id.open_red_packet_login_ll:
                if (popupDetail != null) {
                    //如果点击后要跳转（返回的链接不为空） 点击后的交互需要分两类
                    if (!TextUtils.isEmpty(popupDetail.btnlink)) {
                        //如果跳转链接为微信登录，使用手机微信去完成登录
                        if (popupDetail.btnlink.contains("loginwx") && context != null && context instanceof Activity) {
                            // WeChat is detected by its package name; in this branch the dialog is
                            // not dismissed, unlike every other path through the button.
                            if (AppInstallUtils.isInstalled("com.tencent.mm")) {
                                loginHelper.loginWithWeixin((Activity) context);
                            } else {
                                //如果没安装微信就打开登录页
                                MainLoginActivity.startLoginIfNeeded(context);
                                dismiss();
                            }
                        } else {
                            //如果不是微信登录，就是其他页面跳转
                            DeepLinkRouter.handleUri(context, popupDetail.btnlink);
                            dismiss();
                        }
                        //如果没有跳转链接就关闭自己
                    } else {
                        // A blank or null btnlink just closes the popup; the event posted here
                        // names EveryLoginRedPackageDialog, whereas the close button's event names
                        // this class.
                        dismiss();
                        //关闭后产生新红包弹窗的逻辑----此处是直接关闭的逻辑
                        if(popupDetail!=null&&popupDetail.isExitSence()){
                        }else{
                            EventBusHelper.post(new SimpleNameHolder(EveryLoginRedPackageDialog.class));
                        }
                    }
                }
                break;
        }
    }

    /**
     * isDestroyed() exists only from API 17, so older devices check isFinishing() alone; a
     * non-Activity context never shows the dialog, and the isShowing() guard stops a second show
     * from recording the state twice.
     */
    @Override
    public void show() {
        //判断activity销毁了就不打开dialog了
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (!((Activity) context).isDestroyed()) {
                    if (!isShowing()) {
                        super.show();
                        recordPopupState();
                    }
                }
            } else {
                if (!isShowing()) {
                    super.show();
                    recordPopupState();
                }
            }
        }
    }

    /**
     * Called only after a real super.show(), so the state is recorded once per display; with no
     * bound entity nothing is recorded.
     */
    private void recordPopupState(){
        //记录弹窗状态
        if(popupDetail!=null) {
            popupDetail.recordCurrentPopupStateData();
        }
    }


    /**
     * This callback has no phone or SMS inputs, so the text getters return empty strings and the
     * SMS hooks do nothing.
     */
    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public void autoLoginBySms(String smsCode) {

    }

    @Override
    public String getSmsCode() {
        return "";
    }

    @Override
    public void showLoading() {
        // The null check covers the period after unbind has cleared the view field.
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
    public void showPictureCaptcha() {

    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void clearInputs() {

    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity everyDayAccessEntity) {

    }

    /**
     * 非退出场景下有跳转链接时先跳转再关闭，否则直接关闭
     */
    @Override
    public void switchToPhoneLogin() {
        // A null entity or an exit scene only closes the popup; otherwise gotolink (not btnlink)
        // decides whether a route runs before the dismiss.
        if (popupDetail!=null&&!popupDetail.isExitSence()) {
            if (TextUtils.isEmpty(popupDetail.gotolink)) {
                //没有跳转链接就直接关闭
                dismiss();
            } else {
                DeepLinkRouter.handleUri(context, popupDetail.gotolink);
                dismiss();
            }
        }else{
            dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.show(message);
        }
    }
}
