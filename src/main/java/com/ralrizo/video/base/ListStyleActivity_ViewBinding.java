/*
 * Binds ListStyleActivity's view fields by resource id and routes clicks on its five clickable
 * views to onViewClicked. The constructor looks up each required view in the source view and casts
 * it to the field's type. It keeps the clickable ones in private fields so that unbind can later
 * detach their listeners and null every field on the activity. Construction must follow
 * setContentView, because the lookups run against the already-inflated hierarchy.
 */
package com.ralrizo.video.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.CheckBox;

/**
 * ListStyleActivity 的 ViewBinding
 */
public class ListStyleActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private ListStyleActivity target;

    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View titleBackView;

    private View titleRightView;

    private View openVideoView;

    private View selectAllView;

    private View deleteView;

    @UiThread
    public ListStyleActivity_ViewBinding(ListStyleActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListStyleActivity_ViewBinding(final ListStyleActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the hierarchy; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        titleBackView = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding to the shared
        // onViewClicked switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });
        // Views that take no click are found and cast in one step.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onViewClicked'");
        target.titleRightBtn = Utils.castView(view, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });
        target.uploadRecyclerView = Utils.findRequiredViewAsType(source, R.id.upload_recyclerView, "field 'uploadRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.open_video, "field 'openVideo' and method 'onViewClicked'");
        target.openVideo = Utils.castView(view, R.id.open_video, "field 'openVideo'", ImageView.class);
        openVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
        target.editModeAllSelectCb = Utils.findRequiredViewAsType(source, R.id.edit_mode_all_select_cb, "field 'editModeAllSelectCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.edit_mode_all_select_tv, "field 'editModeAllSelectTv' and method 'onViewClicked'");
        target.editModeAllSelectTv = Utils.castView(view, R.id.edit_mode_all_select_tv, "field 'editModeAllSelectTv'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });
        view = Utils.findRequiredView(source, R.id.edit_mode_delete_btn, "field 'editModeDeleteBtn' and method 'onViewClicked'");
        target.editModeDeleteBtn = Utils.castView(view, R.id.edit_mode_delete_btn, "field 'editModeDeleteBtn'", Button.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });
        // The edit bar root is bound last; it has no click handler and so no saved view.
        target.editModeRootLl = Utils.findRequiredViewAsType(source, R.id.edit_mode_root_ll, "field 'editModeRootLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListStyleActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so the binding stops holding the activity while the fields below are
            // reset.
            this.target = null;

            target.titleBackBtn = null;
            target.titleTv = null;
            target.titleRightBtn = null;
            target.uploadRecyclerView = null;
            target.openVideo = null;
            target.rlRootView = null;
            target.editModeAllSelectCb = null;
            target.editModeAllSelectTv = null;
            target.editModeDeleteBtn = null;
            target.editModeRootLl = null;

            // Detaching the listeners matters because each anonymous listener captures the
            // activity as target.
            titleBackView.setOnClickListener(null);
            titleBackView = null;
            titleRightView.setOnClickListener(null);
            titleRightView = null;
            openVideoView.setOnClickListener(null);
            openVideoView = null;
            selectAllView.setOnClickListener(null);
            selectAllView = null;
            deleteView.setOnClickListener(null);
            deleteView = null;
        }
    }
}
