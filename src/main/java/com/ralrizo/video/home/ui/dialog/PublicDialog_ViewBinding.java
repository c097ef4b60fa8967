/*
 * Connects PublicDialog's four entries to views in its layout; each one is both a field and a
 * click source, and all four clicks go to onViewClicked. Lookups fail fast with an exception when
 * an id is missing or has the wrong type. unbind clears the fields and removes the four listeners,
 * and it can run only once.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PublicDialog_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is what makes a second unbind throw.
   */
  private PublicDialog target;

  /**
   * The four clickable views are kept only so that unbind can detach their listeners.
   */
  private View videoView;

  private View pictureView;

  private View textItemView;

  private View closeView;

  @UiThread
  public PublicDialog_ViewBinding(PublicDialog target) {
    // With one argument, the bindings are searched from the dialog window's decor view, so the
    // layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicDialog_ViewBinding(final PublicDialog target, View source) {
    this.target = target;

    View view;
    // Each entry is looked up as a plain View, then cast to its declared type, then given a
    // listener, in the same order as the fields.
    view = Utils.findRequiredView(source, R.id.public_video_ll, "field 'publicVideoLl' and method 'onViewClicked'");
    target.publicVideoLl = Utils.castView(view, R.id.public_video_ll, "field 'publicVideoLl'", LinearLayout.class);
    videoView = view;
    // Debouncing drops a click that arrives before the listener is re-enabled on the main thread;
    // this is separate from the Throttle check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_picture_ll, "field 'publicPictureLl' and method 'onViewClicked'");
    target.publicPictureLl = Utils.castView(view, R.id.public_picture_ll, "field 'publicPictureLl'", LinearLayout.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_text_ll, "field 'publicTextLl' and method 'onViewClicked'");
    target.publicTextLl = Utils.castView(view, R.id.public_text_ll, "field 'publicTextLl'", LinearLayout.class);
    textItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_close_iv, "field 'publicCloseIv' and method 'onViewClicked'");
    target.publicCloseIv = Utils.castView(view, R.id.public_close_iv, "field 'publicCloseIv'", ImageView.class);
    closeView = view;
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
    PublicDialog target = this.target;
    // A second call throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicVideoLl = null;
    target.publicPictureLl = null;
    target.publicTextLl = null;
    target.publicCloseIv = null;

    // Detaching the listeners drops the anonymous classes' references back to the dialog.
    videoView.setOnClickListener(null);
    videoView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    textItemView.setOnClickListener(null);
    textItemView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
