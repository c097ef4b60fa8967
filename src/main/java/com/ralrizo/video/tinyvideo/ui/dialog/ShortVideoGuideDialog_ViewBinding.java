/*
 * Binds ShortVideoGuideDialog's image, layout and text fields from its decor view and makes the
 * layout call onViewClicked through a debounced listener. unbind nulls all three fields, removes
 * the listener and throws if it is called twice.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class ShortVideoGuideDialog_ViewBinding implements Unbinder {
  private ShortVideoGuideDialog target;

  private View shortVideoGuideLlView;

  @UiThread
  public ShortVideoGuideDialog_ViewBinding(ShortVideoGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoGuideDialog_ViewBinding(final ShortVideoGuideDialog target, View source) {
    this.target = target;

    View view;
    target.shortVideoGuideIv = Utils.findRequiredViewAsType(source, R.id.short_video_guide_iv, "field 'shortVideoGuideIv'", ImageView.class);
    // This view is stored in shortVideoGuideLl and also wired to onViewClicked, so it is kept for
    // unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.short_video_guide_ll, "field 'shortVideoGuideLl' and method 'onViewClicked'");
    target.shortVideoGuideLl = Utils.castView(view, R.id.short_video_guide_ll, "field 'shortVideoGuideLl'", LinearLayout.class);
    shortVideoGuideLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.shortVideoGuideTv = Utils.findRequiredViewAsType(source, R.id.short_video_guide_tv, "field 'shortVideoGuideTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoGuideDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortVideoGuideIv = null;
    target.shortVideoGuideLl = null;
    target.shortVideoGuideTv = null;

    shortVideoGuideLlView.setOnClickListener(null);
    shortVideoGuideLlView = null;
  }
}
