/*
 * Binds one Comment to a row of a comment list and handles that row's taps: reply, like, delete,
 * report, author page, attached video, and expanding or collapsing the replies. bindData stores
 * the comment in a field and runs each bind step in turn. Every later click handler and callback
 * reads that same field, so each one acts on whichever comment was bound last. The holder
 * registers itself with the CommentContainer, which calls back through CommentActionCallback for
 * reply likes, deletes and taps. Network work goes through VideoDetailPresenter, and the comment's
 * open flag and fetched reply list decide how many replies show and what the load-more row says.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.home.view.VideoInfo;
import com.ralrizo.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.CommentContainer;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.view.CommentPicContainer;
import com.ralrizo.video.video.view.CommentReportDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentViewHolder extends BaseRecycleViewHolder implements CommentActionCallback {

    /**
     * Age in milliseconds (60 000 ms, one minute) below which bindTime shows the just-now string;
     * it is also the minimum resolution passed to DateUtils.
     */
    private static final long MOMENT_THRESHOLD_MS = 60 * 1000;
    @BindView(R.id.img_commiter_head)
    SimpleDraweeView imgCommiterHead;
    @BindView(R.id.text_commiter_name)
    TextView textCommiterName;
    @BindView(R.id.text_commit_content)
    TextView textCommitContent;
    @BindView(R.id.text_commit_view_time)
    TextView textCommitViewTime;
    @BindView(R.id.txt_delete)
    TextView txtDelete;
    @BindView(R.id.tv_replay)
    TextView tv_replay;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.vs_comment_praise_tag)
    ViewStub vsCommentPraiseTag;
    /**
     * Set only the first time bindExcellentTag needs it, by inflating vsCommentPraiseTag; null
     * means the stub has not been inflated yet.
     */
    LinearLayout praiseTagLayout;
    @BindView(R.id.vs_comment_author_tag)
    ViewStub vsCommentAuthorTag;
    /**
     * Follows the same lazy pattern as praiseTagLayout, inflated from vsCommentAuthorTag by
     * bindAuthorTag.
     */
    LinearLayout authorTagLayout;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    /**
     * 回复容器
     */
    @BindView(R.id.commentContainer)
    CommentContainer commentContainer;
    @BindView(R.id.layout_commentContainer_loadmore)
    LinearLayout layout_commentContainer_loadmore;

    @BindView(R.id.commentContainer_loadmore)
    TextView commentContainer_loadmore;
    @BindView(R.id.iv_load_more_reply)
    ImageView ivLoadMoreReply;
    @BindView(R.id.devide_commentContainer_loadmore)
    View devide_commentContainer_loadmore;
    @BindView(R.id.layout_commentContainer)
    LinearLayout layout_commentContainer;
    @BindView(R.id.layout_comment_pic_container)
    CommentPicContainer layoutCommentPicContainer;
    @BindView(R.id.fl_sdv_vdo)
    FrameLayout flSdvVdo;
    @BindView(R.id.sdv_vdo)
    SimpleDraweeView sdvVdo;
    @BindView(R.id.layout_praise)
    LinearLayout layoutPraise;
    /**
     * The comment from the latest bindData; click listeners and callbacks read it when they fire,
     * not when they were created.
     */
    private Comment comment;
    private final VideoDetailPresenter presenter;
    private final String videoId;
    /**
     * isAuthor compares this constructor value with each comment's uid; bindDeleteVisibility uses
     * the logged-in user from UserManager instead.
     */
    private final String currentUserId;
    /**
     * One dialog is shared by comment deletion and reply deletion; each use replaces its button
     * listener before showing it.
     */
    protected TwoButtonDialog confirmDialog;
    TinyVideoFragmentV2 parentFragment;

    public VideoCommentViewHolder(View itemView, VideoDetailPresenter presenter2, String videoId, String currentUserId, TinyVideoFragmentV2 parentFragment) {
        super(itemView);
        // The views must be bound before commentContainer.setHolder below, which dereferences the
        // bound field.
        ButterKnife.bind(this, itemView);
        this.presenter = presenter2;
        this.videoId = videoId;
        this.currentUserId = currentUserId;
        this.parentFragment = parentFragment;
        confirmDialog = new TwoButtonDialog(getContext());
        confirmDialog.setContent(getContext().getString(R.string.clear_comment_tip));
        commentContainer.setHolder(this);
    }

    /**
     * Each bind step writes both the shown and the hidden state of its views, because a recycled
     * holder still carries the previous comment's state. The cast throws ClassCastException if
     * entity is not a Comment.
     */
    @Override
    public void bindData(Object entity, int position) {
        comment = (Comment) entity;
        bindContent();
        bindTime();
        bindPictures();
        bindVideoAttach();
        bindUserInfo();
        bindDeleteVisibility();
        bindReplies();
        bindPraise();
        bindExcellentTag();
        bindAuthorTag();
        bindVipHead();
        // The report menu opens on a long press of the row, as it does for a reply row.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCommentMenu(getContext(), comment, itemView, "");
                return true;
            }
        });
    }

    /**
     * When the cid is empty, the action is refused with a long toast and true is returned so that
     * the caller stops.
     */
    private boolean isProcessing() {
        if (TextUtils.isEmpty(comment.getCid())) {
            ToastHelper.showLong(getContext(), "正在处理中");
            return true;
        }
        return false;
    }

    /**
     * The video preview shows only when the comment has an attach and that attach has a videoInfo;
     * otherwise the frame is hidden.
     */
    private void bindVideoAttach() {
        NiceVideo videoInfo = comment.attach;
        if(videoInfo == null){
            flSdvVdo.setVisibility(View.GONE);
            return;
        }else {
            VideoInfo info = videoInfo.videoInfo;
            if(info == null){
                flSdvVdo.setVisibility(View.GONE);
            }else{
                flSdvVdo.setVisibility(View.VISIBLE);
                sdvVdo.setImageURI(info.getPic());
                sdvVdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isProcessing()) {
                            return;
                        }
                        // Playback in the host activity is stopped before the detail page opens;
                        // the two checks are independent, so a context of both types gets both
                        // calls.
                        if (getContext() instanceof DetailPageVideoActivity) {
                            ((DetailPageVideoActivity) getContext()).stopPlayer();
                        }
                        if (getContext() instanceof VideoDetailActivity) {
                            ((VideoDetailActivity) getContext()).stopPlayback();
                        }
                        VideoDetailActivity.start(getContext(), comment.attach);
                    }
                });
            }
        }
    }

    private void bindVipHead() {
        if(comment!=null&&!TextUtils.isEmpty(comment.vippic)){
            imgHeadVip.setVisibility(View.VISIBLE);
            imgHeadVip.setImageURI(comment.vippic);
        }else{
            imgHeadVip.setVisibility(View.GONE);
        }

    }

    private void bindContent() {
        String content = comment.getContent();
        if (TextUtils.isEmpty(content)) {
            //隐藏
            ViewUtils.setVisibility(textCommitContent, View.GONE);
        } else {
            //显示
            textCommitContent.setText(content);
            ViewUtils.setVisibility(textCommitContent, View.VISIBLE);
        }
    }

    private void bindTime() {
        // For example, a comment 30 000 ms old is under the limit and shows the just-now string,
        // while one 90 000 ms old goes to DateUtils. A time in the future gives a negative delta
        // and also takes the just-now branch.
        long deltaTime = System.currentTimeMillis() - comment.getTime();
        String momentString;
        if (deltaTime < MOMENT_THRESHOLD_MS) {
            momentString = AppUtils.getString(R.string.common_justmoment);
        } else {
            momentString = DateUtils.getRelativeTimeSpanString(comment.getTime(), System.currentTimeMillis(), MOMENT_THRESHOLD_MS).toString();
        }
        textCommitViewTime.setText(momentString);
    }

    /**
     * An empty name or portrait clears the view's current content.
     */
    private void bindUserInfo() {
        String user_name = comment.getUsername();
        if (!TextUtils.isEmpty(user_name)) {
            textCommiterName.setText(user_name);
        } else {
            textCommiterName.setText("");
        }
        String head = comment.getPortrait();
        if (!TextUtils.isEmpty(head)) imgCommiterHead.setImageURI(head);
        else imgCommiterHead.setImageURI((String) null);
    }

    private void bindDeleteVisibility() {
        // The delete button shows only when the logged-in uid and the comment uid are both
        // non-empty and equal; visibility is written only when it has to change.
        if (equalsNonEmpty(UserManager.getInstance().getUser().getUid(), comment.getUid())) {
            if (txtDelete.getVisibility() != View.VISIBLE) {
                txtDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtDelete.getVisibility() == View.VISIBLE) {
                txtDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false when either value is null or empty, so two missing ids never count as a match.
     */
    private boolean equalsNonEmpty(String a, String b) {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.equals(b);
    }

    /**
     * 回复全文显示 处理
     */
    public void bindReplies() {
        // With no replies, the whole reply area is hidden. Otherwise the open flag picks all
        // replies or the first two, and the shown list goes to bindReplyLoadMore so that its count
        // text matches what is visible.
        List<CommentReply> replyList = comment.getCommentReplylist();
        if (ListUtils.isEmpty(replyList)) {
            layout_commentContainer.setVisibility(View.GONE);
        } else {
            layout_commentContainer.setVisibility(View.VISIBLE);
            List<CommentReply> displayedReplies;
            if (comment.isOpen()) {
                displayedReplies = replyList;
                expandReplies();
            } else {
                displayedReplies = collapseReplies();
            }
            bindReplyLoadMore(displayedReplies);
        }
    }
    /**
     * 图片显示 处理
     */
    public void bindPictures() {
        NiceVideo niceVideo = comment.attach;
        if(niceVideo == null){
            layoutCommentPicContainer.setVisibility(View.GONE);
            return;
        }

        // Pictures come from the same attach object as the video preview, so a comment may show
        // both.
        List<ImageInfo> imgList = niceVideo.imageInfos;
        if (ListUtils.isEmpty(imgList)) {
            layoutCommentPicContainer.setVisibility(View.GONE);
        } else {
            layoutCommentPicContainer.setVisibility(View.VISIBLE);
            layoutCommentPicContainer.setDataList(imgList);
        }
    }

    /**
     * 回复超过两条 load more  点击收缩
     */
    private void bindReplyLoadMore(List<CommentReply> displayedReplies) {
        // The load-more row depends on getReplyCnt, not on the fetched list, and is hidden for a
        // count of 2 or less. Above 2 it offers retract only when every reply is fetched and the
        // list is open; otherwise it shows how many remain.
        if (comment.getReplyCnt() <= 2) {
            setLoadMoreVisibility(View.GONE);
        } else {
            setLoadMoreVisibility(View.VISIBLE);
            if (comment.isHasGetAllReplyWhenMoreThanTwo() && comment.isOpen()) {
                showRetract();
            } else {
                showMoreReplies(displayedReplies);
            }
        }
    }

    public void setLoadMoreRotation(int rotation) {
        ivLoadMoreReply.setRotation(rotation);
    }

    /**
     * Rotates the arrow 180 degrees, the opposite of the 0 that showMoreReplies sets.
     */
    public void showRetract() {
        commentContainer_loadmore.setText(String.format(ResourceUtil.getString(R.string.reply_retract)));
        setLoadMoreRotation(180);
    }

    public void showMoreReplies(List<CommentReply> displayedReplies) {
        // For example, getReplyCnt 7 with 2 replies shown gives 5 in the show-more text.
        int numberToShow = comment.getReplyCnt() - displayedReplies.size();
        commentContainer_loadmore.setText(buildShowMoreText(
                String.format(ResourceUtil.getString(R.string.reply_show_more), numberToShow)));
        setLoadMoreRotation(0);
    }

    private SpannableStringBuilder buildShowMoreText(String text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // Colours every character except the first two and the last three; a 12-character text
        // gets indices 2 to 8. The formatted text needs at least 5 characters, or setSpan throws
        // because the end would come before the start.
        stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.common_color_306B92)), 2, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public void setLoadMoreVisibility(int visibility) {
        // The divider is toggled together with the load-more row, so neither shows alone.
        ViewUtils.setVisibility(layout_commentContainer_loadmore, visibility);
        ViewUtils.setVisibility(devide_commentContainer_loadmore, visibility);
    }

    /**
     * ui 点赞
     */
    private void bindPraise() {
        tvPraise.setText(comment.getLikecnt());
        // The liked state is carried by the selected flag of both the count and the icon.
        tvPraise.setSelected(comment.isPraise());
        ivPraise.setSelected(comment.isPraise());
    }

    /**
     * 是否展示 ui 作者回复
     */
    private void bindAuthorTag() {
        boolean isAuthor = isAuthor();
        // A ViewStub can be inflated only once, after which it leaves the hierarchy. The null
        // check on authorTagLayout keeps inflate from running again on a recycled holder.
        if (isAuthor) {
            // 作者
            if (authorTagLayout == null) {
                // inflate
                vsCommentAuthorTag.inflate();
                // 获取 view
                authorTagLayout = (LinearLayout) findView(R.id.ll_comment_author_tag);
            }
            if (authorTagLayout.getVisibility() == View.GONE) {
                // 显示
                authorTagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // There is nothing to hide while the stub has never been inflated.
            if (authorTagLayout != null && authorTagLayout.getVisibility() == View.VISIBLE) {
                // 隐藏
                authorTagLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否是作者，用于显示 ui 作者评论或回复
     */
    private boolean isAuthor() {
        String authorId = comment.getUid();
        // An empty uid never matches, and currentUserId must be non-null because equals is called
        // on it.
        return !TextUtils.isEmpty(authorId) && currentUserId.equals(authorId);
    }

    private void bindExcellentTag() {
        final String excellent = comment.getExcellent();

        // Any non-empty value other than the string 0 counts, so 1 or 2 would both show the tag.
        final boolean hasExcellent = !TextUtils.isEmpty(excellent) && !excellent.equals("0");
        // Uses the same one-time stub inflation as bindAuthorTag.
        if (hasExcellent) {
            // 点赞
            if (praiseTagLayout == null) {
                // inflate
                vsCommentPraiseTag.inflate();
                // 获取 view
                praiseTagLayout = (LinearLayout) findView(R.id.ll_comment_praise_tag);
            }
            if (praiseTagLayout.getVisibility() == View.GONE) {
                // 显示
                praiseTagLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (praiseTagLayout != null && praiseTagLayout.getVisibility() == View.VISIBLE) {
                // 隐藏
                praiseTagLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The comment parameter shadows the field, so the report names the comment passed in. The
     * row's long press passes the field's comment with an empty replyId.
     */
    @Override
    public void showCommentMenu(Context context, final Comment comment, View anchor, final String replyId) {
        List<String> itemList = new ArrayList<>();
        itemList.add("举报");

        // Offers a single item; selecting it calls complain with the given replyId.
        new CommentReportDialog(context).show(anchor, itemList, new CommentReportDialog.OnReportListener() {
            @Override
            public boolean isItemEnabled(View itemView, View dialogView, int type) {

                return true;
            }

            @Override
            public void onItemSelected(View itemView, int pos, int type) {
                presenter.complain(videoId, comment.getCid(), replyId);

            }
        });

    }

    private void onCommentClicked() {
        presenter.loadCommentReplies(videoId, comment);
    }

    @OnClick({R.id.img_commiter_head, R.id.text_commiter_name, R.id.txt_delete, R.id.tv_replay, R.id.layout_praise, R.id.layout_commentContainer_loadmore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_commiter_head:
                // Opens the author page for the comment's uid, passing 1002 when no parentFragment
                // was given and 1001 otherwise.
                AuthorActivity.startAndReleasePlayer(getContext(), comment.getUid(), parentFragment == null ? 1002 : 1001);
                break;
            case R.id.text_commiter_name:
                onCommentClicked();
                break;
            case R.id.txt_delete:
                if (isProcessing()) {
                    return;
                }
                showDeleteConfirm(comment.getCid());
                break;
            case R.id.layout_praise:
                if (isProcessing()) {
                    return;
                }
                // On success, the body is cast to BaseEntityData<String> and its data is handed to
                // onPraised; a body of another type throws ClassCastException.
                presenter.likeCommentRequest(videoId, comment.getCid(),new JsonResponseCallback(){
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        String number = ((BaseEntityData<String>)response.body()).data;
                        onPraised(number);
                    }

                    @Override
                    public void handleFailure(Response response) {
                        // Only TtkNetException failures show a message, taken from its entity
                        // data, for 1000 ms; other failures show nothing.
                        Throwable clientException = response.getException();
                        if (clientException instanceof TtkNetException) {
                            // 错误提示
                            ToastHelper.showReplacing(((TtkNetException) clientException).getEntityData().message,
                                    1000);
                        }
                    }
                });
                break;
            case R.id.tv_replay:
                if (isProcessing()) {
                    return;
                }
                // A reply to the comment itself uses the comment cid alone as the root id, unlike
                // onReplyClick, which joins two ids.
                dispatchReply(comment, comment.getCid());
                break;
            case R.id.layout_commentContainer_loadmore:
                // When all replies are already fetched, the toggle is local: collapse to two or
                // expand to the full list. Otherwise the open flag is set before asking the
                // presenter to load, so any later bindReplies shows the whole list.
                if (comment.isHasGetAllReplyWhenMoreThanTwo()) {
                    boolean isOpen = comment.isOpen();
                    if (isOpen) {
                        // 收缩
                        List<CommentReply> displayedReplys = collapseReplies();
                        // Returns early when there are no replies to show.
                        if (ListUtils.isEmpty(displayedReplys)) {
                            return;
                        }
                        showMoreReplies(displayedReplys);
                    } else {
                        expandReplies();
                        showRetract();
                    }
                } else {
                    comment.setOpen(true);
                    onCommentClicked();
                }
                break;
        }
    }

    /**
     * Sets open to false and shows at most the first two replies; subList returns a view backed by
     * the comment's own list. Returns null for an empty list, so callers check the result before
     * using it.
     */
    private List<CommentReply> collapseReplies() {
        comment.setOpen(false);
        List<CommentReply> replyList = comment.getCommentReplylist();
        List<CommentReply> displayedReplies = null;
        if (!ListUtils.isEmpty(replyList)) {
            displayedReplies = comment.getCommentReplylist();
            if (replyList.size() > 2) {
                displayedReplies = displayedReplies.subList(0, 2);
            }
            commentContainer.setComments(displayedReplies, comment);
        }
        return displayedReplies;
    }

    /**
     * Sets open to true and shows every fetched reply; an empty list leaves the container's
     * current rows in place.
     */
    private void expandReplies() {
        comment.setOpen(true);
        List<CommentReply> replyList = comment.getCommentReplylist();
        if (!ListUtils.isEmpty(replyList)) {
            commentContainer.setComments(replyList, comment);
        }
    }

    @Override
    public void requestDeleteReply(Comment comment, String replyCid, JsonResponseCallback callback) {
        final String cid = comment.getCid();
        // Does nothing unless both cid and replyCid are non-empty.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(replyCid)) {
            // 删除评论或回复
            if(confirmDialog != null && !confirmDialog.isShowing()){
                // A request made while the shared dialog is already showing is dropped. Otherwise
                // the listener is replaced so that confirming deletes this reply and hands the
                // caller's callback to the presenter.
                confirmDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        presenter.deleteReply(videoId, cid,replyCid,callback);
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }
    }
    /**
     * Asks for confirmation before removing the comment; an empty cid or an already showing dialog
     * makes it return with no effect.
     */
    public void showDeleteConfirm(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if(confirmDialog != null && !confirmDialog.isShowing()){
            confirmDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel(TwoButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(TwoButtonDialog dialog) {
                    // getAdapterPosition is read when confirm is pressed, so it gives the row's
                    // position at that moment.
                    presenter.removeComment(videoId, cid, getAdapterPosition());
                    dialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }
    /**
     * The count rises and the animation plays only the first time; the coin toast with num shows
     * after every successful like.
     */
    private void onPraised(String num) {
        if (!comment.isPraise()) {
            comment.addPraiseNum(1);
            comment.setPraise(true);
            ivPraise.setSelected(comment.isPraise());
            tvPraise.setSelected(comment.isPraise());

            tvPraise.setText(comment.getLikecnt());
            // 点赞动画
            AnimationHelper.playCommentThumbUp(getContext(), ivPraise);
        }
        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_praise_comment),num);
    }

    /**
     * Sends the comment cid as parent and the reply cid as target; the caller's callback receives
     * the result.
     */
    @Override
    public void requestLikeReply(Comment item, String replyCid, JsonResponseCallback callback) {
        presenter.likeReply(videoId, item.getCid(), replyCid, callback);
    }

    @Override
    public void onReplyDelete(Comment item, CommentReply replyItem) {
        // After the reply is removed, the container is refilled from the remaining list and the
        // reply area is hidden if no child rows are left. The show-more count then becomes
        // getReplyCnt minus the remaining list size.
        item.removeMyCommentReplys(replyItem);
        List<CommentReply> replies = item.getCommentReplylist();
        commentContainer.setComments(replies, item);
        if (commentContainer.getChildCount() == 0) {
            layout_commentContainer.setVisibility(View.GONE);
        }
        bindReplyLoadMore(item.getCommentReplylist());
    }

    //评论回复成功
    public void addReply(Comment item, CommentReply commentReply) {
        // Setting open first keeps a later bindReplies from cutting the list back to two; the full
        // list is shown and the load-more row is recomputed from it.
        item.setOpen(true);
        item.publishCommentReplys(commentReply);
        ViewUtils.setVisibility(layout_commentContainer, View.VISIBLE);
        commentContainer.setComments(item.getCommentReplylist(), item);
        bindReplyLoadMore(item.getCommentReplylist());
    }

    /**
     * The root id joins the comment cid and the reply cid with a comma, so cid 12 and reply 34
     * give 12,34.
     */
    @Override
    public void onReplyClick(Comment comment, CommentReply replyItem) {
        dispatchReply(replyItem, new StringBuffer().append(comment.getCid()).append(",").append(replyItem.getCid()).toString());
    }

    /**
     * 选中回复目标
     */
    public void dispatchReply(ReplyAuthor entity, String rootCommentId) {

        // Passes the reply target to each host type the context matches; the checks are separate
        // ifs, so a context of several listed types gets each call. On MainHomeActivity the target
        // goes to parentFragment, and nothing happens when that is null.
        Context context = getContext();
        if (context instanceof AbstractVideoActivity) {
            ((AbstractVideoActivity) context).replyTo(entity, rootCommentId);
        }
        if (context instanceof DetailPageVideoActivity) {
            ((DetailPageVideoActivity) context).updateEntity(entity, rootCommentId);
        }
        if (context instanceof VideoDetailActivity) {
            ((VideoDetailActivity) context).updateEntity(entity, rootCommentId);
        }
        if (context instanceof MainHomeActivity) {
            //在主页列表评论回复
            if (parentFragment != null) {
                parentFragment.setReplyTarget(entity, rootCommentId);
            }
        }
    }
}
