/*
 * Offers share targets for one video: show records the activity and video and immediately passes
 * WeChat, the video and this dialog to ShareUtil.shareVideoPage, while buildShareItems supplies
 * the menu entries. Five entries forward a SHARE_MEDIA value to the inherited shareToPlatform; the
 * last copies a share link to the clipboard, shows a toast and closes shareDialog.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelDialog extends HomeBaseShareDialog {

    @Override
    public void show(Activity activity, NiceVideo video) {
        // Both fields are set before the share call because the click handlers built in
        // buildShareItems read video when the user taps an entry.
        this.activity = activity;
        this.video = video;
        ShareUtil.shareVideoPage(activity, SHARE_MEDIA.WEIXIN, video, this);
    }

    @Override
    public List<InKeHolderModel> buildShareItems(boolean canLoadForbidDown) {
        // Entries are added in display order: Moments, WeChat friend, QQ friend, Qzone, system
        // share, copy link; canLoadForbidDown has no effect on this list.
        final List<InKeHolderModel> items = new ArrayList<>();
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_weixin_circle, R.drawable.dialog_share_friendcircle, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_weixin_friend, R.drawable.dialog_share_weixin, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.WEIXIN);
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_qq_friend, R.drawable.dialog_share_qq, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.QQ);
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_qq_qzone, R.drawable.dialog_share_qzone, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.QZONE);
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_system, R.drawable.dialog_share_system, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.MORE);
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_link, R.drawable.dialog_share_link, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built with the platform tag "copy" rather than from a SHARE_MEDIA
                // value.
                String url = ShareUtil.buildVideoShareUrlWithPlatform(video, "copy");
                // The clipboard service is taken from the application context, not from the stored
                // activity.
                ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", url));
                ToastHelper.show(AppUtils.getString(R.string.common_clipboard));
                // Closes the menu only if shareDialog has been created; the clipboard write and
                // toast happen either way.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        })));
        if (video != null && video.vtype == 0) {
        }
        return items;
    }


}
