/*
 * Binds comment rows in a RecyclerView: avatar, VIP badge, name, text, like count, a delete button
 * for the logged-in user's comments, relative time, a preview of replies that can be expanded or
 * collapsed, and two optional tags. Reply actions from each row's CommentContainer come back
 * through the CommentActionCallback methods and go to CommentPresenter with the stored video id.
 * Reply taps go to OnReplyListener. Whether a comment's replies are open is stored on the Comment
 * itself, so the state survives row recycling and payload rebinds. Call setVideoId and
 * setCurrentUserId before rows are bound and actions arrive.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.CommentContainer;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.presenter.CommentPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 视频评论的列表适配器。
 */
public class ShortVideoCommentAdapter extends BaseQuickAdapter implements CommentActionCallback {

    /**
     * Receives like, delete and load-more requests. Every request method checks it for null and
     * does nothing without it.
     */
    private CommentPresenter presenter;
    private OnReplyListener replyListener;
    /**
     * Sent with every presenter request. It stays null until setVideoId is called.
     */
    private String videoId;
    /**
     * Compared with each comment's uid by updateAuthorTag. An empty uid is rejected before the
     * comparison, so this empty default matches no comment.
     */
    private String currentUserId = "";
    /**
     * One confirmation dialog shared by all rows, so only one delete confirmation is open at a
     * time.
     */
    protected TwoButtonDialog deleteDialog;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public interface OnReplyListener {
        /**
         * commentId has the form "cid,replyCid", built in onReplyClick.
         */
        void onReply(Comment comment, ReplyAuthor fromUser, String commentId);
    }

    public ShortVideoCommentAdapter(CommentPresenter presenter) {
        // Every row inflates the same layout. Rows are supplied later through the base class's
        // data methods.
        super(R.layout.item_tiny_video_comment, null);
        this.presenter = presenter;
    }

    public void setCurrentUserId(String userId){
        this.currentUserId = userId;
    }

    public void setReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {

        // The adapter is raw-typed, so any item that is not a Comment throws ClassCastException
        // here.
        Comment comment = (Comment) item;
        bindComment(baseViewHolder, comment);
    }

    /**
     * This bypasses the base class binding so that payload refreshes, such as the one from
     * onReplyDelete, rebind the whole row through bindItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

        bindItem((BaseViewHolder) holder, position, payloads);
    }

    /**
     * Rows are recycled, so most branches set both the shown and the hidden state of a view rather
     * than only one.
     */
    protected void bindComment(final BaseViewHolder holder, final Comment comment) {

        if (holder == null || comment == null) {

            return;
        }

        // The delete confirmation dialog needs mContext, so it is built on the first bind.
        // requestDeleteReply does nothing until at least one row has been bound.
        if (deleteDialog == null) {
            deleteDialog = new TwoButtonDialog(mContext);
            deleteDialog.setContent(AppUtils.getString(R.string.clear_comment_tip));
        }

        ((CommentContainer) holder.getView(R.id.commentContainer)).setHolder(this);

        //头像
        if (!TextUtils.isEmpty(comment.getPortrait())) {
            ((SimpleDraweeView) holder.getView(R.id.img_commiter_head))
                    .setImageURI(comment.getPortrait());
        } else {
            ((SimpleDraweeView) holder.getView(R.id.img_commiter_head)).setImageURI((String) null);
            // With no portrait, the image is cleared and a gray default is set as the view's
            // background.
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
            // An empty name writes "" so a recycled row does not keep the previous user's name.
            holder.setText(R.id.text_commiter_name, "");
        }
        //评论内容
        holder.setText(R.id.text_commit_content, comment.getContent());
        //点赞数目
        holder.setText(R.id.tv_praise, comment.getLikecnt());
        // The liked flag sets the selected state of both the count and the icon, so the two views
        // always match.
        holder.getView(R.id.tv_praise).setSelected(comment.isPraise());
        holder.getView(R.id.iv_praise).setSelected(comment.isPraise());

        // The delete button appears only when the logged-in user's uid from UserManager equals the
        // comment's uid.
        if (isSameUser(UserManager.getInstance().getUser().getUid(), comment.getUid())) {
            ViewUtils.setVisibility(holder.getView(R.id.txt_delete), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.txt_delete), View.GONE);
        }

