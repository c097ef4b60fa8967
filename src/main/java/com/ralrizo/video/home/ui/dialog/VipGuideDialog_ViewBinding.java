/*
 * Wires a VipGuideDialog to its views. The constructor fills all eight bound fields from the
 * source view and sends clicks on the close icon and the action row to onViewClicked through
 * debouncing listeners. Only those two clickable views are kept for unbind, which nulls each
 * field, removes both listeners and refuses a second call.
 */
package com.ralrizo.video.home.ui.dialog;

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
import com.rey.material.widget.ProgressView;

public class VipGuideDialog_ViewBinding implements Unbinder {
    private VipGuideDialog target;

    private View closeView;

    private View actionView;

    @UiThread
    public VipGuideDialog_ViewBinding(VipGuideDialog target) {
        // Searches the dialog's window decor view, so the layout must be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipGuideDialog_ViewBinding(final VipGuideDialog target, View source) {
        this.target = target;

        View view;
        target.watchVideoAfterLoginTitleTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_title_tv, "field 'watchVideoAfterLoginTitleTv'", TextView.class);
        // When the id is absent, findRequiredView fails with an error quoting both the field and
        // the method; castView then checks the view's type.
        view = Utils.findRequiredView(source, R.id.watch_video_after_login_close_iv, "field 'watchVideoAfterLoginCloseIv' and method 'onViewClicked'");
        target.watchVideoAfterLoginCloseIv = Utils.castView(view, R.id.watch_video_after_login_close_iv, "field 'watchVideoAfterLoginCloseIv'", ImageView.class);
        closeView = view;
        // Debouncing drops a repeat tap made before the previous click finished, so a double tap
        // does not run dismiss or start the recharge page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.watchVideoAfterLoginContentTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_content_tv, "field 'watchVideoAfterLoginContentTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.watch_video_after_login_ll, "field 'watchVideoAfterLoginLl' and method 'onViewClicked'");
        target.watchVideoAfterLoginLl = Utils.castView(view, R.id.watch_video_after_login_ll, "field 'watchVideoAfterLoginLl'", LinearLayout.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These four views get fields only, with no click handling; a missing id throws while the
        // binding is built.
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
        target.watchVideoAfterLoginDetailTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_detail_tv, "field 'watchVideoAfterLoginDetailTv'", TextView.class);
        target.watchVideoAfterLoginWxIconIv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_wx_icon_iv, "field 'watchVideoAfterLoginWxIconIv'", ImageView.class);
        target.watchVideoAfterLoginWxTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_wx_tv, "field 'watchVideoAfterLoginWxTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGuideDialog target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.watchVideoAfterLoginTitleTv = null;
        target.watchVideoAfterLoginCloseIv = null;
        target.watchVideoAfterLoginContentTv = null;
        target.watchVideoAfterLoginLl = null;
        target.progressLoading = null;
        target.watchVideoAfterLoginDetailTv = null;
        target.watchVideoAfterLoginWxIconIv = null;
        target.watchVideoAfterLoginWxTv = null;

        // Removing the listeners lets the views release the dialog they captured.
        closeView.setOnClickListener(null);
        closeView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
