/*
 * Connects MainWebActivity to its layout. Each view field is looked up by id under a root view and
 * cast to its declared type. Four of the views also get click listeners that forward to
 * onViewClicked. unbind reverses this by nulling the fields and removing the listeners, and it may
 * be called only once.
 */
package com.ralrizo.video.webkit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MainWebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainWebActivity target;

  private View titleBackBtnView;

  private View titleCloseBtnView;

  private View titleRightImageView;

  private View titleRightLayoutView;

  @UiThread
  public MainWebActivity_ViewBinding(MainWebActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainWebActivity_ViewBinding(final MainWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not an ImageView; both name the field in the message.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackBtnView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_close_btn, "field 'titleCloseBtn' and method 'onViewClicked'");
    target.titleCloseBtn = Utils.castView(view, R.id.title_close_btn, "field 'titleCloseBtn'", TextView.class);
    titleCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.mainWebview = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'mainWebview'", InKeWebView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    titleRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
    target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackBtn = null;
    target.titleTv = null;
    target.titleCloseBtn = null;
    target.titleRightBtn = null;
    target.mainWebview = null;
    target.loadingProgressBar = null;
    target.titleRightImage = null;
    target.titleRightLayout = null;
    target.titleRightTv = null;

    // The clickable views are kept in their own fields so their listeners can still be removed
    // after the activity's fields have been cleared.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
    titleCloseBtnView.setOnClickListener(null);
    titleCloseBtnView = null;
    titleRightImageView.setOnClickListener(null);
    titleRightImageView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
  }
}
