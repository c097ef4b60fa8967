/*
 * Binds a MyFragment's view fields to views found by id under a source view, and routes clicks on
 * four of them (title right layout, author head, pay-attention button, nickname) to the fragment's
 * single onViewClicked(View) handler. The constructor does every lookup and wires every listener.
 * unbind later clears the fragment's fields, detaches those four listeners and drops the views
 * kept for that purpose. A binding can be unbound only once, because unbind nulls target and
 * throws if it is already null. Each required lookup throws in the constructor when the id is
 * missing from source or the view has the wrong type.
 */
package com.ralrizo.video.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.youth.banner.Banner;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * These four raw View references exist only so unbind can remove the click listeners set in the
   * constructor; the fragment's own fields hold the cast views.
   */
  private View titleRightLayoutView;
  private View authorHeadView;
  private View btnPayAttationView;
  private View nicknameView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    target.myFragmentBanner = Utils.findRequiredViewAsType(source, R.id.my_fragment_banner, "field 'myFragmentBanner'", Banner.class);
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    View view;
    // The description names both the field and the click method, so a missing title_right_layout
    // produces an error naming everything that depends on it.
    view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
    target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    titleRightLayoutView = view;
    // The clicked view is passed through, so the fragment's one handler can tell the four
    // clickable views apart by id; the debouncing base class drops a click that arrives while an
    // earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.author_head, "field 'authorHead' and method 'onViewClicked'");
    target.authorHead = Utils.castView(view, R.id.author_head, "field 'authorHead'", SimpleDraweeView.class);
    authorHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flAuthorHead = Utils.findRequiredViewAsType(source, R.id.fl_author_head, "field 'flAuthorHead'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_attation, "field 'btnPayAttation' and method 'onViewClicked'");
    target.btnPayAttation = Utils.castView(view, R.id.btn_pay_attation, "field 'btnPayAttation'", TextView.class);
    btnPayAttationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.authorHeadInfo = Utils.findRequiredViewAsType(source, R.id.author_head_info, "field 'authorHeadInfo'", LinearLayout.class);
    // Same pattern as the other clickable views: find, cast into the field, keep the raw view for
    // unbind, then attach the shared handler.
    view = Utils.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'onViewClicked'");
    target.nickname = Utils.castView(view, R.id.nickname, "field 'nickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconIdentity = Utils.findRequiredViewAsType(source, R.id.iv_icon_identity, "field 'ivIconIdentity'", SimpleDraweeView.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.llIdentity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'llIdentity'", LinearLayout.class);
    target.ivIconWord = Utils.findRequiredViewAsType(source, R.id.iv_icon_word, "field 'ivIconWord'", ImageView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.llWord = Utils.findRequiredViewAsType(source, R.id.ll_word, "field 'llWord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Nulling target before clearing fields makes a second unbind fail fast; the local copy is
    // what the rest of the method writes through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadVip = null;
    target.titleTv = null;
    target.titleBackBtn = null;
    target.myFragmentBanner = null;
    target.fakeStatusBar = null;
    target.progressLoading = null;
    target.titleRightLayout = null;
    target.titleRightTv = null;
    target.authorHead = null;
    target.flAuthorHead = null;
    target.btnPayAttation = null;
    target.llRootView = null;
    target.authorHeadInfo = null;
    target.nickname = null;
    target.ivIconIdentity = null;
    target.tvIdentity = null;
    target.llIdentity = null;
    target.ivIconWord = null;
    target.tvWord = null;
    target.llWord = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the fragment, reachable after unbind.
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
    authorHeadView.setOnClickListener(null);
    authorHeadView = null;
    btnPayAttationView.setOnClickListener(null);
    btnPayAttationView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
  }
}
