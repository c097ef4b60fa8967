/*
 * Shows one video's cover and like count in a list cell, and handles liking that video locally.
 * bindData stores the current NiceVideo, which likeVideo then reads and changes. likeVideo runs in
 * this order: it marks the video liked, bumps the count, updates the views, animates, posts a
 * VideoLikeEvent on the default EventBus, and sends the like through an AuthorFeedPresenter.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.author.presenter.AuthorFeedPresenter;
import com.ralrizo.video.author.ui.NiceVideoListener;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class TinyVideoViewHolder extends LoadingMoreHolderRecycle implements NiceVideoListener {

  @BindView(R.id.sdv_cover) SimpleDraweeView sdvCover;

  @BindView(R.id.img_icon_like) ImageView imgIconLike;
  @BindView(R.id.tv_like_num) TextView tvLikeNum;

  /**
   * Set only by bindData when it receives a NiceVideo, so it is null until the first such bind.
   */
  private NiceVideo currentVideo;

  AuthorFeedPresenter likeHelper;

  public TinyVideoViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    // The presenter gets this holder as its NiceVideoListener, and onNiceVideo here has an empty
    // body.
    likeHelper = new AuthorFeedPresenter(this);
  }

  /**
   * Reads the status_bar_height id by reflection from the platform's internal R$dimen class, then
   * resolves it to pixels. Any exception along the way is printed and -1 is returned.
   */
  public int getStatusBarHeight() {
    int x = 0;
    int statusBarHeight = -1;
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object o = c.newInstance();
      Field field = c.getField("status_bar_height");
      x = Integer.parseInt(field.get(o).toString());
      statusBarHeight = getContext().getResources().getDimensionPixelSize(x);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return statusBarHeight;
  }

  @Override public void onNiceVideo(NiceVideo video) {

  }

  @Override public void bindData(Object obj, int pos) {
    super.bindData(obj, pos);
    // A null or non-NiceVideo obj leaves currentVideo and the views as they were from the previous
    // bind.
    if (obj != null && obj instanceof NiceVideo) {
      currentVideo = (NiceVideo) obj;
      sdvCover.setImageURI(currentVideo.getPic());
      tvLikeNum.setText(currentVideo.getLikecnt());
    }
  }

  private void likeVideo() {
    // A user who is not logged in is sent to login and nothing is liked.
    if (!UserManager.getInstance().hasStoredUser()) {
      MainLoginActivity.startLoginIfNeeded(getContext());
      return;
    }
    // An already liked video is left as it is, so repeated taps never add more than one like.
    if (!currentVideo.getThumbup()) {
      currentVideo.setThumbup(true);
      String num = currentVideo.getLikecnt();
      // Empty or "0" becomes "1"; otherwise "41" becomes "42". A non-numeric count makes
      // Integer.valueOf throw.
      if (TextUtils.isEmpty(num) || num.equals("0")) {
        num = "1";
      } else {
        int n = Integer.valueOf(num);
        num = String.valueOf((n + 1));
      }

      currentVideo.setLikecnt(num);

      imgIconLike.setSelected(true);
      tvLikeNum.setText(num);
      tvLikeNum.setSelected(true);
      AnimationHelper.playThumbUp(getContext(), imgIconLike);

      VideoLikeEvent state = new VideoLikeEvent();
      // The event carries the video id through its title setter.
      state.setTitle(currentVideo.getVid());
      EventBus.getDefault().post(state);

      likeHelper.send(currentVideo.getVid(), currentVideo.getPlfrom());
    }
  }
}
