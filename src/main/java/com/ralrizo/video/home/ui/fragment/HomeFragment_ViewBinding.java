/*
 * Binds HomeFragment's annotated view fields from the inflated layout, wires its two click targets
 * to onViewClicked, and undoes all of this in unbind. Each lookup uses ButterKnife's required-view
 * helpers, which throw if the id is missing or the view has the wrong type; the quoted text names
 * the field or method in that error. Clicks go through DebouncingOnClickListener, which ignores
 * further clicks until it is re-enabled after the current one.
 */
package com.ralrizo.video.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept so that unbind can detach the listeners.
     */
    private View topRightRlView;
    private View openLocalVideoView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // This view is both a bound field and a click target.
        view = Utils.findRequiredView(source, R.id.home_top_right_rl, "field 'homeTopRightRl' and method 'onViewClicked'");
        target.homeTopRightRl = Utils.castView(view, R.id.home_top_right_rl, "field 'homeTopRightRl'", RelativeLayout.class);
        topRightRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.homeViewpage = Utils.findRequiredViewAsType(source, R.id.home_viewpage, "field 'homeViewpage'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");

        // This view is bound only as a click target and has no field.
        view = Utils.findRequiredView(source, R.id.home_open_local_video_iv, "method 'onViewClicked'");
        openLocalVideoView = view;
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
        // HomeFragment.onDestroyView calls this once; a second call throws.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so any repeat call fails fast.
        this.target = null;

        target.homeTopRightRl = null;
        target.homeViewpage = null;
        target.mMagicIndicator = null;
        target.mFakeStatusBar = null;

        topRightRlView.setOnClickListener(null);
        topRightRlView = null;
        openLocalVideoView.setOnClickListener(null);
        openLocalVideoView = null;
    }
}
