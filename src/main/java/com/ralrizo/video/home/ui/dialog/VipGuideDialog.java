/*
 * Shows a non-cancelable, centered prompt that sends the user to the recharge web page. It reuses
 * the watch-video-after-login layout and, in initData, rewrites its texts and hides its WeChat
 * icon. shouldShowGuide and markGuideShown share one preference flag that starts true. show()
 * clears that flag, so after the first display shouldShowGuide returns false until the flag is
 * written again.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.webkit.MainWebActivity;
import com.rey.material.widget.ProgressView;

public class VipGuideDialog extends BindingDialog {
    @BindView(R.id.watch_video_after_login_title_tv)
    TextView watchVideoAfterLoginTitleTv;
    @BindView(R.id.watch_video_after_login_close_iv)
    ImageView watchVideoAfterLoginCloseIv;
    @BindView(R.id.watch_video_after_login_content_tv)
    TextView watchVideoAfterLoginContentTv;
    @BindView(R.id.watch_video_after_login_detail_tv)
    TextView watchVideoAfterLoginDetailTv;
    @BindView(R.id.watch_video_after_login_wx_icon_iv)
    ImageView watchVideoAfterLoginWxIconIv;
    @BindView(R.id.watch_video_after_login_wx_tv)
    TextView watchVideoAfterLoginWxTv;
    @BindView(R.id.watch_video_after_login_ll)
    LinearLayout watchVideoAfterLoginLl;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;

    public VipGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_watch_video_after_login;
    }

    @Override
    protected void setupWindow(Context context) {
        // The size is a fixed square from one dimension resource, centered with no vertical
        // offset. Closing by outside touch is turned off here and again in setupListeners.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_240dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_240dp);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        // With cancel disabled the back key does not close the dialog; the two click targets are
        // what call dismiss.
        setCancelable(false);
        if (context instanceof Activity) {
            // The owner activity is set only for an Activity context.
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Turns the shared login layout into the VIP prompt. The content text is set to 17dip, the
        // WeChat icon is removed from the layout with GONE, and the action row gets its own
        // background and selected state.
        watchVideoAfterLoginTitleTv.setText(R.string.vip_guide_title);
        watchVideoAfterLoginContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        watchVideoAfterLoginContentTv.setText(R.string.vip_guide_content);
        watchVideoAfterLoginDetailTv.setText(R.string.vip_guide_join);
        watchVideoAfterLoginWxIconIv.setVisibility(View.GONE);
        watchVideoAfterLoginWxTv.setText(R.string.vip_guide_join_now);
        ViewCompat.setBackground(watchVideoAfterLoginLl, ContextCompat.getDrawable(context, R.drawable.activity_video_button_pay_attention_bg));
        watchVideoAfterLoginLl.setSelected(true);
    }

    @OnClick({R.id.watch_video_after_login_close_iv, R.id.watch_video_after_login_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.watch_video_after_login_close_iv:
                dismiss();
                break;
            case R.id.watch_video_after_login_ll:
                // The recharge page opens only for an Activity context, but the dialog dismisses
                // either way.
                if (context != null && context instanceof Activity) {
                    MainWebActivity.start(context, H5Urls.RECHARGE_URL);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The flag is cleared right after super.show(), with no check that the dialog actually
        // appeared.
        super.show();
        markGuideShown();
    }

    public static boolean shouldShowGuide() {
        // Defaults to true when the flag was never stored, so the guide shows on the first check.
        return PreferenceUtils.get("vip_guide", true);
    }

    public void markGuideShown() {
        PreferenceUtils.put("vip_guide", false);
    }
}
