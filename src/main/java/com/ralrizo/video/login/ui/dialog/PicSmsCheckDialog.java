/*
 * Shows a picture-captcha dialog: a WebView displays a captcha image, and the user types the code
 * into a VerificationCodeView. A completed code goes to BindDialogPresenter, through bindPhone or,
 * when useAlternateUrl is set, through bindPhoneWithCode with clickCount. useAlternateUrl also
 * picks which captcha URL onStart loads. The SmsDialogCallback methods react to the result: errors
 * become toasts, onTimeout reveals a warning, onFinish clears the code, and onSuccess shows an
 * agreement dialog whose confirmation sets clickCount to 1 for later submissions.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.view.VerificationCodeView;
import com.ralrizo.video.device.DeviceUtils;
import com.ralrizo.video.login.presenter.BindDialogPresenter;

public class PicSmsCheckDialog implements SmsDialogCallback {

    /**
     * Set by showDialog and used by onError and onSuccess, so those need showDialog to have run
     * first.
     */
    protected Activity activity;
    AlertDialog dialog;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.iv_freshbutton)
    ImageView ivFreshbutton;
    @BindView(R.id.txt_wrong_smscode_warning)
    TextView txtWrongSmscodeWarning;
    BindDialogPresenter presenter;
    /**
     * Read when the captcha loads and again when a code is submitted; changing it while the dialog
     * is open makes the loaded image and the submit path disagree.
     */
    private boolean useAlternateUrl = false;
    // 点击同意后置为1
    private int clickCount = 0;

    /**
     * Order matters: the content view is set and bound before initWebView and onStart use the
     * bound WebView, and phone is captured by the code listener.
     */
    public void showDialog(Activity activity, String phone) {
        presenter = new BindDialogPresenter(PicSmsCheckDialog.this);
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.SmsCheckDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_picsms_check, null);
        window.setContentView(view);
        ButterKnife.bind(this, view);
        dialog.setOwnerActivity(activity);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        initWebView();
        onStart();
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                // Example: with useAlternateUrl true and one agreement confirmed, a finished code
                // goes out as bindPhoneWithCode(phone, code, 1); otherwise it goes out as
                // bindPhone(phone, code).
                if (useAlternateUrl) {
                    presenter.bindPhoneWithCode(phone,code,clickCount);
                } else {
                    presenter.bindPhone(phone,code);
                }
            }
        });
        // Clearing this flag lets the soft keyboard appear for code entry in the AlertDialog, and
        // the input mode asks for it to be visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    /**
     * 使用备用接口获取验证码
     */
    public PicSmsCheckDialog setUseAlternateUrl(boolean alternateUrl){
        useAlternateUrl=alternateUrl;
        return this;
    }

    void initWebView() {
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode scales the page to the view's width.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        webview.setWebChromeClient(new WebChromeClient());
    }


    @Override
    public void onStart() {
        String url = getCaptchaUrl();
        // Although named devid, this holds the current time in milliseconds; it fills the
        // currentTimeMillis parameter, so each load requests a new URL instead of a cached image.
        String devid = Long.toString(System.currentTimeMillis());
        // Runs before DefaultValues.deviceId is read into the devid parameter.
        DeviceUtils.refreshDeviceId();
        // The page is a single image filling the viewport, requested as url?devid=<device
        // id>&currentTimeMillis=<ms>.
        String html =  "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<img style='width:100%;height:100%'" +
                " src='" + url + "?devid=" + DefaultValues.deviceId + "" +
                "&currentTimeMillis=" + devid + "'"
                +
                "/>" + "" +
                "</body>" + "" +
                "</html>";
        // There is no base URL, so the image must use an absolute URL.
        webview.loadDataWithBaseURL(null,html, "text/html", "utf-8",null);
    }

    private String getCaptchaUrl(){
        return useAlternateUrl? ApiUrls.PHONE_BIND_SMS : ApiUrls.LOGIN_VERIFY;
    }


    @Override
    public void onRetry() {
        // Covers a call made before showDialog has created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onTimeout() {
        txtWrongSmscodeWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        verificationcodeview.clearCode();
    }

    @Override
    public void onError(int code, String message) {
        // Errors with code 299 show no toast; any other code shows the message as a long toast.
        if(code!=299){
            ToastHelper.showLong(activity, message);
        }
    }

    @Override
    public void onSuccess(String message) {
        // The agreement dialog appears only when there is a message and the Activity is not
        // finishing.
        if(activity!=null && !TextUtils.isEmpty(message) && activity instanceof Activity){
            if(!((Activity) activity).isFinishing()){
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setContent(message);
                dialog.setConfirmText(AppUtils.getContext().getString(R.string.common_agreement));
                dialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }
                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        // Both branches end at 1; unlike NewbieWeiXinBindDialog, no submission is
                        // repeated here, so the value applies only to the next finished code on
                        // the alternate path.
                        if (clickCount == 0) {
                            clickCount++;
                        } else {
                            clickCount = 1;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }


    @OnClick({R.id.iv_freshbutton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_freshbutton:
                // Reloads the captcha with a new timestamp, and the device id refresh runs again.
                onStart();
                break;
        }
    }
}
