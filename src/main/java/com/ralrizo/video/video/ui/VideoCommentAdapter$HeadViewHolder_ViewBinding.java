/*
 * Binds a HeadViewHolder to the views inside one inflated header layout. The constructor looks up
 * each required view by id and stores the typed ones in the holder's fields. It attaches debounced
 * click listeners that all forward to the holder's onViewClicked. It keeps its own references to
 * the seven clickable views so that unbind can later detach their listeners. unbind can run once
 * after construction: it nulls every holder field and listener reference, and a second call
 * throws.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoCommentAdapter$HeadViewHolder_ViewBinding implements Unbinder {
	/**
	 * The bound holder; unbind sets it to null, and that null is what marks the bindings as
	 * cleared.
	 */
	private VideoCommentAdapter.HeadViewHolder target;

	/**
	 * Clickable views are kept apart from the holder's fields because four of them (comment, like,
	 * share, more) have no holder field, and only these references let unbind remove their
	 * listeners.
	 */
	private View payAttationView;
	private View authorHeadView;
	private View authorNameView;
	private View commentView;
	private View likeView;
	private View moreView;
	private View shareView;

	@UiThread
	public VideoCommentAdapter$HeadViewHolder_ViewBinding(final VideoCommentAdapter.HeadViewHolder target, View source) {
		this.target = target;

		View view;
		// A required lookup fails with the quoted field description when the id is absent from
		// source, so the header layout must contain every id listed here.
		target.textVideoDescribe = Utils.findRequiredViewAsType(source, R.id.text_video_describe, "field 'textVideoDescribe'", TextView.class);
		target.textVideoViewingTimes = Utils.findRequiredViewAsType(source, R.id.text_video_viewing_times, "field 'textVideoViewingTimes'", TextView.class);
		target.textVideoPublishTimes = Utils.findRequiredViewAsType(source, R.id.text_video_publish_times, "field 'textVideoPublishTimes'", TextView.class);
		// Found once as a plain View so the same reference serves both as the typed field and as
		// the listener host.
		view = Utils.findRequiredView(source, R.id.txt_author_head, "field 'txtAuthorHead' and method 'onViewClicked'");
		target.txtAuthorHead = Utils.castView(view, R.id.txt_author_head, "field 'txtAuthorHead'", SimpleDraweeView.class);
		authorHeadView = view;
		// The debouncing listener drops rapid repeat clicks; every listener here forwards to the
		// same onViewClicked, which then dispatches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_author_name, "field 'txtAuthorName' and method 'onViewClicked'");
		target.txtAuthorName = Utils.castView(view, R.id.txt_author_name, "field 'txtAuthorName'", TextView.class);
		authorNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_pay_attation, "field 'btnPayAttation' and method 'onViewClicked'");
		target.btnPayAttation = Utils.castView(view, R.id.btn_pay_attation, "field 'btnPayAttation'", TextView.class);
		payAttationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.layoutAuthor = Utils.findRequiredViewAsType(source, R.id.layout_author, "field 'layoutAuthor'", RelativeLayout.class);
		target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
		target.imgbtnThumbUp = Utils.findRequiredViewAsType(source, R.id.imgbtn_thumb_up, "field 'imgbtnThumbUp'", ImageView.class);
		target.txtCommentNum = Utils.findRequiredViewAsType(source, R.id.txt_comment_num, "field 'txtCommentNum'", TextView.class);
		target.txtThumbUpNum = Utils.findRequiredViewAsType(source, R.id.txt_thumb_up_num, "field 'txtThumbUpNum'", TextView.class);
		// These four views are bound only for their clicks and are not stored in the holder.
		view = Utils.findRequiredView(source, R.id.item_home_feed_comment_rl, "method 'onViewClicked'");
		commentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_home_feed_like_rl, "method 'onViewClicked'");
		likeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_home_feed_share_ll, "method 'onViewClicked'");
		shareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_home_feed_more_ll, "method 'onViewClicked'");
		moreView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoCommentAdapter.HeadViewHolder target = this.target;
		// The target field doubles as the bound flag, so calling unbind twice throws instead of
		// silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textVideoDescribe = null;
		target.textVideoViewingTimes = null;
		target.textVideoPublishTimes = null;
		target.txtAuthorHead = null;
		target.txtAuthorName = null;
		target.btnPayAttation = null;
		target.layoutAuthor = null;
		target.imgHeadVip = null;
		target.imgbtnThumbUp = null;
		target.txtCommentNum = null;
		target.txtThumbUpNum = null;

		// Removing the listeners matters because each anonymous listener captures target, so
		// without this the views would keep the holder reachable.
		authorHeadView.setOnClickListener(null);
		authorHeadView = null;
		authorNameView.setOnClickListener(null);
		authorNameView = null;
		payAttationView.setOnClickListener(null);
		payAttationView = null;
		commentView.setOnClickListener(null);
		commentView = null;
		likeView.setOnClickListener(null);
		likeView = null;
		shareView.setOnClickListener(null);
		shareView = null;
		moreView.setOnClickListener(null);
		moreView = null;
	}
}
