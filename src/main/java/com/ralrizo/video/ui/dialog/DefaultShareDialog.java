/*
 * onCreate builds the whole menu in code: a horizontal row of five equal-width cells above a
 * cancel row, inside a window anchored to the bottom and stretched to full width. A cell click
 * either copies shareEntity.sharelink to the clipboard or hands the entity to ShareUtil with this
 * dialog as the UMShareListener, then dismisses. The later listener callbacks write a state string
 * onto that same entity and toast the outcome. The constructor's context is kept apart from
 * getContext() because sharing needs it to be an Activity.
 */
package com.ralrizo.video.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom share menu for a prepared ShareEntity (an author page, a web page): WeChat moments,
 * WeChat friend, QQ friend, QZone and copy link, plus a cancel row. A channel tap shares the
 * entity there and closes the menu; the result is toasted.
 */
public class DefaultShareDialog extends Dialog implements UMShareListener {

    private final ShareEntity shareEntity;
    /**
     * This is kept exactly as passed in, because a Dialog's getContext() returns a themed wrapper.
     * Only this reference can pass the instanceof Activity check in share.
     */
    private final Context activityContext;

    public DefaultShareDialog(Context context, ShareEntity shareEntity) {
        super(context);
        this.activityContext = context;
        this.shareEntity = shareEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout channels = new LinearLayout(context);
        channels.setOrientation(LinearLayout.HORIZONTAL);
        // The padding puts 16 dp of space above and below the icon row.
        channels.setPadding(0, dp(16), 0, dp(16));
        addChannel(channels, R.string.share_weixin_circle, R.drawable.dialog_share_friendcircle, SHARE_MEDIA.WEIXIN_CIRCLE);
        addChannel(channels, R.string.share_weixin_friend, R.drawable.dialog_share_weixin, SHARE_MEDIA.WEIXIN);
        addChannel(channels, R.string.share_qq_friend, R.drawable.dialog_share_qq, SHARE_MEDIA.QQ);
        addChannel(channels, R.string.share_qq_qzone, R.drawable.dialog_share_qzone, SHARE_MEDIA.QZONE);
        // A null media marks the copy-link cell; addChannel branches on it.
        addChannel(channels, R.string.share_link, R.drawable.dialog_share_link, null);
        root.addView(channels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(0xFF333333);
        cancel.setBackgroundColor(0xFFF5F5F5);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel row spans the full width with a fixed 48 dp height.
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(root);

        // These settings come after setContentView. The transparent background drops the default
        // dialog frame, and MATCH_PARENT width with BOTTOM gravity turns the dialog into a
        // full-width sheet at the screen bottom.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * The int cast truncates: 6 dp at density 2.625 is 15.75, which becomes 15 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * One channel cell; a null media copies the share link instead of sharing.
     */
    private void addChannel(LinearLayout parent, int textRes, int iconRes, final SHARE_MEDIA media) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        cell.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(0xFF666666);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(6);
        cell.addView(text, textParams);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media == null) {
                    copyLink();
                } else {
                    share(media);
                }
                // The dialog dismisses in every case, even when share or copyLink return early on
                // missing data, so a tap never leaves the menu open.
                dismiss();
            }
        });
        // Width 0 with weight 1 splits the row evenly among the five cells.
        parent.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void share(SHARE_MEDIA media) {
        // Without an entity, or when the dialog was built from a non-Activity context, nothing is
        // shared, so no listener callback or toast follows.
        if (shareEntity == null || !(activityContext instanceof Activity)) {
            return;
        }
        // The same entity is reused for every tap, so this overwrites any earlier platform name
        // before the share call.
        shareEntity.platformName = media.toString();
        ShareUtil.shareEntity((Activity) activityContext, media, shareEntity, this);
    }

    private void copyLink() {
        if (shareEntity == null || TextUtils.isEmpty(shareEntity.sharelink)) {
            return;
        }
        // The clipboard is fetched through the application context. The confirmation toast shows
        // only when the service was found, and the clip label is "text".
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", shareEntity.sharelink));
            ToastHelper.show(getContext().getString(R.string.common_clipboard));
        }
    }

    /**
     * Nothing happens when a share starts; state is set only on an outcome.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The strings "success", "fail" and "cancel" are written onto the caller's entity, so they
        // stay readable by whoever holds it after the dialog closes.
        if (shareEntity != null) {
            shareEntity.state = "success";
        }
        ToastHelper.show(getContext().getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (shareEntity != null) {
            shareEntity.state = "fail";
        }
        ToastHelper.show(getContext().getString(R.string.share_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (shareEntity != null) {
            shareEntity.state = "cancel";
        }
        ToastHelper.show(getContext().getString(R.string.share_cancel));
    }
}
