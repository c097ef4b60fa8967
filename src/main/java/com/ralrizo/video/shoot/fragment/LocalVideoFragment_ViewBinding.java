/*
 * Connects LocalVideoFragment to its inflated layout. The constructor looks up each view by id,
 * casts it, stores it in the fragment's fields and sends clicks on the back and next buttons to
 * onViewClicked. unbind reverses all of this and can run only once.
 */
package com.ralrizo.video.shoot.fragment;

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

public class LocalVideoFragment_ViewBinding implements Unbinder {
    private LocalVideoFragment target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * fragment's own fields are cleared.
     */
    private View titleBackBtnView;
    private View titleRightBtnView;

    @UiThread
    public LocalVideoFragment_ViewBinding(final LocalVideoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        titleBackBtnView = view;
        // DebouncingOnClickListener drops a second click that comes before the first is handled,
        // so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // titleTv has no click handler, so it is looked up and cast in one call.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
        target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        titleRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.localVideoRecycleView = Utils.findRequiredViewAsType(source, R.id.local_video_recycleView, "field 'localVideoRecycleView'", RecyclerView.class);
        target.localVideoSearchTip = Utils.findRequiredViewAsType(source, R.id.local_video_search_tip, "field 'localVideoSearchTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoFragment target = this.target;
        // A second unbind throws, so each bind must be followed by exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBackBtn = null;
        target.titleTv = null;
        target.titleRightBtn = null;
        target.localVideoRecycleView = null;
        target.localVideoSearchTip = null;

        // Removing the listeners releases the anonymous classes, which hold the fragment as
        // target.
        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
        titleRightBtnView.setOnClickListener(null);
        titleRightBtnView = null;
    }
}
