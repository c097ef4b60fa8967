/*
 * Wires a follow-list row holder to its layout. The constructor finds each required view under the
 * row root, stores it in the holder's fields, and sends clicks on the row container and on the
 * follow button to the holder's onViewClicked. unbind undoes this and may run only once.
 */
package com.ralrizo.video.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowAdapter$FollowHolder_ViewBinding implements Unbinder {
  private FollowAdapter.FollowHolder target;

  /**
   * Kept only so unbind can detach the click listener; the holder's own field is cleared
   * separately.
   */
  private View laySufContainerView;

  private View btnAttentionView;

  @UiThread
  public FollowAdapter$FollowHolder_ViewBinding(final FollowAdapter.FollowHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the inflated row or the view has
    // another type, and the quoted text names the member in that error.
    target.authorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'authorHead'", SimpleDraweeView.class);
    target.txtAuthorNickname = Utils.findRequiredViewAsType(source, R.id.txt_author_nickname, "field 'txtAuthorNickname'", TextView.class);
    target.txtAuthorDesprition = Utils.findRequiredViewAsType(source, R.id.txt_author_desprition, "field 'txtAuthorDesprition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_suf_container, "field 'laySufContainer' and method 'onViewClicked'");
    target.laySufContainer = Utils.castView(view, R.id.lay_suf_container, "field 'laySufContainer'", RelativeLayout.class);
    laySufContainerView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // taps do not stack calls into onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'btnAttention' and method 'onViewClicked'");
    target.btnAttention = Utils.castView(view, R.id.btn_attention, "field 'btnAttention'", Button.class);
    btnAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdapter.FollowHolder target = this.target;
    // Nulling target first makes a second unbind throw here rather than repeat the clearing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorHead = null;
    target.txtAuthorNickname = null;
    target.txtAuthorDesprition = null;
    target.laySufContainer = null;
    target.imgHeadVip = null;
    target.btnAttention = null;

    laySufContainerView.setOnClickListener(null);
    laySufContainerView = null;
    btnAttentionView.setOnClickListener(null);
    btnAttentionView = null;
  }
}
