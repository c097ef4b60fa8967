/*
 * Binds the views of an AbstractVideoActivity layout to the activity's fields and sends clicks on
 * eight views to its single onViewClicked handler. The constructor looks up each id under a source
 * view, which is the window's decor view by default. It writes typed views straight into the
 * activity and keeps its own reference to every clickable view, so the listener can be removed
 * later. unbind then nulls the activity's view fields and detaches those listeners, and it may run
 * only once per binding.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.ralrizo.video.video.view.MyRecyclerView;
import com.ralrizo.video.video.view.NiceTextureView;
import com.ralrizo.video.video.view.ZoomRootView;
import com.rey.material.widget.ProgressView;

public class AbstractVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to tell that the bindings have already been
   * cleared.
   */
  private AbstractVideoActivity target;

  /**
   * Held only so unbind can detach the click listener, because the activity's own textureBg field
   * is nulled before the listeners are removed.
   */
  private View viewTextureBg;

  private View viewRlCommonCommentBacktop;

  private View viewLlCommonCommentThumbup;

  private View viewTxtSend;

  private View viewLayBlankPart;

  /**
   * This view and the next two clickable views have no field on the activity, so these references
   * are the only way unbind can reach them.
   */
  private View viewIvSelectPic;

  private View viewIvSelectVideo;

  private View viewLlCommonCommentShare;

  @UiThread
  public AbstractVideoActivity_ViewBinding(AbstractVideoActivity target) {
    // Using the decor view as the root lets the lookups find any bound id in the whole window, not
    // just in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so a missing id or a view of the wrong type stops binding with
   * an exception that quotes the field or method description.
   */
  @UiThread
  public AbstractVideoActivity_ViewBinding(final AbstractVideoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it keeps the raw View for the listener, while the activity
    // field may hold a cast copy.
    View view;
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
    target.viewRootView = Utils.findRequiredViewAsType(source, R.id.view_root_view, "field 'viewRootView'", ZoomRootView.class);
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    // textureBg is stored as a plain View, so it is not cast the way the later clickable views
    // are.
    view = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg' and method 'onViewClicked'");
    target.textureBg = view;
    viewTextureBg = view;
    // All clickable views share one handler, which must tell them apart by the view passed to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoCommentRv = Utils.findRequiredViewAsType(source, R.id.video_comment_rv, "field 'videoCommentRv'", MyRecyclerView.class);
    target.layVideoDataContainer = Utils.findRequiredViewAsType(source, R.id.lay_video_data_container, "field 'layVideoDataContainer'", LinearLayout.class);
    target.edtInputComment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edtInputComment'", EditText.class);
    target.layCommentBar = Utils.findRequiredViewAsType(source, R.id.lay_comment_bar, "field 'layCommentBar'", LinearLayout.class);
    target.layActionBar = Utils.findRequiredViewAsType(source, R.id.lay_action_bar, "field 'layActionBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop' and method 'onViewClicked'");
    // The view is looked up once and then cast, so the same instance serves both the typed field
    // and the listener.
    target.rlCommonCommentBacktop = Utils.castView(view, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop'", RelativeLayout.class);
    viewRlCommonCommentBacktop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup' and method 'onViewClicked'");
    target.llCommonCommentThumbup = Utils.castView(view, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup'", LinearLayout.class);
    viewLlCommonCommentThumbup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgCommonCommentThumbup = Utils.findRequiredViewAsType(source, R.id.img_common_comment_thumbup, "field 'imgCommonCommentThumbup'", ImageView.class);
    target.imgCommonCommentShare = Utils.findRequiredViewAsType(source, R.id.img_common_comment_share, "field 'imgCommonCommentShare'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layPanel = Utils.findRequiredViewAsType(source, R.id.lay_panel, "field 'layPanel'", KPSwitchFSPanelRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", ImageView.class);
    viewTxtSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layActionBarCommentNum = Utils.findRequiredViewAsType(source, R.id.lay_action_bar_comment_num, "field 'layActionBarCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_blank_part, "field 'layBlankPart' and method 'onViewClicked'");
    target.layBlankPart = view;
    viewLayBlankPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    target.layActionBar_2 = Utils.findRequiredViewAsType(source, R.id.lay_action_bar_2, "field 'layActionBar_2'", LinearLayout.class);
    // This view and the next two are bound for clicks only and do not set any activity field.
    view = Utils.findRequiredView(source, R.id.iv_select_pic, "method 'onViewClicked'");
    viewIvSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_video, "method 'onViewClicked'");
    viewIvSelectVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_common_comment_share, "method 'onViewClicked'");
    viewLlCommonCommentShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    AbstractVideoActivity target = this.target;
    // A second call reaches this line with target already null and throws instead of clearing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails fast.
    this.target = null;

    target.textureView = null;
    target.layVideoComponent = null;
    target.viewRootView = null;
    target.laySufContainer = null;
    target.textureBg = null;
    target.videoCommentRv = null;
    target.layVideoDataContainer = null;
    target.edtInputComment = null;
    target.layCommentBar = null;
    target.layActionBar = null;
    target.rlCommonCommentBacktop = null;
    target.llCommonCommentThumbup = null;
    target.imgCommonCommentThumbup = null;
    target.imgCommonCommentShare = null;
    target.progressLoading = null;
    target.layPanel = null;
    target.txtSend = null;
    target.layActionBarCommentNum = null;
    target.layBlankPart = null;
    target.tvResetTextNum = null;
    target.layActionBar_2 = null;

    // Listeners are removed through the saved references, because the activity fields are already
    // null and three of the views never had a field.
    viewTextureBg.setOnClickListener(null);
    viewTextureBg = null;
    viewRlCommonCommentBacktop.setOnClickListener(null);
    viewRlCommonCommentBacktop = null;
    viewLlCommonCommentThumbup.setOnClickListener(null);
    viewLlCommonCommentThumbup = null;
    viewTxtSend.setOnClickListener(null);
    viewTxtSend = null;
    viewLayBlankPart.setOnClickListener(null);
    viewLayBlankPart = null;
    viewIvSelectPic.setOnClickListener(null);
    viewIvSelectPic = null;
    viewIvSelectVideo.setOnClickListener(null);
    viewIvSelectVideo = null;
    viewLlCommonCommentShare.setOnClickListener(null);
    viewLlCommonCommentShare = null;
  }
}