        //评论时间
        long timespan = System.currentTimeMillis() - comment.getTime();
        // Spans under 60,000 ms count as "just now", including negative ones from timestamps ahead
        // of the device clock. Example: a comment 90,000 ms old goes to the else branch, where
        // DateUtils with one-minute resolution gives a relative phrase such as "1 minute ago".
        if (timespan < ONE_MINUTE_MILLIS) { // 小于一分钟，显示“刚刚”
            holder.setText(R.id.text_commit_view_time, AppUtils.getString(R.string.common_justmoment));
        } else {
            String timeReadable = DateUtils.getRelativeTimeSpanString(comment.getTime(),
                    System.currentTimeMillis(), ONE_MINUTE_MILLIS).toString();
            holder.setText(R.id.text_commit_view_time, timeReadable);
        }

        // These taps are not handled here; they go through BaseQuickAdapter's item child click
        // listener, which the adapter's owner sets.
        holder.addOnClickListener(R.id.img_commiter_head)
                .addOnClickListener(R.id.tv_praise)
                .addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.txt_delete)
                .addOnClickListener(R.id.tv_replay)
                .addOnClickListener(R.id.text_commit_content)
                .addOnClickListener(R.id.text_commit_view_time)
                .addOnClickListener(R.id.text_commiter_name);
