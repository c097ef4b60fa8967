/*
 * Connects a CommentView to CommentApi. It loads comment pages, enriches them with commenter
 * profiles, posts comments and replies after local validation, deletes comments and loads replies.
 * Loading takes two requests: loadComments merges three lists from the response, then
 * fillCommenterInfo fetches profiles for every uid involved and copies nick, portrait and vippic
 * into the comments before calling onCommentsLoaded. Every callback checks that the view is
 * non-null before reporting to it. maxContentLength is static and is refreshed from
 * AppConfigManager on each validation, so all instances share the last value read.
 */
package com.ralrizo.video.video.presenter;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.login.api.AccountApi;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentMyPublish;
import com.ralrizo.video.video.entity.CommentMyReply;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.CommentReplyList;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.NewComments;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommentPresenter {
    /**
     * Applied after spaces are removed. For example, "a b" becomes "ab", whose length of 2 is
     * below 3, so it is rejected.
     */
    private static final int MIN_CONTENT_LENGTH = 3;
    private AccountApi loginManager;
    private CommentApi commentApi=new CommentApi();
    private CommentView view;

    /**
     * Overwritten from AppConfigManager at the start of each length check, so 200 holds only until
     * the first validation runs.
     */
    private static int maxContentLength = 200;

    /**
     * The view is kept for the presenter's lifetime; release does not clear it.
     */
    public CommentPresenter(CommentView view) {
        this.view = view;
        loginManager = new AccountApi();
    }

    public void loadComments(final String vid, String offset) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Cancels any in-flight list request tagged with this vid, so an older page cannot arrive
        // after a newer one. This only matches when CommentApi tagged the request, which means the
        // vid had no "nottag" prefix.
        OkGo.getInstance().cancelTag(vid);
        commentApi.loadComments(vid, offset, "", new JsonResponseCallback<NewComments>(){
            @Override
            public void handleFailure(Response<BaseEntityData<NewComments>> response) {
                if (view != null) {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                // response.body().data is dereferenced without a null check.
                NewComments newComments = response.body().data;

                List<Comment> allComments = new ArrayList<>();

                List<Comment> comments = newComments.getCommentlist();
                List<Comment> commentsex = newComments.getCommentlistex();
                List<Comment> msg = newComments.getCommentlistmsg();

                // Merge order is messages first, then the extra list, then regular comments. That
                // order is kept all the way to the view.
                if (!ListUtils.isEmpty(msg)) {
                    allComments.addAll(msg);
                }

                if (!ListUtils.isEmpty(commentsex)) {
                    allComments.addAll(commentsex);
                }


                if (!ListUtils.isEmpty(comments)) {
                    allComments.addAll(comments);
                }

                // An empty merged list still goes through fillCommenterInfo, which then reports to
                // the view directly without a profile request.
                fillCommenterInfo(vid, allComments, newComments);
            }
        });

    }

    /**
     * Joins the ids with commas in HashSet iteration order, not insertion order. Empty ids are
     * skipped, so {"7","9"} yields "7,9" or "9,7".
     */
    private String joinUserIds(Set<String> userIds) {
        StringBuffer uids = new StringBuffer();
        Iterator it = userIds.iterator();
        while (it.hasNext()) {
            String uid = ((String) it.next());
            if (!TextUtils.isEmpty(uid)) {
                uids.append(uid);
                if (it.hasNext()) {
                    uids.append(",");
                }
            }
        }
        return uids.toString();
    }

    /**
     * A replydetail uid is collected only when its parent comment is non-null and has a non-empty
     * uid. The set collapses duplicates, so an author seen in many comments is requested once.
     */
    private String collectUserIds(List<Comment> comments) {
        Set<String> userIds = new HashSet();

        for (Comment comment : comments) {
            if (comment != null && !TextUtils.isEmpty(comment.getUid())) {
                userIds.add(comment.getUid());

                if (comment.getReplydetail() != null) {
                    Comment.Replydetail rd = comment.getReplydetail();
                    if (!TextUtils.isEmpty(rd.getUid())) {
                        userIds.add(rd.getUid());
                    }
                }
            }
        }

        return joinUserIds(userIds);
    }

    /**
     * When two commenters share a uid, the later one overwrites the earlier one in the index.
     */
    private HashMap<String, Commenter> indexCommentersByUid(List<Commenter> commenters) {
        HashMap<String, Commenter> index = new HashMap();
        for (Commenter commenter : commenters) {
            index.put(commenter.getUid(), commenter);
        }
        return index;
    }

    public void fillCommenterInfo(final String vid, final List<Comment> comments, final NewComments newComments) {
        // If there are no comments or no vid, no profile request is made and the comments go to
        // the view unenriched.
        if (ListUtils.isEmpty(comments) || TextUtils.isEmpty(vid)) {
            if (view != null) {
                view.onCommentsLoaded(vid, comments, newComments);
            }
        } else {
            String uids = collectUserIds(comments);
            commentApi.fetchUserInfos(uids, new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        // The untyped response is cast to List<Commenter>; the index built from it
                        // is used for reply-target lookups.
                        List<Commenter> commenters = (List<Commenter>) response;
                        HashMap<String, Commenter> commenterIndex = indexCommentersByUid(commenters);
                        // For each non-null comment, all commenters are scanned linearly. Any
                        // commenter whose uid matches the comment's uid has its vippic, portrait
                        // and nick copied onto the comment.
                        for (Comment comment : comments) {
                            if (comment == null) {
                                continue;
                            }
                            for (Commenter commenter : commenters) {
                                if (comment == null) {
                                    continue;
                                }
                                if (TextUtils.equals(comment.getUid(), commenter.getUid())) {
                                    comment.vippic = commenter.vippic;
                                    comment.setPortrait(commenter.getPortrait());
                                    comment.setUsername(commenter.getNick());
                                }
                                if (comment.getReplydetail() != null) {
                                    // The reply target's nick is looked up through the uid index
                                    // instead of the linear scan. A uid missing from the index
                                    // leaves the reply username untouched.
                                    Commenter replyCommenter = commenterIndex.get(comment.getReplydetail().getUid());
                                    if (replyCommenter != null) {
                                        comment.setReplyUserName(replyCommenter.getNick());
                                    }
                                }
                            }
                        }
                        // Both branches deliver the same call whenever the view is non-null. A
                        // null response skips this block entirely, so the view receives neither
                        // success nor failure.
                        if (!ListUtils.isEmpty(comments) && view != null) {
                            view.onCommentsLoaded(vid, comments, newComments);
                        } else {
                            if (view != null) {
                                view.onCommentsLoaded(vid, comments, newComments);
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (view != null) {
                        view.onRequestFailed();
                    }
                }
            });
        }
    }

    /**
     * Runs only when a stored user exists. Errors are ignored, so the view hears only about
     * successful, non-null statuses.
     */
    public void checkBindStatus() {
        if (UserManager.getInstance().hasStoredUser()) {
            loginManager.getBindStatus(new ResponseCallback<BindStatus>() {
                @Override
                public void onSuccess(BindStatus bindStatus) {
                    if (view != null && bindStatus != null) {
                        view.onBindStatusLoaded(bindStatus);
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * The coin value comes from the caller, not from the server. On success the view receives it
     * unchanged through onCoinsRewarded.
     */
    public void deleteComment(String vid, String cid, final int coin) {
        commentApi.deleteComment(vid, cid, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    view.onCoinsRewarded(coin);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The server's message is preferred, with the local delete-failure string as a
                // fallback when the message is empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.show(message);
                } else {
                    ToastHelper.show(AppUtils.getString(R.string.delete_comment_fail));
                }
            }
        });
    }

    /**
     * An empty cids posts a top-level comment with no attachments. Otherwise cids is split on
     * commas: "12,34" sends a reply with cid "12" and replycid "34", while "12" sends cid "12"
     * with an empty replycid. Items after the second are ignored.
     */
    public void sendComment(String vid, ReplyAuthor replyAuthor, String content, String cids) {
        if (TextUtils.isEmpty(cids)) {
            publishComment(vid, content, "", "");
        } else {
            List<String> cidList = Arrays.asList(cids.split(","));
            sendReply(vid, replyAuthor, content, cidList.get(0), cidList.size() > 1 ? cidList.get(1) : new String(""), "", "");
        }
    }

    public void publishComment(final String vid, String content, String attachType, String attachIds) {
        if (validateContent(content)) {
            commentApi.publishComment(vid, content, attachType, attachIds, new JsonResponseCallback<CommentMyPublish>() {
                @Override
                public void onSuccess(Response<BaseEntityData<CommentMyPublish>> response) {
                    // The base callback handling runs before the result is read.
                    super.onSuccess(response);
                    CommentMyPublish commentMyPublish = response.body().data;
                    int coin = commentMyPublish.getCoin();
                    showCoinReward(coin);
                    Comment comment = commentMyPublish.getComment();
                    // Passing null for both cid and username means only the current user's nick
                    // and portrait are written onto the new comment.
                    fillComment(comment, null, null);

                    if (view != null) {
                        // A single-element list wraps the new comment, so the view can treat it
                        // like a loaded page.
                        List<Comment> comments = new ArrayList<>(1);
                        comments.add(comment);
                        view.onCommentSent(comments, vid, comment);
                    }
                }

                @Override
                public void handleFailure(Response<BaseEntityData<CommentMyPublish>> response) {
                    // Only a TtkNetException whose entity status is 999 shows the server's
                    // message. Every other failure shows nothing.
                    Throwable ex = response.getException();
                    if (ex instanceof TtkNetException) {
                        TtkNetException tex = (TtkNetException) ex;
                        if (tex.getEntityData().status == 999) {
                            ToastHelper.show(tex.getEntityData().message);
                        }
                    }
                }
            });
        }
    }

    public void sendReply(String vid, final ReplyAuthor replyAuthor, String content, String cid, final String replycid, String attachType, String attachIds) {
        if (validateContent(content)) {
            commentApi.postReply(vid, content, cid, replycid, attachType, attachIds, new JsonResponseCallback<CommentMyReply>() {
                @Override
                public void onSuccess(Response<BaseEntityData<CommentMyReply>> response) {
                    super.onSuccess(response);
                    CommentMyReply commentMyReply = response.body().data;
                    int coin = commentMyReply.getCoin();
                    showCoinReward(coin);
                    CommentReply reply = commentMyReply.getComment();

                    // isReply is true when replycid is empty, which is the case of answering the
                    // top comment itself. In that case the reply-target nick and vippic are not
                    // filled in.
                    boolean isReply = TextUtils.isEmpty(replycid);

                    fillReplySenderInfo(reply, replyAuthor, isReply);

                    if (view != null) {
                        view.onReplySent(vid, cid, reply);
                    }
                }

                @Override
                public void handleFailure(Response<BaseEntityData<CommentMyReply>> response) {
                    Throwable ex = response.getException();
                    if (ex instanceof TtkNetException) {
                        TtkNetException tex = (TtkNetException) ex;
                        if (tex.getEntityData().status == 999) {
                            ToastHelper.show(tex.getEntityData().message);
                        }
                    }
                }
            });
        }
    }

    /**
     * The sender fields always come from the current user in UserManager. replyAuthor is read only
     * when isReply is false.
     */
    private CommentReply fillReplySenderInfo(CommentReply reply, ReplyAuthor replyAuthor, boolean isReply) {
        User user = UserManager.getInstance().getUser();
        reply.setNick(user.getNick());
        reply.setPortrait(user.getPortrait());
        reply.setVippic(user.getVippic());
        if (!isReply) {
            reply.setNick_reply(replyAuthor.getNick());
            reply.setVippic_reply(replyAuthor.getVippic());
        }

        return reply;
    }

    /**
     * Only plain spaces are removed before the checks; tabs and newlines stay in. The checks run
     * in this order: empty, too long, too short, letters only, digits only. The first check that
     * fails shows its toast and returns false. For example, "abc" fails as letters only, "12 3"
     * becomes "123" and fails as digits only, and "ab1" passes.
     */
    private boolean validateContent(String content) {
        content = content.replace(" ", "");
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showLong(AppUtils.getContext(), ResourceUtil.getString(R.string.comment_warning_empty_content));
            return false;
        }
        maxContentLength = AppConfigManager.getInstance().getMaxCommentLength();
        // The length compared is after spaces are stripped, so 250 characters containing 60 spaces
        // count as 190.
        if (content.length() > maxContentLength) {
            ToastHelper.showLong(AppUtils.getContext(), ResourceUtil.getString(R.string.comment_warning_too_much_word));
            return false;
        } else if (content.length() < MIN_CONTENT_LENGTH) {
            ToastHelper.showLong(AppUtils.getContext(), ResourceUtil.getString(R.string.comment_warning_insufficient_text));
            return false;
        } else if (content.matches("[a-zA-Z]+")) {
            ToastHelper.showLong(AppUtils.getContext(), ResourceUtil.getString(R.string.comment_warning_letter_only));
            return false;
        } else if (content.matches("[0-9]+")) {
            ToastHelper.showLong(AppUtils.getContext(), ResourceUtil.getString(R.string.comment_warning_num_only));
            return false;
        }
        return true;
    }

    private void showCoinReward(int coin) {
        // A positive coin shows the coin-praise popup with the amount as text, e.g. 5 becomes "5".
        // Zero or a negative amount shows the plain sent-success toast.
        if (coin > 0) {
            CoinPraiseHelper.show(ResourceUtil.getString(R.string.comment_coin_get_success), Integer.toString(coin));
        } else {
            ToastHelper.show(ResourceUtil.getString(R.string.comment_send_success));
        }
    }

    private Comment fillComment(Comment comment, String cid, String username) {
        comment.setUsername(UserManager.getInstance().getUser().getNick());
        comment.setPortrait(UserManager.getInstance().getUser().getPortrait());
        // A null cid or username leaves the matching field unchanged on the comment.
        if (username != null) {
            comment.setReplyUserName(username);
        }
        if (cid != null) {
            comment.setReplycid(cid);
        }
        return comment;
    }

    /**
     * Likes the comment cid of video vid through CommentApi.likeComment.
     */
    public void likeComment(String vid, String cid, JsonResponseCallback callback) {
        commentApi.likeComment(vid, cid, callback);
    }

    /**
     * Paging state lives on the Comment itself: its stored offset is sent, and the new count,
     * offset and replies are written back onto the same object.
     */
    public void loadReplies(final String vid, final Comment comment) {
        final String cid = comment.getCid();
        String offset = comment.getOffset();
        commentApi.loadCommentReplies(vid, cid, offset, new JsonResponseCallback<CommentReplyList>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentReplyList>> response) {
                super.onSuccess(response);
                CommentReplyList commentReplyList = response.body().data;
                // The count and offset are updated even when the page is empty, so the next call
                // continues from the server's offset.
                comment.setReplyCnt(commentReplyList.getCount());
                comment.setOffset(commentReplyList.getOffset());
                List<CommentReply> replies = commentReplyList.getCommentlist();
                boolean isReplyShown = false;
                if (!ListUtils.isEmpty(replies)) {
                    comment.addCommentReplys(replies);
                    isReplyShown = true;
                }
                // The view is notified only when replies were actually appended. Failures are
                // ignored.
                if (isReplyShown && view != null) {
                    view.onRepliesLoaded(vid, cid);
                }
            }

            @Override
            public void handleFailure(Response<BaseEntityData<CommentReplyList>> response) {
            }
        });
    }

    public void likeReply(String vid, String cid, String replycid, JsonResponseCallback callback) {
        commentApi.likeReply(vid, cid, replycid, callback);
    }

    /**
     * Has no body, so calling it releases nothing and leaves the view reference in place.
     */
    public void release() {
    }

    /**
     * Passes through to CommentApi; the caller's callback handles the result.
     */
    public void deleteReply(String vid, String cid, String replycid, JsonResponseCallback callback) {
        commentApi.deleteReply(vid, cid, replycid, callback);
    }
}
