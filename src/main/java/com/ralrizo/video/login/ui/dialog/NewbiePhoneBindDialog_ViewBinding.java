/*
 * Connects a NewbiePhoneBindDialog to its views and clicks. Each view is looked up by id in a
 * source view, and the lookup fails if the view is missing or has the wrong type. Five clickable
 * views (clear number, clear code, countdown, skip and the confirm view) all forward to the
 * dialog's single onViewClicked, which dispatches by id. Their View references are kept so unbind
 * can detach the listeners. unbind nulls every dialog field set here, which is why the dialog's
 * methods check those fields for null. unbind may run once; a second call throws.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.rey.material.widget.ProgressView;

public class NewbiePhoneBindDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private NewbiePhoneBindDialog target;
    private View clearNumView;
    private View clearCodeView;
    private View countdownView;
    private View skipView;
    private View getCodeView;

    @UiThread
    public NewbiePhoneBindDialog_ViewBinding(NewbiePhoneBindDialog target) {
        // With no source given, the dialog's window decor view is searched, so the content must
        // already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewbiePhoneBindDialog_ViewBinding(final NewbiePhoneBindDialog target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent from the layout. castView also checks
        // the view against the declared type.
        target.dialogBindPhoneTvTip = Utils.findRequiredViewAsType(source, R.id.dialog_bind_phone_tv_tip, "field 'dialogBindPhoneTvTip'", TextView.class);
        target.bindPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_num_et, "field 'bindPhoneNumEt'", EditText.class);
        View clearNumButton = Utils.findRequiredView(source, R.id.bind_phone_clear_num_iv, "field 'bindPhoneClearNumIv' and method 'onViewClicked'");
        target.bindPhoneClearNumIv = Utils.castView(clearNumButton, R.id.bind_phone_clear_num_iv, "field 'bindPhoneClearNumIv'", ImageView.class);
        clearNumView = clearNumButton;
        // The debouncing listener merges rapid repeat taps into one call.
        clearNumButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bindPhoneIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_identifying_code_et, "field 'bindPhoneIdentifyingCodeEt'", EditText.class);
        View clearCodeButton = Utils.findRequiredView(source, R.id.bind_phone_clear_identifying_code_iv, "field 'bindPhoneClearIdentifyingCodeIv' and method 'onViewClicked'");
        target.bindPhoneClearIdentifyingCodeIv = Utils.castView(clearCodeButton, R.id.bind_phone_clear_identifying_code_iv, "field 'bindPhoneClearIdentifyingCodeIv'", ImageView.class);
        clearCodeView = clearCodeButton;
        clearCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A tap on the countdown view also goes to onViewClicked, where it triggers the code
        // request.
        View countdownButton = Utils.findRequiredView(source, R.id.bind_phone_identifying_code_time_tv, "field 'bindPhoneIdentifyingCodeTimeTv' and method 'onViewClicked'");
        target.bindPhoneIdentifyingCodeTimeTv = Utils.castView(countdownButton, R.id.bind_phone_identifying_code_time_tv, "field 'bindPhoneIdentifyingCodeTimeTv'", InkeCountDownTextViewWithCheck.class);
        countdownView = countdownButton;
        countdownButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View skipButton = Utils.findRequiredView(source, R.id.bind_phone_skip_tv, "field 'bindPhoneSkipTv' and method 'onViewClicked'");
        target.bindPhoneSkipTv = Utils.castView(skipButton, R.id.bind_phone_skip_tv, "field 'bindPhoneSkipTv'", TextView.class);
        skipView = skipButton;
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View getCodeButton = Utils.findRequiredView(source, R.id.bind_phone_now_get_tv, "field 'bindPhoneNowGetTv' and method 'onViewClicked'");
        target.bindPhoneNowGetTv = Utils.castView(getCodeButton, R.id.bind_phone_now_get_tv, "field 'bindPhoneNowGetTv'", TextView.class);
        getCodeView = getCodeButton;
        getCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These fields have no click handler, so they need no stored View reference.
        target.dialogBindTopTv = Utils.findRequiredViewAsType(source, R.id.dialog_bind_top_tv, "field 'dialogBindTopTv'", TextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewbiePhoneBindDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a later unbind reaches the exception above.
        this.target = null;
        target.dialogBindPhoneTvTip = null;
        target.bindPhoneNumEt = null;
        target.bindPhoneClearNumIv = null;
        target.bindPhoneIdentifyingCodeEt = null;
        target.bindPhoneClearIdentifyingCodeIv = null;
        target.bindPhoneIdentifyingCodeTimeTv = null;
        target.bindPhoneSkipTv = null;
        target.bindPhoneNowGetTv = null;
        target.dialogBindTopTv = null;
        target.progressLoading = null;
        // Removing the listeners stops the views from referencing the dialog after unbind.
        this.clearNumView.setOnClickListener(null);
        this.clearNumView = null;
        this.clearCodeView.setOnClickListener(null);
        this.clearCodeView = null;
        this.countdownView.setOnClickListener(null);
        this.countdownView = null;
        this.skipView.setOnClickListener(null);
        this.skipView = null;
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;
    }
}
