/*
 * Connects MainLoginActivity's title TextView and back button to its layout, and detaches them
 * again in unbind.
 */
package com.ralrizo.video.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MainLoginActivity_ViewBinding implements Unbinder {
    private MainLoginActivity target;

    private View titleBackBtnView;

    @UiThread
    public MainLoginActivity_ViewBinding(MainLoginActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainLoginActivity_ViewBinding(final MainLoginActivity target, View source) {
        this.target = target;

        View view;
        // The findRequiredView variants throw with the quoted description when the id is missing,
        // so a layout lacking title_tv or title_back_btn fails at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'onViewClicked'");
        titleBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainLoginActivity target = this.target;
        // A second unbind throws; nulling the field and the listener drops this binding's
        // references to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;

        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
    }
}
