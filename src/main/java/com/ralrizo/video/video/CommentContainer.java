/*
 * Vertical list of reply rows under one comment that keeps its child CommentItemView rows between
 * calls instead of rebuilding them. setComments adds rows until there are enough for the replies,
 * fills and shows the rows in use, and hides the rest. The callback set through setHolder is
 * handed to every visible row together with the parent comment.
 */
package com.ralrizo.video.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.ui.CommentActionCallback;

import java.util.List;

public class CommentContainer extends LinearLayout {
	CommentActionCallback holder;

	public CommentContainer(Context context) {
		super(context);
		initLayout();
	}

	public CommentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public CommentContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public void setHolder(CommentActionCallback holder) {
		this.holder = holder;
	}

	private void initLayout() {
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void setComments(List<CommentReply> commentInReplyList, Comment comment) {
		// A null or empty list hides the whole container and leaves the existing rows as they are.
		if (commentInReplyList == null || commentInReplyList.size() == 0) {
			this.setVisibility(View.GONE);
			return;
		}
		this.setVisibility(View.VISIBLE);
		// add item views until there is one per reply; surplus views are hidden below
		int listChildCnt = this.getChildCount();
		if (listChildCnt < commentInReplyList.size()) {
			int cntofDivideList = commentInReplyList.size() - listChildCnt;
			for (int i = 0; i < cntofDivideList; i++) {
				this.addView(new CommentItemView(getContext()));
			}
		}
		listChildCnt = this.getChildCount();
		// Example: with 5 existing rows and 3 replies, rows 0-2 are shown and rows 3-4 are hidden;
		// rows are never removed. Every child is cast to CommentItemView, so no other kind of view
		// may be added.
		for (int index = 0; index < listChildCnt; ++index) {
			boolean isFirst = index == 0;
			CommentItemView cReply = (CommentItemView) this.getChildAt(index);
			if (index < commentInReplyList.size()) {
				cReply.setVisibility(View.VISIBLE);
				cReply.setData(commentInReplyList.get(index));
				cReply.bind(holder, comment);
				cReply.setFirst(isFirst);
			} else {
				cReply.setVisibility(View.GONE);
			}
		}
	}
}
