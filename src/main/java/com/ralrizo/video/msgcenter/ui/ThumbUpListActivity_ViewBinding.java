/*
 * Binds the activity's title bar and recycler into its fields, and routes back-button clicks to
 * onViewClicked; unbind reverses both. The one-argument constructor looks views up from the
 * window's decor view, while the other accepts any root. The back-button view is kept in a field
 * so that unbind can remove its listener.
 */
package com.ralrizo.video.msgcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class ThumbUpListActivity_ViewBinding implements Unbinder {
    private ThumbUpListActivity target;

    private View titleBackBtnView;

    @UiThread
    public ThumbUpListActivity_ViewBinding(ThumbUpListActivity target) {
        // The decor view covers the whole window, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThumbUpListActivity_ViewBinding(final ThumbUpListActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing id reports both in its
        // error.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        titleBackBtnView = view;
        // The debouncing listener ignores rapid repeat taps before forwarding a click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.titleCloseBtn = Utils.findRequiredViewAsType(source, R.id.title_close_btn, "field 'titleCloseBtn'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ThumbUpListActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBackBtn = null;
        target.titleCloseBtn = null;
        target.titleTv = null;
        target.titleRightBtn = null;
        target.titleRightImage = null;
        target.recyclerView = null;

        // Removing the listener drops its reference to the activity held by the anonymous class.
        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
    }
}
