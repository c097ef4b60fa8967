/*
 * Builds the share menu for the home video dialog as a list of InKeHolderModel rows, each wrapping
 * a ShareMenuItem with a label, an icon and a click listener. Five rows hand a SHARE_MEDIA
 * constant to the inherited shareToPlatform. The last row copies a share link for the inherited
 * video to the clipboard instead.
 */
package com.ralrizo.video.home.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 首页的分享dialog
 */

public class HomeShareDialog extends HomeBaseShareDialog
{

  /**
   * Returns six rows in the order they are added: WeChat moments, WeChat friend, QQ friend, Qzone,
   * system share and copy link. The video and shareDialog fields used by the listeners belong to
   * the parent class and are read when a row is clicked, not when the list is built.
   */
  @Override
  protected List<InKeHolderModel> buildShareItems(boolean isVideoOwner)
  {
    // A new list is made on every call, so callers never share row objects between builds.
    List<InKeHolderModel> shareItems = new ArrayList<>();
    InKeHolderModel weixinCircle =
        new InKeHolderModel(new ShareMenuItem(R.string.share_weixin_circle,
            R.drawable.dialog_share_friendcircle, new View.OnClickListener() {
              @Override public void onClick(View v)
              {
                HomeShareDialog.this.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
              }
            }));
    shareItems.add(weixinCircle);

    InKeHolderModel weixin = new InKeHolderModel(
        new ShareMenuItem(R.string.share_weixin_friend, R.drawable.dialog_share_weixin,
            new View.OnClickListener() {
              @Override public void onClick(View v)
              {
                HomeShareDialog.this.shareToPlatform(SHARE_MEDIA.WEIXIN);
              }
            }));
    shareItems.add(weixin);
    InKeHolderModel tencent = new InKeHolderModel(
        new ShareMenuItem(R.string.share_qq_friend, R.drawable.dialog_share_qq, new View.OnClickListener() {
          @Override public void onClick(View v)
          {
            HomeShareDialog.this.shareToPlatform(SHARE_MEDIA.QQ);
          }
        }));
    shareItems.add(tencent);
    InKeHolderModel qzone = new InKeHolderModel(
        new ShareMenuItem(R.string.share_qq_qzone, R.drawable.dialog_share_qzone,
            new View.OnClickListener() {
              @Override public void onClick(View v)
              {
                HomeShareDialog.this.shareToPlatform(SHARE_MEDIA.QZONE);
              }
            }));
    shareItems.add(qzone);
    InKeHolderModel more =
        new InKeHolderModel(
            new ShareMenuItem(R.string.share_system, R.drawable.dialog_share_system,
                new View.OnClickListener() {
                  @Override public void onClick(View v)
                  {
                    HomeShareDialog.this.shareToPlatform(SHARE_MEDIA.MORE);
                  }
                }));
    shareItems.add(more);
    InKeHolderModel clip =
        new InKeHolderModel(new ShareMenuItem(R.string.share_link, R.drawable.dialog_share_link,
            new View.OnClickListener() {
              @Override public void onClick(View v)
              {
                // The link is built at click time, so it reflects whatever video the dialog holds
                // then, with "copy" passed as the platform argument.
                final String linkUrl = ShareUtil.buildVideoShareUrlWithPlatform(video, "copy");
                // The clipboard service comes from the application context, so it does not depend
                // on the dialog's own window.
                ClipboardManager cmb =
                    (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The plain-text clip labelled "text" replaces the current primary clip.
                cmb.setPrimaryClip(ClipData.newPlainText("text", linkUrl));
                ToastHelper.show(AppUtils.getString(R.string.common_clipboard));
                // The guard keeps a click safe when no dialog instance is held; the copy and toast
                // have already happened by then.
                if (shareDialog != null)
                {
                  shareDialog.dismiss();
                }
              }
            }));
    shareItems.add(clip);
    return shareItems;
  }
}
