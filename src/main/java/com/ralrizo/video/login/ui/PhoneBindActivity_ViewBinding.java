/*
 * Binds PhoneBindActivity's back button and title to its layout, routes back-button taps to
 * onViewClicked, and undoes all of this in unbind.
 */
package com.ralrizo.video.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
    private PhoneBindActivity target;

    private View titleBackBtnView;

    @UiThread
    public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
        // Uses the window's decor view as the search root, which holds the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
        this.target = target;

        View view;
        // The back button is both a field and a click target: it is found once, then cast to
        // ImageView, which throws if the view has another type.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        titleBackBtnView = view;
        // Debounced, so taps that land in quick succession reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBindActivity target = this.target;
        // Calling unbind twice throws; the fields and the listener are cleared so the binding
        // keeps no hold on the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBackBtn = null;
        target.titleTv = null;

        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
    }
}
