/*
 * Finds each view the fragment uses in the inflated root by its id and stores it in a field on the
 * fragment, failing at once if an id is absent or the view has the wrong type. Eight of these
 * views also get a debouncing click listener that calls the fragment's onViewClicked. Those eight
 * are also kept in this object's private fields so that unbind can detach their listeners. unbind
 * may be called once: it clears the 21 fragment fields and the eight listeners, and a second call
 * throws IllegalStateException.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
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
import com.ralrizo.video.base.ui.emoji.EmojiView;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.tinyvideo.loadmore.PullToRefreshView;
import com.rey.material.widget.ProgressView;

public class TinyVideoFragmentV2_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses a null value here to detect that the
	 * bindings were already cleared.
	 */
	private TinyVideoFragmentV2 target;

	/**
	 * These copies remain reachable after unbind has nulled the fragment's own fields, which is
	 * what allows their click listeners to be removed afterwards.
	 */
	private View noResultView;
	private View requestFailView;
	private View noCommentView;
	private View bottomSheetView;
	private View commentEditView;
	private View sendView;
	private View closeView;
	private View volumeView;

	@UiThread
	public TinyVideoFragmentV2_ViewBinding(final TinyVideoFragmentV2 target, View source) {
		this.target = target;

		// If the id is missing or the view has the wrong type, this throws an
		// IllegalStateException whose message includes the quoted field description.
		target.commonNetChangeTipTv       = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
		target.recyclerView               = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.homePageNvPullToRefresh    = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);

		// The lookup is split into two steps, so the untyped view is kept for the listener while
		// the field gets the cast LinearLayout; both refer to the same object.
		View view = Utils.findRequiredView(source, R.id.lay_no_result, "field 'layNoVideoListResult' and method 'onViewClicked'");
        target.layNoVideoListResult = Utils.castView(view, R.id.lay_no_result, "field 'layNoVideoListResult'", LinearLayout.class);
        noResultView = view;
        // Butter Knife's debouncing listener ignores further clicks, on any view using it, until
        // its re-enable runs on the main thread, so a fast double tap reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same method and pass the clicked view, so
                // onViewClicked has to tell them apart by the view's id.
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lay_request_fail, "field 'layRequestFail' and method 'onViewClicked'");
        target.layRequestFail = Utils.castView(view, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
        requestFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Bound without a listener, so taps on the loading indicator are not forwarded.
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);

        view = Utils.findRequiredView(source, R.id.lay_no_comment, "field 'layNoComment' and method 'onViewClicked'");
        target.layNoComment = Utils.castView(view, R.id.lay_no_comment, "field 'layNoComment'", LinearLayout.class);
        noCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Unlike layRequestFail, the comment failure layout gets no click listener here.
        target.layCommentRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_comment_request_fail, "field 'layCommentRequestFail'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.layout_tiny_comment, "field 'bottomSheet' and method 'onViewClicked'");
        target.bottomSheet = Utils.castView(view, R.id.layout_tiny_comment, "field 'bottomSheet'", RelativeLayout.class);
        bottomSheetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_comment_edit, "field 'tvCommentEdit' and method 'onViewClicked'");
        target.tvCommentEdit = Utils.castView(view, R.id.tv_comment_edit, "field 'tvCommentEdit'", TextView.class);
        commentEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_send, "field 'txt_send' and method 'onViewClicked'");
        target.txt_send = Utils.castView(view, R.id.txt_send, "field 'txt_send'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.videoCommentRv = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'videoCommentRv'", RecyclerView.class);
        // The layout element with this id must be an EmojiView, or the cast check throws.
        target.nouseView      = Utils.findRequiredViewAsType(source, R.id.nouseView, "field 'nouseView'", EmojiView.class);

        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvCommentTotalnum = Utils.findRequiredViewAsType(source, R.id.tv_comment_totalnum, "field 'tvCommentTotalnum'", TextView.class);
        target.fragmentTinyVideoShadowIv = Utils.findRequiredViewAsType(source, R.id.fragment_tiny_video_shadow_iv, "field 'fragmentTinyVideoShadowIv'", ImageView.class);
        target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
        target.rlCommentLayout = Utils.findRequiredViewAsType(source, R.id.rl_comment_layout, "field 'rlCommentLayout'", CoordinatorLayout.class);
        target.llCommentRootView = Utils.findRequiredViewAsType(source, R.id.ll_comment_root_view, "field 'llCommentRootView'", LinearLayout.class);

        // The volume icon is the last of the eight views that are bound with a click listener.
        view = Utils.findRequiredView(source, R.id.item_tiny_video_volume_iv, "field 'tinyVideoVolumeIv' and method 'onViewClicked'");
        target.tinyVideoVolumeIv = Utils.castView(view, R.id.item_tiny_video_volume_iv, "field 'tinyVideoVolumeIv'", ImageView.class);
        volumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Uses a separate id from the NvPullToRefresh bound earlier, so the layout must contain
        // both views.
        target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_loadmore, "field 'pullToRefreshView'", PullToRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing, so a
        // repeated call fails the check above instead of running the cleanup a second time.
        TinyVideoFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields means it no longer holds the view tree; fragment code that
        // runs after unbind will find null in each of these fields.
        target.commonNetChangeTipTv = null;
        target.recyclerView         = null;
        target.homePageNvPullToRefresh = null;
        target.layNoVideoListResult = null;
        target.layRequestFail       = null;
        target.progressLoading      = null;
        target.layNoComment         = null;
        target.layCommentRequestFail = null;
        target.bottomSheet          = null;
        target.tvCommentEdit        = null;
        target.txt_send             = null;
        target.videoCommentRv       = null;
        target.nouseView            = null;
        target.iv_close             = null;
        target.tvCommentTotalnum    = null;
        target.fragmentTinyVideoShadowIv = null;
        target.tvResetTextNum       = null;
        target.rlCommentLayout      = null;
        target.llCommentRootView    = null;
        target.tinyVideoVolumeIv    = null;
        target.pullToRefreshView    = null;

        // The private copies are used here because the fragment's fields are already null;
        // removing each listener also drops the anonymous class that holds the fragment.
        noResultView.setOnClickListener(null);
        noResultView = null;
        requestFailView.setOnClickListener(null);
        requestFailView = null;
        noCommentView.setOnClickListener(null);
        noCommentView = null;
        bottomSheetView.setOnClickListener(null);
        bottomSheetView = null;
        commentEditView.setOnClickListener(null);
        commentEditView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        volumeView.setOnClickListener(null);
        volumeView = null;
    }
}
