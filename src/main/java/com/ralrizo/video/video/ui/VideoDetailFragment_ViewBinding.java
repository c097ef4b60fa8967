/*
 * Butter Knife binder that fills a VideoDetailFragment's view fields from an inflated layout and
 * wires the clickable views to its onViewClicked. The constructor looks up each id in the source
 * view. Each lookup is required, so a missing or wrongly typed view throws IllegalStateException
 * with the field description, and binding stops partway. Eight views get click listeners, and they
 * are also kept in private fields so that unbind can detach them. unbind nulls every fragment
 * field and listener exactly once; a second call throws.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.video.myappbarlayout.AppBarLayout;
import com.ralrizo.video.video.view.MyRecyclerView;
import com.ralrizo.video.video.view.NiceTextureView;
import com.ralrizo.video.video.view.ZoomRootViewV3;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here means the bindings are already
   * gone.
   */
  private VideoDetailFragment target;

  /**
   * Click-bound views are held separately from the fragment fields so their listeners can be
   * removed even after the fragment fields are nulled.
   */
  private View textureBgView;
  private View rlCommonCommentBacktopView;
  private View llCommonCommentThumbupView;
  private View txtSendView;
  private View layBlankPartView;
  private View ivSelectPicView;
  private View ivSelectVideoView;
  /**
   * The share row has no fragment field; this reference exists only to attach and later detach its
   * listener.
   */
  private View llCommonCommentShareView;

  @UiThread
  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    // Reused as a scratch variable for each view that needs a click listener before it is stored.
    View view;
    // findRequiredViewAsType finds the view and casts it in one step; a class mismatch throws
    // instead of binding.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
    target.viewRootView = Utils.findRequiredViewAsType(source, R.id.view_root_view, "field 'viewRootView'", ZoomRootViewV3.class);
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    target.layPicContainer = Utils.findRequiredViewAsType(source, R.id.lay_pic_container, "field 'layPicContainer'", LinearLayout.class);
    target.layTxtContainer = Utils.findRequiredViewAsType(source, R.id.lay_txt_container, "field 'layTxtContainer'", FrameLayout.class);
    // textureBg is stored as a plain View, so no cast is done; the same holds for layBlankPart and
    // shadow.
    view = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg' and method 'onViewClicked'");
    target.textureBg = view;
    textureBgView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks. Every listener here calls the
    // same onViewClicked, which has to tell the views apart by the View it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoCommentRv = Utils.findRequiredViewAsType(source, R.id.video_comment_rv, "field 'videoCommentRv'", MyRecyclerView.class);
    target.edtInputComment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edtInputComment'", EditText.class);
    target.layCommentBar = Utils.findRequiredViewAsType(source, R.id.lay_comment_bar, "field 'layCommentBar'", LinearLayout.class);
    target.layActionBar = Utils.findRequiredViewAsType(source, R.id.lay_action_bar, "field 'layActionBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop' and method 'onViewClicked'");
    // castView reuses the view just found and only checks its type, so the lookup is not repeated.
    target.rlCommonCommentBacktop = Utils.castView(view, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop'", RelativeLayout.class);
    rlCommonCommentBacktopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup' and method 'onViewClicked'");
    target.llCommonCommentThumbup = Utils.castView(view, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup'", LinearLayout.class);
    llCommonCommentThumbupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgCommonCommentThumbup = Utils.findRequiredViewAsType(source, R.id.img_common_comment_thumbup, "field 'imgCommonCommentThumbup'", ImageView.class);
    target.imgCommonCommentShare = Utils.findRequiredViewAsType(source, R.id.img_common_comment_share, "field 'imgCommonCommentShare'", ImageView.class);
    target.layPanel = Utils.findRequiredViewAsType(source, R.id.lay_panel, "field 'layPanel'", KPSwitchFSPanelRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", ImageView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.layActionBarCommentNum = Utils.findRequiredViewAsType(source, R.id.lay_action_bar_comment_num, "field 'layActionBarCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_blank_part, "field 'layBlankPart' and method 'onViewClicked'");
    target.layBlankPart = view;
    layBlankPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tinywindow = Utils.findRequiredViewAsType(source, R.id.tinywindow, "field 'tinywindow'", FrameLayout.class);
    target.ivTinyWindowController = Utils.findRequiredViewAsType(source, R.id.iv_tinywindow_controller, "field 'ivTinyWindowController'", ImageView.class);
    target.layActionBar_2 = Utils.findRequiredViewAsType(source, R.id.lay_action_bar_2, "field 'layActionBar_2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select_pic, "field 'ivSelectPic' and method 'onViewClicked'");
    target.ivSelectPic = Utils.castView(view, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    ivSelectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_video, "field 'ivSelectVideo' and method 'onViewClicked'");
    target.ivSelectVideo = Utils.castView(view, R.id.iv_select_video, "field 'ivSelectVideo'", ImageView.class);
    ivSelectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMediaPreview = Utils.findRequiredViewAsType(source, R.id.rv_media_preview, "field 'rvMediaPreview'", RecyclerView.class);
    target.itemHomeFeedNineGridView = Utils.findRequiredViewAsType(source, R.id.item_home_feed_nine_grid_view, "field 'itemHomeFeedNineGridView'", NineGridView.class);
    target.itemHomeFeedTitle = Utils.findRequiredViewAsType(source, R.id.item_home_feed_title, "field 'itemHomeFeedTitle'", TextView.class);
    target.ivTinyWindowCover = Utils.findRequiredViewAsType(source, R.id.iv_tinywindow_cover, "field 'ivTinyWindowCover'", SimpleDraweeView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // Only a click handler is bound here and no fragment field is set, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.ll_common_comment_share, "method 'onViewClicked'");
    llCommonCommentShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any nulling, so a repeated
    // call hits the null check and throws "Bindings already cleared."
    VideoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any fragment code that touches these fields sees null, so it must not use
    // them once the view is destroyed.
    target.textureView = null;
    target.layVideoComponent = null;
    target.viewRootView = null;
    target.laySufContainer = null;
    target.layPicContainer = null;
    target.layTxtContainer = null;
    target.textureBg = null;
    target.videoCommentRv = null;
    target.edtInputComment = null;
    target.layCommentBar = null;
    target.layActionBar = null;
    target.rlCommonCommentBacktop = null;
    target.llCommonCommentThumbup = null;
    target.imgCommonCommentThumbup = null;
    target.imgCommonCommentShare = null;
    target.layPanel = null;
    target.txtSend = null;
    target.shadow = null;
    target.layActionBarCommentNum = null;
    target.layBlankPart = null;
    target.tvResetTextNum = null;
    target.appbar = null;
    target.tinywindow = null;
    target.ivTinyWindowController = null;
    target.layActionBar_2 = null;
    target.ivSelectPic = null;
    target.ivSelectVideo = null;
    target.rvMediaPreview = null;
    target.itemHomeFeedNineGridView = null;
    target.itemHomeFeedTitle = null;
    target.ivTinyWindowCover = null;
    target.llInput = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // fragment through target.
    textureBgView.setOnClickListener(null);
    textureBgView = null;
    rlCommonCommentBacktopView.setOnClickListener(null);
    rlCommonCommentBacktopView = null;
    llCommonCommentThumbupView.setOnClickListener(null);
    llCommonCommentThumbupView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
    layBlankPartView.setOnClickListener(null);
    layBlankPartView = null;
    ivSelectPicView.setOnClickListener(null);
    ivSelectPicView = null;
    ivSelectVideoView.setOnClickListener(null);
    ivSelectVideoView = null;
    llCommonCommentShareView.setOnClickListener(null);
    llCommonCommentShareView = null;
  }
}
