/*
 * Wires PhoneBindFragment's view fields and click handling to a given root view, and later undoes
 * that wiring. The constructor looks up each view by id, checks it against the field's type and
 * stores it in the fragment. The four clickable views also get a debounced listener that forwards
 * to onViewClicked, and they are kept in fields so unbind can detach those listeners. unbind may
 * run only once: it sets the fragment's view fields to null and removes the listeners.
 */
package com.ralrizo.video.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.rey.material.widget.ProgressView;

public class PhoneBindFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. It is set to null by unbind, which marks the bindings
     * as cleared.
     */
    private PhoneBindFragment target;
    /**
     * References to the four clickable views, kept only so that unbind can remove their listeners.
     */
    private View clearNumView;
    private View clearIdentifyingCodeView;
    private View identifyingCodeTimeView;
    private View nowGetView;

    @UiThread
    public PhoneBindFragment_ViewBinding(final PhoneBindFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception that names the field if the id is missing
        // from the source view, so every bound id must exist in the inflated layout.
        target.bindPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_num_et, "field 'bindPhoneNumEt'", EditText.class);
        // One lookup serves both the field and the click method; castView then checks that the
        // view is an ImageButton.
        view = Utils.findRequiredView(source, R.id.bind_phone_clear_num_iv, "field 'bindPhoneClearNumIv' and method 'onViewClicked'");
        target.bindPhoneClearNumIv = Utils.castView(view, R.id.bind_phone_clear_num_iv, "field 'bindPhoneClearNumIv'", ImageButton.class);
        this.clearNumView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogPhoneBindLoginLl = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_login_ll, "field 'dialogPhoneBindLoginLl'", LinearLayout.class);
        target.bindPhoneIdentifyingCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_identifying_code_et, "field 'bindPhoneIdentifyingCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bind_phone_clear_identifying_code_iv, "field 'bindPhoneClearIdentifyingCodeIv' and method 'onViewClicked'");
        target.bindPhoneClearIdentifyingCodeIv = Utils.castView(view, R.id.bind_phone_clear_identifying_code_iv, "field 'bindPhoneClearIdentifyingCodeIv'", ImageButton.class);
        this.clearIdentifyingCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_phone_identifying_code_time_tv, "field 'bindPhoneIdentifyingCodeTimeTv' and method 'onViewClicked'");
        target.bindPhoneIdentifyingCodeTimeTv = Utils.castView(view, R.id.bind_phone_identifying_code_time_tv, "field 'bindPhoneIdentifyingCodeTimeTv'", InkeCountDownTextViewWithCheck.class);
        this.identifyingCodeTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogPhoneBindIdentifyingCodeLl = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_identifying_code_ll, "field 'dialogPhoneBindIdentifyingCodeLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bind_phone_now_get_tv, "field 'bindPhoneNowGetTv' and method 'onViewClicked'");
        target.bindPhoneNowGetTv = Utils.castView(view, R.id.bind_phone_now_get_tv, "field 'bindPhoneNowGetTv'", TextView.class);
        this.nowGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogPhoneBindLoginTip = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_login_tip, "field 'dialogPhoneBindLoginTip'", TextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call finds target already null and throws IllegalStateException.
        PhoneBindFragment phoneBindFragment = this.target;
        if (phoneBindFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Setting these fields to null is what makes the fragment's null checks, such as those in
        // getPhoneNumber and the timer callback, take the early path after teardown.
        phoneBindFragment.bindPhoneNumEt = null;
        phoneBindFragment.bindPhoneClearNumIv = null;
        phoneBindFragment.dialogPhoneBindLoginLl = null;
        phoneBindFragment.bindPhoneIdentifyingCodeEt = null;
        phoneBindFragment.bindPhoneClearIdentifyingCodeIv = null;
        phoneBindFragment.bindPhoneIdentifyingCodeTimeTv = null;
        phoneBindFragment.dialogPhoneBindIdentifyingCodeLl = null;
        phoneBindFragment.bindPhoneNowGetTv = null;
        phoneBindFragment.dialogPhoneBindLoginTip = null;
        phoneBindFragment.progressLoading = null;

        // Removing the listeners drops each view's reference to the fragment that was captured in
        // its click listener.
        this.clearNumView.setOnClickListener(null);
        this.clearNumView = null;
        this.clearIdentifyingCodeView.setOnClickListener(null);
        this.clearIdentifyingCodeView = null;
        this.identifyingCodeTimeView.setOnClickListener(null);
        this.identifyingCodeTimeView = null;
        this.nowGetView.setOnClickListener(null);
        this.nowGetView = null;
    }
}
