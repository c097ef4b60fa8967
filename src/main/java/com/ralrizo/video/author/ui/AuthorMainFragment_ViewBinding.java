/*
 * Connects AuthorMainFragment's annotated fields and click handler to views of its inflated
 * layout. The constructor finds each required view by id in source, casts it to the field's type
 * and stores it in target. Seven views also get a DebouncingOnClickListener that forwards to
 * onViewClicked; this object keeps those views so that unbind can detach the listeners. introText
 * and the count layouts are not bound here, because setupHeader looks them up itself.
 */
package com.ralrizo.video.author.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuthorMainFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which treats null as the sign that the bindings are already gone.
     */
    private AuthorMainFragment target;
    /**
     * Views that received a click listener, kept so unbind can remove each listener.
     */
    private View payAttationView;
    private View rootView;
    private View shortVideoView;
    private View tinyVideoView;
    private View rightImageView;
    private View rightLayoutView;
    private View backView;

    @UiThread
    public AuthorMainFragment_ViewBinding(final AuthorMainFragment target, View source) {
        this.target = target;
        target.authorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'authorHead'", SimpleDraweeView.class);
        View payAttationButton = Utils.findRequiredView(source, R.id.btn_pay_attation, "field 'btnPayAttation' and method 'onViewClicked'");
        target.btnPayAttation = Utils.castView(payAttationButton, R.id.btn_pay_attation, "field 'btnPayAttation'", TextView.class);
        payAttationView = payAttationButton;
        // The debouncing listener ignores further clicks on bound views until the current click
        // has been handled, so a quick double tap calls onViewClicked once.
        payAttationButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llIdentity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'llIdentity'", LinearLayout.class);
        target.ivIconIdentity = Utils.findRequiredViewAsType(source, R.id.iv_icon_identity, "field 'ivIconIdentity'", SimpleDraweeView.class);
        target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        // The root layout also forwards clicks to onViewClicked, where its id has no case.
        View rootLayout = Utils.findRequiredView(source, R.id.ll_root_view, "field 'llRootView' and method 'onViewClicked'");
        target.llRootView = Utils.castView(rootLayout, R.id.ll_root_view, "field 'llRootView'", CoordinatorLayout.class);
        rootView = rootLayout;
        rootLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", UnslideViewPager.class);
        View shortVideoButton = Utils.findRequiredView(source, R.id.btn_change_to_short_video, "field 'btnChangeToShortVideo' and method 'onViewClicked'");
        target.btnChangeToShortVideo = Utils.castView(shortVideoButton, R.id.btn_change_to_short_video, "field 'btnChangeToShortVideo'", TextView.class);
        shortVideoView = shortVideoButton;
        shortVideoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tinyVideoButton = Utils.findRequiredView(source, R.id.btn_change_to_tiny_video, "field 'btnChangeToTinyVideo' and method 'onViewClicked'");
        target.btnChangeToTinyVideo = Utils.castView(tinyVideoButton, R.id.btn_change_to_tiny_video, "field 'btnChangeToTinyVideo'", TextView.class);
        tinyVideoView = tinyVideoButton;
        tinyVideoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llTabContainer = Utils.findRequiredViewAsType(source, R.id.ll_tab_container, "field 'llTabContainer'", LinearLayout.class);
        target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.rlTitleHint = Utils.findRequiredViewAsType(source, R.id.rl_title_hint, "field 'rlTitleHint'", RelativeLayout.class);
        target.tvTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_title_hint, "field 'tvTitleHint'", TextView.class);
        target.tvFollowHint = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'tvFollowHint'", TextView.class);
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // The share icon, the follow area and the back button have no field in the fragment; only
        // their clicks are bound.
        View shareButton = Utils.findRequiredView(source, R.id.title_right_image, "method 'onViewClicked'");
        rightImageView = shareButton;
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View followLayout = Utils.findRequiredView(source, R.id.title_right_layout, "method 'onViewClicked'");
        rightLayoutView = followLayout;
        followLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View backButton = Utils.findRequiredView(source, R.id.title_back_btn, "method 'onViewClicked'");
        this.backView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorMainFragment authorMainFragment = this.target;
        if (authorMainFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later call take the exception branch.
            this.target = null;
            authorMainFragment.authorHead = null;
            authorMainFragment.btnPayAttation = null;
            authorMainFragment.llIdentity = null;
            authorMainFragment.ivIconIdentity = null;
            authorMainFragment.tvIdentity = null;
            authorMainFragment.nickname = null;
            authorMainFragment.llRootView = null;
            authorMainFragment.viewPager = null;
            authorMainFragment.btnChangeToShortVideo = null;
            authorMainFragment.btnChangeToTinyVideo = null;
            authorMainFragment.llTabContainer = null;
            authorMainFragment.imgHeadVip = null;
            authorMainFragment.appBar = null;
            authorMainFragment.rlTitleHint = null;
            authorMainFragment.tvTitleHint = null;
            authorMainFragment.tvFollowHint = null;
            authorMainFragment.mFakeStatusBar = null;
            authorMainFragment.titleTv = null;
            // Removing each listener releases the anonymous class that captured the fragment as
            // target.
            this.payAttationView.setOnClickListener(null);
            this.payAttationView = null;
            this.rootView.setOnClickListener(null);
            this.rootView = null;
            this.shortVideoView.setOnClickListener(null);
            this.shortVideoView = null;
            this.tinyVideoView.setOnClickListener(null);
            this.tinyVideoView = null;
            this.rightImageView.setOnClickListener(null);
            this.rightImageView = null;
            this.rightLayoutView.setOnClickListener(null);
            this.rightLayoutView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
