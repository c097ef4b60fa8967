/*
 * Shows a full-width comment panel at the bottom of the screen, fed one page at a time by its
 * owner through setComments. When the list scrolls to its end, the panel asks for the next page
 * through OnLoadMoreListener. It stops paging once the loaded rows reach the total count or the
 * stored offset is empty or "-1". A loading spinner is shown until a page arrives, replaced by an
 * empty view or a failure view when appropriate. The inner CommentAdapter binds only each
 * comment's header fields.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.NewComments;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

import java.util.List;

public class ShortVideoCommentDialog extends BindingDialog {
    @BindView(R.id.comment_total_count_tv)
    TextView commentTotalCountTv;
    @BindView(R.id.comment_close_iv)
    ImageView commentCloseIv;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.lay_no_comment)
    LinearLayout layNoComment;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_comment_request_fail)
    LinearLayout layCommentRequestFail;
    @BindView(R.id.tv_comment_edit)
    TextView tvCommentEdit;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    /**
     * Created on the first non-empty page. While it is null, no rows have been shown.
     */
    private CommentAdapter commentAdapter;
    private NiceVideo video;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The count shown in the header by initView. setCommentCount compares new counts against it.
     */
    private int commentCount = 0;
    /**
     * Paging info from the most recent page. The load-more listener reads its total count and
     * offset.
     */
    private NewComments newComments;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_short_video_comment;
    }

    public ShortVideoCommentDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void setupWindow(Context context) {
        // With the decor padding removed, the MATCH_PARENT width reaches the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = (int) (context.getResources()
                .getDimension(R.dimen.dimen_400dp));
        getWindow().getAttributes().y = 0;
        getWindow().setWindowAnimations(R.style.HomePageShareWindow);
        getWindow().setGravity(Gravity.BOTTOM);
        // Reapplies the modified attributes so the width, height and y changes take effect.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void initData() {
        //recycler
        layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass scrolls to a parent.
        commentRecyclerView.setNestedScrollingEnabled(false);
        // The spinner runs until hideStatus, showNoComment or showRequestFail stops it.
        progressLoading.start();
    }

    @Override
    protected void initView() {
        commentTotalCountTv.setText(AppUtils.getString(R.string.comment_total_num, commentCount));
    }

    public void setCommentCount(int count) {
        // A count equal to commentCount leaves the header untouched.
        if (count == commentCount) return;
        commentTotalCountTv.setText(AppUtils.getString(R.string.comment_total_num, count));
    }

    public void setVideo(NiceVideo video) {
        this.video = video;
    }

    public void setActionListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setComments(List<Comment> comments, NewComments newComments) {
        // An empty page or null paging info counts as no comments. When rows are already shown,
        // paging ends and they stay.
        if (ListUtils.isEmpty(comments) || newComments == null) {
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                commentAdapter.setEnableLoadMore(false);
                return;
            }
            showNoComment();
            return;
        }
        // Stored before the listener reads it, so each load-more check uses this page's count and
        // offset.
        this.newComments = newComments;
        setCommentCount(this.newComments.getCount());
        if (null == commentAdapter) {
            commentAdapter = new CommentAdapter();
            commentAdapter.setHasStableIds(true);
            commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: with a total of 25 and 20 rows loaded, offset "20" triggers
                    // onLoadMore. Once 25 rows are loaded, or the offset is empty or "-1", paging
                    // is disabled.
                    if (commentAdapter != null && ShortVideoCommentDialog.this.newComments != null
                            && (commentAdapter.getData().size() >= ShortVideoCommentDialog.this.newComments.getCount()
                            || TextUtils.isEmpty(ShortVideoCommentDialog.this.newComments.getOffset())
                            || ShortVideoCommentDialog.this.newComments.getOffset().equalsIgnoreCase("-1"))
                            ) {
                        commentAdapter.setEnableLoadMore(false);
                    } else if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }, commentRecyclerView);
            // Rows are added before the adapter is attached, so the first layout already contains
            // them.
            commentAdapter.addData(comments);
            commentRecyclerView.setAdapter(commentAdapter);
            hideStatus();
        } else {
            commentAdapter.addData(comments);
            // Ends the pending load-more so the next scroll to the bottom can fire it again.
            commentAdapter.loadMoreComplete();
        }
        if (commentAdapter != null) {
            // Re-enabled after every non-empty page. The listener turns it off once the end is
            // reached.
            commentAdapter.setEnableLoadMore(true);
        }
    }

    public void showNoComment() {
        ViewUtils.setVisibility(layCommentRequestFail, View.GONE);
        if (commentAdapter != null) {
            // Clears existing rows so the empty view is not shown over an old list.
            commentAdapter.setNewData(null);
        }
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoComment, View.VISIBLE);

        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    public void showRequestFail() {
        // The failure view replaces the list only when nothing is shown, so a failed later page
        // keeps the loaded rows.
        if (commentAdapter == null || commentAdapter.getItemCount() <= 0) {
            ViewUtils.setVisibility(layCommentRequestFail, View.VISIBLE);
            if (commentAdapter != null) {
                commentAdapter.setNewData(null);
            }
            ViewUtils.setVisibility(progressLoading, View.GONE);
            ViewUtils.setVisibility(layNoComment, View.GONE);
            if (progressLoading != null) {
                progressLoading.stop();
            }
        }
    }

    public void hideStatus() {
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoComment, View.GONE);
        ViewUtils.setVisibility(layCommentRequestFail, View.GONE);

        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    @Override
    public void show() {
        // Shows the dialog only for an Activity that is not finishing; on API 17 and later, also
        // only if it is not destroyed. This avoids attaching a window to a dead Activity and
        // showing the dialog twice.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed() && !this.isShowing()) {
                    super.show();
                }
            } else {
                if (!this.isShowing()) {
                    super.show();
                }
            }
        }
    }

    /**
     * Binds the same row layout as ShortVideoCommentAdapter, but only the avatar, badge, name,
     * text, like count, delete visibility and time. It has no replies, tags or click listeners.
     */
    class CommentAdapter extends BaseQuickAdapter {
        private static final long ONE_MINUTE_MILLIS = 60 * 1000;

        public CommentAdapter() {
            super(R.layout.item_tiny_video_comment, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object item) {

            Comment comment = (Comment) item;
            bindComment(baseViewHolder, comment);
        }

        protected void bindComment(final BaseViewHolder holder, final Comment comment) {

            if (holder == null || comment == null) {
                return;
            }

            //头像
            if (!TextUtils.isEmpty(comment.getPortrait())) {
                ((SimpleDraweeView) holder.getView(R.id.img_commiter_head))
                        .setImageURI(comment.getPortrait());
            } else {
                ((SimpleDraweeView) holder.getView(R.id.img_commiter_head)).setImageURI((String) null);
                ViewCompat.setBackground(holder.getView(R.id.img_commiter_head), ContextCompat.getDrawable(holder.getView(R.id.img_commiter_head).getContext(), R.drawable.activity_myzoom_head_default_gray));
            }

            //vip标识
            if (TextUtils.isEmpty(comment.vippic)) {
                ViewUtils.setVisibility(holder.getView(R.id.img_head_vip), View.GONE);
            } else {
                ViewUtils.setVisibility(holder.getView(R.id.img_head_vip), View.VISIBLE);
                ((SimpleDraweeView) holder.getView(R.id.img_head_vip))
                        .setImageURI(comment.vippic);

            }

            //用户昵称
            if (!TextUtils.isEmpty(comment.getUsername())) {
                holder.setText(R.id.text_commiter_name, comment.getUsername());
            } else {
                holder.setText(R.id.text_commiter_name, "");
            }
            //评论内容
            holder.setText(R.id.text_commit_content, comment.getContent());
            //点赞数目
            holder.setText(R.id.tv_praise, comment.getLikecnt());
            // Only the count text reflects the liked state; the icon is left as it is.
            holder.getView(R.id.tv_praise).setSelected(comment.isPraise());

            // Delete is visible only when the logged-in user's uid equals the comment's uid, and
            // empty ids never match.
            if (isSameUser(UserManager.getInstance().getUser().getUid(), comment.getUid())) {
                ViewUtils.setVisibility(holder.getView(R.id.txt_delete), View.VISIBLE);
            } else {
                ViewUtils.setVisibility(holder.getView(R.id.txt_delete), View.GONE);
            }

            //评论时间
            long timespan = System.currentTimeMillis() - comment.getTime();
            if (timespan < ONE_MINUTE_MILLIS) { // 小于一分钟，显示“刚刚”
                holder.setText(R.id.text_commit_view_time, AppUtils.getString(R.string.common_justmoment));
            } else {
                String timeReadable = DateUtils.getRelativeTimeSpanString(comment.getTime(),
                        System.currentTimeMillis(), ONE_MINUTE_MILLIS).toString();
                holder.setText(R.id.text_commit_view_time, timeReadable);
            }
        }

        private boolean isSameUser(String uid1, String uid2) {
            return !TextUtils.isEmpty(uid1)
                    && !TextUtils.isEmpty(uid2)
                    && uid1.equals(uid2);
        }
    }

    /**
     * Created and attached in initData.
     */
    SafeLinearLayoutManager layoutManager;

    @OnClick({R.id.comment_close_iv, R.id.txt_send, R.id.tv_comment_edit})
    public void onViewClicked(View view) {
        // Only the close button is handled. Send and edit clicks fall to the default case and do
        // nothing here.
        switch (view.getId()) {
            case R.id.comment_close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }
}
