/*
 * Keeps the comment list behaviour of VideoCommentAdapter but inflates the item_tiny_video_comment
 * layout for each row. The callback, videoId, fromPage and tinyVideoFragment fields it hands to
 * VideoCommentViewHolder are the ones inherited from the base adapter.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.ui.VideoCommentAdapter;
import com.ralrizo.video.video.ui.VideoCommentViewHolder;

public class TinyVideoCommentAdapter extends VideoCommentAdapter {

	public TinyVideoCommentAdapter(Context context, VideoDetailPresenter callback, String id, String fromPage) {
		super(context, callback, id, fromPage);
	}

	/**
	 * Only this constructor passes a TinyVideoFragmentV2 to the base adapter; the four-argument
	 * one passes none.
	 */
	public TinyVideoCommentAdapter(Context context, VideoDetailPresenter callback, String id, String fromPage, TinyVideoFragmentV2 fragment) {
		super(context, callback, id, fromPage, fragment);
	}

	@Override public BaseRecycleViewHolder createItemViewHolder(ViewGroup viewGroup, int layoutId) {
		// Passing false for attachToRoot leaves the row unattached, so the RecyclerView can add it
		// to the list itself.
		return new VideoCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiny_video_comment, viewGroup, false), callback, videoId,fromPage, tinyVideoFragment);
	}
}