//加载更多
        holder.getView(R.id.layout_commentContainer_loadmore).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bar toggles locally only after all replies of a comment with more
                        // than two have been fetched. Otherwise it asks the presenter for them.
                        if (comment.isHasGetAllReplyWhenMoreThanTwo()) {
                            if (comment.isOpen()) {
                                // Collapsing keeps the first two replies and relabels the bar with
                                // the number still hidden.
                                List<CommentReply> comments = collapseReplies(holder, comment);

                                if (!ListUtils.isEmpty(comments)) {
                                    showExpandButton(holder, comment, comments);
                                }
                            } else {
                                expandReplies(holder, comment);
                                showRetractButton(holder);
                            }
                        } else {
                            // isOpen is read by updateReplyContainer, so the next bind of this row
                            // shows the full list instead of the two-reply preview.
                            comment.setOpen(true); // 先设置已打开
                            loadMoreReplies(comment);
                        }
                    }
                });

        // The reply section, load-more bar and tags are refreshed after the click listener is set.
        updateReplyContainer(holder, comment);

        updateExcellentTag(holder, comment);

        updateAuthorTag(holder, comment);
    }

    /**
     * Every bind of a row, with or without payloads, ends here through onBindViewHolder. Positions
     * past the end of the data return without binding, and payload contents are ignored.
     */
    public void bindItem(BaseViewHolder holder, int position, List<Object> payloads) {
        if (ListUtils.isEmpty(getData()) || position > getData().size() - 1) {
            return;
        }
        Comment comment = (Comment) getData().get(position);
        if (comment != null) {
            this.bindComment(holder, comment);
        }
    }

    /**
     * The tag view is looked up per row from its holder. Once inflated, a row's stub is never
     * inflated again.
     */
    LinearLayout praiseTagLayout;

    /**
     * 刷新精华标签状态
     *
     * @param comment
     */
    private void updateExcellentTag(BaseViewHolder holder, Comment comment) {
        // Before the stub is inflated, this lookup returns null. After inflation the stub is
        // replaced by the tag layout, so later binds of the same row find the layout directly.
        LinearLayout praiseTagLayout = holder.getView(R.id.ll_comment_praise_tag);
        try {
            String excellent = comment.getExcellent();
            // An empty value or "0" means no tag. Any other value, such as "1", shows it.
            if (TextUtils.isEmpty(excellent) || excellent.equals("0")) {
                if (praiseTagLayout != null
                        && praiseTagLayout.getVisibility() == View.VISIBLE) {
                    praiseTagLayout.setVisibility(View.GONE);
                }
            } else {
                if (praiseTagLayout == null) {
                    ViewStub content_commit_praise_tag_stub = holder.getView(R.id.vs_comment_praise_tag);
                    content_commit_praise_tag_stub.inflate();
                    praiseTagLayout = holder.getView(R.id.ll_comment_praise_tag);
                }
                if (praiseTagLayout.getVisibility() == View.GONE) {
                    praiseTagLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // If inflating or toggling fails, the error is printed and the rest of the row stays
            // bound.
            e.printStackTrace();
        }
    }

    LinearLayout authorTagLayout;

    /**
     * 刷新作者标签状态
     *
     * @param comment
     */
    private void updateAuthorTag(BaseViewHolder holder, Comment comment) {
        LinearLayout authorTagLayout = holder.getView(R.id.ll_comment_author_tag);
        String uid = comment.getUid();
        // The tag shows only when the comment's uid equals the id given to setCurrentUserId. Empty
        // uids never show it.
        if (TextUtils.isEmpty(uid) || !currentUserId.equals(uid)) {
            if (authorTagLayout != null
                    && authorTagLayout.getVisibility() == View.VISIBLE) {
                authorTagLayout.setVisibility(View.GONE);
            }
        } else {
            // The stub is inflated the first time this row needs the tag, the same way as in
            // updateExcellentTag.
            if (authorTagLayout == null) {
                ViewStub content_commit_author_tag_stub = holder.getView(R.id.vs_comment_author_tag);
                content_commit_author_tag_stub.inflate();
                authorTagLayout = holder.getView(R.id.ll_comment_author_tag);
            }
            if (authorTagLayout.getVisibility() == View.GONE) {
                authorTagLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 给文字中的回复数着色
    private SpannableStringBuilder highlightReplyCount(String replyCount) {

        // Colors from index 2 up to, but not including, the third-last character. Example: a
        // 12-character string is colored at indices 2 to 8. This covers the count only when the
        // text has exactly two characters before it and three after it.
        SpannableStringBuilder builder = new SpannableStringBuilder(replyCount);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.common_color_306B92));
        builder.setSpan(greenSpan, 2, replyCount.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Returns false if either id is empty, so two empty ids never count as the same user.
     */
    private boolean isSameUser(String uid1, String uid2) {
        return !TextUtils.isEmpty(uid1)
                && !TextUtils.isEmpty(uid2)
                && uid1.equals(uid2);
    }

    /**
     * The threshold for "just now" and also the minimum resolution passed to DateUtils.
     */
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * Hides the whole reply section when there are no replies. Otherwise it shows the full list
     * when open, or the first two when closed, and sizes the load-more label from the list
     * actually shown.
     */
    private void updateReplyContainer(BaseViewHolder holder, Comment comment) {
        if (comment == null) {
            ViewUtils.setVisibility(holder.getView(R.id.layout_commentContainer), View.GONE);

            return;
        }

        List<CommentReply> commentReplylist = comment.getCommentReplylist();
        if (ListUtils.isEmpty(commentReplylist)) {
            ViewUtils.setVisibility(holder.getView(R.id.layout_commentContainer), View.GONE);

        } else {
            ViewUtils.setVisibility(holder.getView(R.id.layout_commentContainer), View.VISIBLE);

            if (comment.isOpen()) {
                expandReplies(holder, comment);
            } else {
                // Reassigned so updateLoadMore counts only the replies that are visible.
                commentReplylist = collapseReplies(holder, comment);
            }

            updateLoadMore(holder, comment, commentReplylist);
        }
    }

    private void expandReplies(BaseViewHolder holder, Comment comment) {
        // Sets the open flag on the model so later binds of this row stay expanded.
        comment.setOpen(true);

        List<CommentReply> comments = comment.getCommentReplylist();

        if (!ListUtils.isEmpty(comments)) {
            ((CommentContainer) holder.getView(R.id.commentContainer)).setComments(comments, comment);
        }
    }


    /**
     * Returns the first two replies as a subList view of the model's list, or the whole list when
     * it has two or fewer. Returns null when there are none, and then leaves the container
     * unchanged.
     */
    private List<CommentReply> collapseReplies(BaseViewHolder holder, Comment comment) {
        comment.setOpen(false);

        List<CommentReply> sublist = null;

        List<CommentReply> comments = comment.getCommentReplylist();
        if (!ListUtils.isEmpty(comments)) {

            sublist = comment.getCommentReplylist();
            if (comments.size() > 2) {
                sublist = sublist.subList(0, 2);
            }

            ((CommentContainer) holder.getView(R.id.commentContainer)).setComments(sublist, comment);

        }
        return sublist;
    }

    private void updateLoadMore(BaseViewHolder holder, Comment comment, List<CommentReply> sublist) {

        // Two or fewer replies fit in the preview, so the bar and its divider are hidden. Example:
        // replyCnt 2 hides them, replyCnt 3 shows them.
        if (comment.getReplyCnt() <= 2) {
            setLoadMoreVisibility(holder, View.GONE);

            return;
        } else {
            setLoadMoreVisibility(holder, View.VISIBLE);
        }

        // The retract label is used only when every reply has been fetched and the list is open.
        // Every other case shows the expand label with the hidden count.
        if (comment.isHasGetAllReplyWhenMoreThanTwo() && comment.isOpen()) {
            showRetractButton(holder);
        } else {
            showExpandButton(holder, comment, sublist);
        }
    }

    public void showRetractButton(BaseViewHolder holder) {
        holder.setText(R.id.commentContainer_loadmore, String.format(ResourceUtil.getString(R.string.reply_retract)));
        setLoadMoreArrowRotation(holder, 0);
    }

    public void showExpandButton(BaseViewHolder holder, Comment comment, List<CommentReply> sublist) {

        // Hidden count = replyCnt minus replies shown. Example: replyCnt 7 with two shown gives 5.
        // Callers pass a list only from a non-empty reply set, so sublist is not null here.
        holder.setText(R.id.commentContainer_loadmore, highlightReplyCount(AppUtils.getString(R.string.reply_show_more, comment.getReplyCnt() - sublist.size())));
        setLoadMoreArrowRotation(holder, 0);
    }

    public void setLoadMoreArrowRotation(BaseViewHolder holder, int rotation) {
        holder.getView(R.id.iv_load_more_reply).setRotation(rotation);
    }

    public void setLoadMoreVisibility(BaseViewHolder holder, int visibility) {
        // The bar and its divider are always shown or hidden together.
        ViewUtils.setVisibility(holder.getView(R.id.layout_commentContainer_loadmore), visibility);
        ViewUtils.setVisibility(holder.getView(R.id.devide_commentContainer_loadmore), visibility);
    }


    @Override
    public void requestLikeReply(Comment comment, String replyCid, JsonResponseCallback callback) {
        if (presenter != null && comment != null) {
            // Sends the like with the video id and the parent comment's cid. The callback goes to
            // the presenter unchanged.
            presenter.likeReply(videoId, comment.getCid(), replyCid, callback);
        }
    }

    @Override
    public void requestDeleteReply(final Comment comment, final String replyCid, final JsonResponseCallback callback) {
        if (presenter != null && comment != null) {
            final String cid = comment.getCid();
            // If either id is missing, no dialog is shown.
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(replyCid)) {
                return;
            }

            // The dialog exists only after the first row has been bound.
            if (null == deleteDialog) {
                return;
            }

            // A request made while the dialog is showing is dropped, so the open confirmation
            // keeps its original targets.
            if (deleteDialog.isShowing()) {
                return;
            }

            // Each call replaces the listener, so confirm acts on the cid and reply cid from the
            // latest request.
            deleteDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onConfirm(TwoButtonDialog dialog) {
                    // The delete request is sent only on confirm. Cancel just closes the dialog.
                    presenter.deleteReply(videoId, cid, replyCid, callback);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(TwoButtonDialog dialog) {

                    dialog.dismiss();
                }
            });

            deleteDialog.show();
        }
    }

    /**
     * No menu is shown for this adapter.
     */
    @Override
    public void showCommentMenu(Context context, Comment comment, View view, String reason) {

    }

    @Override
    public void onReplyDelete(Comment comment, CommentReply reply) {

        // Removes the reply from the model first, then rebinds the row so the shortened list and
        // counts are redrawn.
        if (presenter != null && comment != null) {

            List<Comment> data = getData();

            //从回复列表中移除该回复
            comment.removeMyCommentReplys(reply);

            // Rows are matched by cid, not by reference, and only the first match is refreshed.
            for (int i = 0; i < data.size(); i++) {

                Comment commentTemp = data.get(i);
                if (commentTemp != null && commentTemp.getCid().equals(comment.getCid())) {

                    // The non-null payload goes through the onBindViewHolder override to bindItem,
                    // which rebinds the whole row.
                    notifyItemChanged(i, "fafafa");

                    return;
                }
            }
        }
    }

    @Override
    public void onReplyClick(Comment comment, CommentReply reply) {

        if (comment == null) {
            return;
        }

        // Example: comment cid "12" and reply cid "34" give "12,34".
        StringBuffer sb = new StringBuffer();
        sb.append(comment.getCid());
        sb.append(",");
        sb.append(reply.getCid());

        if (replyListener != null) {
            // The reply itself is passed as the ReplyAuthor argument.
            replyListener.onReply(comment, reply, sb.toString());
        }
    }

    private void loadMoreReplies(Comment comment) {
        // Asks the presenter for this comment's replies. Nothing is rebound here.
        if (presenter != null && comment != null) {
            presenter.loadReplies(videoId, comment);
        }
    }
}
