/*
 * Wires the activity's views and clicks. The two-argument constructor looks up each required view
 * under the source root, casts it and stores it in the activity's package-visible fields. It also
 * attaches a debounced click listener to the back button and to both right-hand title layouts, all
 * routed to onViewClicked. Those three views are kept here so unbind can detach their listeners;
 * unbind clears every field it set and rejects a second call. The one-argument form uses the
 * window's decor view as root, so it finds the views only after the content view is set.
 */
package com.ralrizo.video.msgcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MsgCenterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private MsgCenterActivity target;

    /**
     * This and the next two views are held only so unbind can remove their click listeners.
     */
    private View viewTitleBackBtn;

    private View viewTitleRightLayout;

    private View viewTitleRightLayoutAllread;

    @UiThread
    public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgCenterActivity_ViewBinding(final MsgCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent. castView then checks
        // the type, so a layout that changes the view class fails here rather than at first use.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        this.viewTitleBackBtn = view;
        // Each of the three listeners calls the same onViewClicked, which tells the buttons apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does lookup and cast in
        // one step.
        target.titleCloseBtn = Utils.findRequiredViewAsType(source, R.id.title_close_btn, "field 'titleCloseBtn'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llNoResult = Utils.findRequiredViewAsType(source, R.id.ll_no_result, "field 'llNoResult'", LinearLayout.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
        target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
        this.viewTitleRightLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleRightTv_allread = Utils.findRequiredViewAsType(source, R.id.title_right_tv_2, "field 'titleRightTv_allread'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_layout_2, "field 'titleRightLayout_allread' and method 'onViewClicked'");
        target.titleRightLayout_allread = Utils.castView(view, R.id.title_right_layout_2, "field 'titleRightLayout_allread'", RelativeLayout.class);
        this.viewTitleRightLayoutAllread = view;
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
        // Taking target into a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        MsgCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBackBtn = null;
        target.titleCloseBtn = null;
        target.titleTv = null;
        target.titleRightBtn = null;
        target.titleRightImage = null;
        target.recyclerView = null;
        target.llNoResult = null;
        target.titleRightTv = null;
        target.titleRightLayout = null;
        target.titleRightTv_allread = null;
        target.titleRightLayout_allread = null;

        // Listeners are removed before the view references are dropped, so these views stop
        // calling back into the activity.
        this.viewTitleBackBtn.setOnClickListener(null);
        this.viewTitleBackBtn = null;
        this.viewTitleRightLayout.setOnClickListener(null);
        this.viewTitleRightLayout = null;
        this.viewTitleRightLayoutAllread.setOnClickListener(null);
        this.viewTitleRightLayoutAllread = null;
    }
}
