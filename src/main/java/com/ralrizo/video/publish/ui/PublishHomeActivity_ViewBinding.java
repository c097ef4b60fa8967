/*
 * Connects PublishHomeActivity's @BindView fields and its @OnClick method to the views of its
 * layout. The constructor looks up each id under a root view, casts the view to the field's type
 * and stores it on the activity. Six views also get a click listener that forwards the clicked
 * view to onViewClicked. unbind reverses this by nulling the activity's fields and detaching every
 * listener it set, and it may run only once.
 */
package com.ralrizo.video.publish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.video.TTKVideoView;

public class PublishHomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats a null value as a second call.
   */
  private PublishHomeActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them.
   */
  private View viewTitleBackBtn;

  private View viewTitleRightImage;

  private View viewPublishHomeVideo;

  private View viewSelectVideo;

  private View viewSelectPic;

  /**
   * iv_delete_video has no field on the activity, so this is the binding's only reference to it.
   */
  private View viewDeleteVideo;

  @UiThread
  public PublishHomeActivity_ViewBinding(PublishHomeActivity target) {
    // Binding from an activity searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishHomeActivity_ViewBinding(final PublishHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout that
    // drops one of these ids breaks at bind time.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    // castView checks the found view against the declared field type.
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    viewTitleBackBtn = view;
    // ButterKnife's debouncing listener passes the click to onViewClicked, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.titleCloseBtn = Utils.findRequiredViewAsType(source, R.id.title_close_btn, "field 'titleCloseBtn'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    viewTitleRightImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.titleRightLayout = Utils.findRequiredViewAsType(source, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    target.titleRightTv2 = Utils.findRequiredViewAsType(source, R.id.title_right_tv_2, "field 'titleRightTv2'", TextView.class);
    target.titleRightLayout2 = Utils.findRequiredViewAsType(source, R.id.title_right_layout_2, "field 'titleRightLayout2'", RelativeLayout.class);
    target.titleFlRootView = Utils.findRequiredViewAsType(source, R.id.title_fl_root_view, "field 'titleFlRootView'", FrameLayout.class);
    target.publicHomeEt = Utils.findRequiredViewAsType(source, R.id.public_home_et, "field 'publicHomeEt'", EditText.class);
    // Plain View fields need no cast.
    target.publicHomeLineTop = Utils.findRequiredView(source, R.id.public_home_line_top, "field 'publicHomeLineTop'");
    target.publicHomeLineBottom = Utils.findRequiredView(source, R.id.public_home_line_bottom, "field 'publicHomeLineBottom'");
    // The video view is clickable too and forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.publish_home_video_view, "field 'publishHomeVideoView' and method 'onViewClicked'");
    target.publishHomeVideoView = Utils.castView(view, R.id.publish_home_video_view, "field 'publishHomeVideoView'", TTKVideoView.class);
    viewPublishHomeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_video, "field 'ivSelectVideo' and method 'onViewClicked'");
    target.ivSelectVideo = Utils.castView(view, R.id.iv_select_video, "field 'ivSelectVideo'", ImageView.class);
    viewSelectVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_pic, "field 'ivSelectPic' and method 'onViewClicked'");
    target.ivSelectPic = Utils.castView(view, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    viewSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMediaPreview = Utils.findRequiredViewAsType(source, R.id.rv_media_preview, "field 'rvMediaPreview'", RecyclerView.class);
    target.flPublishHomeVideoView = Utils.findRequiredViewAsType(source, R.id.fl_publish_home_video_view, "field 'flPublishHomeVideoView'", FrameLayout.class);
    // Only the click is bound for the delete icon.
    view = Utils.findRequiredView(source, R.id.iv_delete_video, "method 'onViewClicked'");
    viewDeleteVideo = view;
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
    PublishHomeActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the binding no longer holds the activity.
    this.target = null;

    // Each bound field is nulled so the activity stops referencing its views.
    target.titleBackBtn = null;
    target.titleCloseBtn = null;
    target.titleTv = null;
    target.titleRightBtn = null;
    target.titleRightImage = null;
    target.titleRightTv = null;
    target.titleRightLayout = null;
    target.titleRightTv2 = null;
    target.titleRightLayout2 = null;
    target.titleFlRootView = null;
    target.publicHomeEt = null;
    target.publicHomeLineTop = null;
    target.publicHomeLineBottom = null;
    target.publishHomeVideoView = null;
    target.ivSelectVideo = null;
    target.ivSelectPic = null;
    target.rvMediaPreview = null;
    target.flPublishHomeVideoView = null;

    // Listeners are removed before the view references are dropped.
    viewTitleBackBtn.setOnClickListener(null);
    viewTitleBackBtn = null;
    viewTitleRightImage.setOnClickListener(null);
    viewTitleRightImage = null;
    viewPublishHomeVideo.setOnClickListener(null);
    viewPublishHomeVideo = null;
    viewSelectVideo.setOnClickListener(null);
    viewSelectVideo = null;
    viewSelectPic.setOnClickListener(null);
    viewSelectPic = null;
    viewDeleteVideo.setOnClickListener(null);
    viewDeleteVideo = null;
  }
}
