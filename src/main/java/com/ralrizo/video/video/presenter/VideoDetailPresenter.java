/*
 * Backs the video detail page. It sends comments and replies, pages the comment list and related
 * videos, follows authors, likes videos, comments and replies, and passes each result to the
 * VideoDetailView. Comment paging state lives in commentOffset: an empty string asks for the first
 * page and "-1" marks the end. niceVideoOffset works the same way for related videos. Each loaded
 * page is wrapped as InKeHolderModel rows, shown at once and queued in pendingComments. A second
 * request by the commenters' uids then fills in nicknames, portraits and reply names, and each row
 * leaves the queue as it is handled. reset clears both offsets and the queue so that the next load
 * starts from the first page.
 */
package com.ralrizo.video.video.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.login.api.AccountApi;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.api.PlayRequestSender;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentMyPublish;
import com.ralrizo.video.video.entity.CommentMyReply;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.CommentReplyList;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.NewComments;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.ralrizo.video.video.ui.VideoDetailView;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoDetailPresenter implements CommentSender {
    /**
     * Set through setHandler. loadCommentReplies sends it a message with what 2 and the cid, so it
     * must be set before replies load.
     */
    Handler handler;
    VideoDetailView view;
    //评论分页偏移量，-1代表没有更多数据
    String commentOffset = new String();
    /**
     * Offset of the related-video list, sent with each loadRelatedVideos call. An empty string
     * starts at the beginning and "-1" means no more videos.
     */
    String niceVideoOffset = new String();
    //等待回填评论者信息的模型
    List<InKeHolderModel> pendingComments = new ArrayList<>();

    CommentApi commentRepository;

    PlayRequestSender videoRepository;

    AuthorRequests authorRepository;
    private AccountApi bindRepository;

    /**
     * Display time passed to ToastHelper.showReplacing when a send fails with status 999.
     */
    private static final int TOAST_DURATION = 1000;
    /**
     * View type given to every row that wrapComments builds.
     */
    private static final int COMMENT_VIEW_TYPE = 3;

    /**
     * Static and overwritten from AppConfigManager at the start of each length check, so 200 holds
     * only until the first check runs.
     */
    private static int maxCommentLength = 200;

    public VideoDetailPresenter(VideoDetailView view) {
        this.view = view;
        commentRepository = new CommentApi();
        videoRepository = new PlayRequestSender();
        authorRepository = new AuthorRequests();
        bindRepository = new AccountApi();
    }

    public void loadAuthor(String authorID) {
        // Only a successful lookup reaches the view. The cast expects an Author, and errors are
        // dropped.
        authorRepository.requestAuthorInfo(authorID, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Author author = (Author) data;
                view.showAuthor(author);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void sendReplyRequest(String vid, ReplyAuthor replyAuthor, String content, String cids, String attachType, String attachIds, final String uniqueId) {
        // cids is either "cid" or "cid,replycid". Empty sends a top-level comment. For example,
        // "12,34" replies to reply 34 under comment 12, while "12" replies to comment 12 directly
        // with an empty replycid. Any third element is ignored.
        if (TextUtils.isEmpty(cids)) {
            sendComment(vid, content, attachType, attachIds, uniqueId);
        } else {
            List<String> cidList = Arrays.asList(cids.split(","));
            String cid = cidList.get(0);
            String replycid = "";
            if (cidList.size() > 1) {
                replycid = cidList.get(1);
            }

            sendReply(vid, replyAuthor, content, cid, replycid, attachType, attachIds, uniqueId);
        }
    }

    public void sendReply(final String vid, final ReplyAuthor originChoice, final String replyContent, final String cid, String replycid, String attachType, String attachIds, final String uniqueId) {
        // Validation runs before any request. Rejected input only shows a toast and never reaches
        // the server.
        if (!checkCommentInput(replyContent, attachIds)) {
            return;
        }
        commentRepository.postReply(vid, replyContent, cid, replycid, attachType, attachIds, new JsonResponseCallback<CommentMyReply>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyReply>> response) {
                super.onSuccess(response);
                CommentMyReply reply = response.body().data;
                int coinGet = reply.getCoin();
                showCoinToast(coinGet);
                CommentReply replyComment = reply.getComment();

                // 格式化小图和原图
                NewComments.transformMediaInfos(replyComment);

                // An empty replycid means the reply targets the comment itself, so no reply-to
                // nick or vippic is copied.
                boolean isCommentToComment = TextUtils.isEmpty(replycid);
                // 填充自己的用户信息（头像、昵称）
                fillReplyUser(replyComment, originChoice, isCommentToComment);
                view.showCommentReplyResult(cid, replyComment, uniqueId);
            }


            @Override
            public void handleFailure(Response<BaseEntityData<CommentMyReply>> response) {
                Throwable throwable = response.getException();
                // Only a TtkNetException with status 999 shows the server's message. Every other
                // failure is silent here, and the view gets no callback.
                if (throwable instanceof TtkNetException) {
                    TtkNetException ttkNetException = (TtkNetException) throwable;
                    if (ttkNetException.getEntityData().status == 999) {
                        ToastHelper.showReplacing(ttkNetException.getEntityData().message, TOAST_DURATION);
                    }
                }
            }
        });
    }

    /**
     * Copies the signed-in user's nick, portrait and vippic onto the reply. For a reply to a reply
     * it also copies the target's nick and vippic from originChoice. The same object is changed in
     * place and returned.
     */
    private CommentReply fillReplyUser(CommentReply replyComment, ReplyAuthor originChoice, boolean isCommentToComment) {
        User userData = UserManager.getInstance().getUser();
        replyComment.setNick(userData.getNick());
        replyComment.setPortrait(userData.getPortrait());
        replyComment.setVippic(userData.getVippic());
        if (!isCommentToComment) {
            replyComment.setNick_reply(originChoice.getNick());
            replyComment.setVippic_reply(originChoice.getVippic());
        }
        return replyComment;
    }

    public void sendComment(String vid, String comment, String attachType, String attachIds, final String uniqueId) {
        if (!checkCommentInput(comment, attachIds)) {
            return;
        }

        commentRepository.publishComment(vid, comment, attachType, attachIds, new JsonResponseCallback<CommentMyPublish>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyPublish>> response) {
                super.onSuccess(response);
                CommentMyPublish commentMyPublish = response.body().data;
                int coin = commentMyPublish.getCoin();
                showCoinToast(coin);
                Comment comment = commentMyPublish.getComment();

                // 格式化小图和原图
                NewComments.transformComment(comment);

                fillCommentUser(comment); // 填充自己的用户信息（头像、昵称）
                view.onLoadEnd();
                view.showCommentDetail(comment, uniqueId);
            }

            @Override
            public void handleFailure(Response<BaseEntityData<CommentMyPublish>> response) {
                Throwable throwable = response.getException();
                if (throwable instanceof TtkNetException) {
                    TtkNetException ttkNetException = (TtkNetException) throwable;
                    if (ttkNetException.getEntityData().status == 999) {
                        ToastHelper.showReplacing(ttkNetException.getEntityData().message, TOAST_DURATION);
                    }
                }
            }
        });
    }

    private boolean checkCommentInput(String comment, String attachIds) {
        // Only plain spaces are removed; tabs and newlines stay and count toward the length. Empty
        // text passes only with attachments: "  " with attachIds "5" passes, while "abc" or "123"
        // is rejected even with attachments. With a limit of 200, a 250-character text holding 60
        // spaces counts as 190 and passes.
        String commentTrimSpace = comment.replace(" ", "");
        if (TextUtils.isEmpty(commentTrimSpace) && TextUtils.isEmpty(attachIds)) {
            // 评论内容不允许为空
            String string = ResourceUtil.getString(R.string.comment_warning_empty_content);
            ToastHelper.showLong(AppUtils.getContext(), string);
            return false;
        }

        // The limit is read from config on every check, so a config change applies to the next
        // comment without a restart.
        maxCommentLength = AppConfigManager.getInstance().getMaxCommentLength();
        if (commentTrimSpace.length() > maxCommentLength) {
            // 评论内容超出最大长度
            String string = ResourceUtil.getString(R.string.comment_warning_too_much_word);
            ToastHelper.showLong(AppUtils.getContext(), string);
            return false;
        }

        if (commentTrimSpace.matches("[a-zA-Z]+")) {
            // 评论内容不能只包含英文字母
            String string = ResourceUtil.getString(R.string.comment_warning_letter_only);
            ToastHelper.showLong(AppUtils.getContext(), string);
            return false;
        }

        if (commentTrimSpace.matches("[0-9]+")) {
            // 评论内容不能只包含数字
            String string = ResourceUtil.getString(R.string.comment_warning_num_only);
            ToastHelper.showLong(AppUtils.getContext(), string);
            return false;
        }

        return true;
    }

    private void showCoinToast(int coin) {
        // A coin of zero or less shows the plain success toast. A positive coin shows the coin
        // praise with the amount as text, for example "5".
        if (coin > 0) {
            String comment_coin_get_success = ResourceUtil.getString(R.string.comment_coin_get_success);
            CoinPraiseHelper.show(comment_coin_get_success, Integer.toString(coin));
        } else {
            // 评论成功啦~
            String comment_send_success = ResourceUtil.getString(R.string.comment_send_success);
            ToastHelper.show(comment_send_success);
        }
    }

    private Comment fillCommentUser(Comment comment) {
        // Only the nick and the portrait are copied. Unlike replies, no vippic is set on a comment
        // sent from this device.
        comment.setUsername(UserManager.getInstance().getUser().getNick());
        comment.setPortrait(UserManager.getInstance().getUser().getPortrait());
        return comment;
    }


    @Override
    public void removeComment(String vid, String cid, final int index) {
        // index is passed back unchanged so the view can remove that row. It is not checked
        // against the list here.
        commentRepository.deleteComment(vid, cid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                view.onCommentDeleted(index);
            }

            @Override
            public void onError(int code, String msg) {
                view.onDeleteCommentFailed();
            }
        });
    }

    public void deleteReply(String vid, String cid, final String replycid, JsonResponseCallback jsonResponseCallback) {
        // The caller's callback handles both outcomes; this presenter does not touch the view for
        // reply deletions.
        commentRepository.deleteReply(vid, cid, replycid, jsonResponseCallback);
    }


    //获取uid列表
    private String joinUniqueUids(ArrayList<InKeHolderModel> data) {

        // Duplicates are removed through a HashSet, so equality is whatever InKeHolderModel
        // defines and the original order is lost. Each remaining row's Comment uid is then joined
        // with commas.
        Set<InKeHolderModel> needRemoveDumplicates = new HashSet<InKeHolderModel>();
        ArrayList<InKeHolderModel> afterRemoved = new ArrayList<>();

        needRemoveDumplicates.addAll(data);

        afterRemoved.addAll(needRemoveDumplicates);
        StringBuffer stringBuffer = new StringBuffer();

        int length = afterRemoved.size();
        for (int i = 0; i < length; i++) {
            Comment data2 = (Comment) afterRemoved.get(i).getData();
            stringBuffer.append(data2.getUid());
            if (i != length - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    private String buildUidParam(ArrayList<InKeHolderModel> pending) {
        // Example: u1 writes a comment that replies to u2, and u2 writes another comment.
        // collectUids gives [u1, u2, u2], dedupe reduces that to u1 and u2 in HashSet order, and
        // the result is a string such as "u1,u2".
        List<String> uids = collectUids(pending);
        ArrayList<String> unique = dedupe(uids);
        return joinWithComma(unique);
    }

    private List<String> collectUids(ArrayList<InKeHolderModel> pending) {
        List<String> uids = new ArrayList<>();
        for (InKeHolderModel m : pending) {
            Comment comment = (Comment) m.getData();
            // Each row adds its commenter's uid when it is not null, and also the uid of its
            // replydetail, so reply targets get names too.
            if (comment != null && comment.getUid() != null) {
                uids.add(comment.getUid());
            }
            if (comment != null && comment.getReplydetail() != null) {
                uids.add(comment.getReplydetail().getUid());
            }
        }
        return uids;
    }

    private ArrayList<String> dedupe(List<String> uids) {
        // HashSet removes duplicates but keeps no order. Output order may differ from the order
        // the uids were collected in.
        Set<String> set = new HashSet<>();
        ArrayList<String> result = new ArrayList<>();
        set.addAll(uids);
        result.addAll(set);
        return result;
    }

    private String joinWithComma(ArrayList<String> uids) {
        // An empty list gives an empty string. No trailing comma is added after the last uid.
        StringBuffer uidLinker = new StringBuffer();
        int length = uids.size();
        for (int i = 0; i < length; i++) {
            uidLinker.append(uids.get(i));
            if (i != length - 1) {
                uidLinker.append(",");
            }
        }
        return uidLinker.toString();
    }


    //按uid批量获取评论者信息，回填到待处理的评论模型中
    private void attachCommenters(String uids) {

        commentRepository.fetchUserInfos(uids, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<Commenter> relationInfos = (List<Commenter>) data;
                // Iterates over a copy because rows are removed from pendingComments inside the
                // loop. Removing them while iterating the queue itself would throw
                // ConcurrentModificationException.
                List<InKeHolderModel> currentPendings = new ArrayList<>();
                currentPendings.addAll(pendingComments);
                HashMap<String, Commenter> commenterMap = indexByUid(relationInfos);


                // Every queued row is handled and removed, including rows queued by another page
                // whose uids were not in this request. Such rows get no match in the map and keep
                // their fields unchanged.
                for (InKeHolderModel model : currentPendings) {
                    Comment comment = (Comment) model.getData();

                    String uid = comment.getUid();
                    Commenter commenter = commenterMap.get(uid);
                    //这里尽量用map解决双重for循环带来多余的复杂度
                    if (commenter != null) {
                        comment.setUsername(commenter.getNick());
                        comment.setPortrait(commenter.getPortrait());
                        comment.vippic = commenter.vippic;
                    }
                    if (comment.getReplydetail() != null) {
                        commenter = commenterMap.get(comment.getReplydetail().getUid());
                        if (commenter != null) {
                            comment.setReplyUserName(commenter.getNick());
                        }
                    }
                    // 处理完后移除该模型
                    pendingComments.remove(model);
                }

                //释放两个列表的引用
                currentPendings.clear();
                relationInfos.clear();
                view.onFollowFailed();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    private HashMap<String, Commenter> indexByUid(List<Commenter> infos) {
        HashMap<String, Commenter> commenterHashMap = new HashMap<>();
        // If two entries share a uid, the later one overwrites the earlier one in the map.
        for (Commenter commenter : infos) {
            commenterHashMap.put(commenter.getUid(), commenter);
        }
        return commenterHashMap;
    }

    @Override
    public void followAuthor(final String ouid) {
        authorRepository.followAuthor(ouid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The view gets the new follow state together with ouid so it can update the
                // matching author. On failure, the server's message is shown as a long toast.
                view.showFollowResult(true, ouid);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.showLong(AppUtils.getContext(), msg);
            }
        });
    }

    @Override
    public void unfollowAuthor(final String ouid) {
        authorRepository.unfollowAuthor(ouid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                view.showFollowResult(false, ouid);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.showLong(AppUtils.getContext(), msg);
            }
        });
    }

    @Override
    public void likeVideo(String vid, String plfrom) {
        // The outcome is ignored either way; the view updates its like state without waiting for
        // the server.
        commentRepository.addVideoLike(vid, plfrom, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void unlikeVideo(String vid, String plfrom) {
        commentRepository.removeVideoLike(vid, plfrom, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void likeReply(String vid, String cid, String replycid, JsonResponseCallback jsonResponseCallback) {
        commentRepository.likeReply(vid, cid, replycid, jsonResponseCallback);

    }

    public void complain(String vid, String cid, String replycid) {
        // Only success reaches the view. A failed report gives the user no feedback from here.
        commentRepository.complain(vid, cid, replycid, new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                view.onReportSucceeded();
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    @Override
    public void loadVideoInfo(String vid, String plfrom) {
        videoRepository.sendPlayInfo(vid, plfrom, new JsonResponseCallback<NiceVideo>() {
            @Override
            public void onSuccess(Response<BaseEntityData<NiceVideo>> response) {
                super.onSuccess(response);
                NiceVideo niceVideo = response.body().data;
                // The response's data is shown without a null check. Failures leave the view as it
                // was.
                view.showVideo(niceVideo);
            }

            @Override
            public void handleFailure(Response<BaseEntityData<NiceVideo>> response) {

            }
        });
    }

    @Override
    public void likeCommentRequest(final String vid, String cid, JsonResponseCallback jsonResponseCallback) {
        commentRepository.likeComment(vid, cid, jsonResponseCallback);
    }


    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public void refreshComments(String vid) {
        // Both requests start at once. The list and the count arrive independently and in no fixed
        // order.
        reloadComments(vid);
        publishCommentSum(vid);
    }

    private void publishCommentSum(String vid) {
        commentRepository.fetchCommentCounts(vid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unlike loadCommentSum, this posts the whole list on the default EventBus, even
                // when it is empty, for any subscriber to read.
                List<CommentSum> dataInfoList = (List<CommentSum>) data;
                CommentSumEvent event = new CommentSumEvent();
                event.setCommentSums(dataInfoList);
                EventBus.getDefault().post(event);

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    @Override
    public void loadMoreComments(String vid) {
        loadMoreComments(vid, "");
    }

    // 加载评论列表
    public void loadMoreComments(final String videoId, String mcid) {
        // "-1" is the end marker set below. Further calls show the end-of-list footer without any
        // request.
        if (commentOffset.equals("-1")) {
            view.onLoadMoreStopped("没有更多的数据了", false, true);
            return;
        }

        // A null mcid is sent as an empty string.
        String nonNullMcid = mcid == null ? "" : mcid;
        commentRepository.loadComments(videoId, commentOffset, nonNullMcid, new JsonResponseCallback<NewComments>() {

            @Override
            public void handleFailure(Response<BaseEntityData<NewComments>> response) {
                // Only a failure on the first page, where the offset is still empty, switches the
                // list to the failed state. Later pages only stop the load-more footer, and retry
                // is offered unless shouldRetry returns false.
                if (TextUtils.isEmpty(commentOffset)) {
                    view.showCommentsLoadFailed();
                }
                view.onLoadMoreStopped(response.getException().getMessage(), true, shouldRetry(response));
            }

            @Override
            public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                NewComments comments = response.body().data;
                comments.transformCommentMediaInfos(); // 转换小图和原图

                List<Comment> privateMessage = comments.getCommentlistex();
                List<Comment> singleMessage = comments.getCommentlist();
                List<Comment> commentList = comments.getCommentlistmsg();


                // Rows follow the order commentlistmsg, then commentlistex, then commentlist,
                // because the last two are appended after the first.
                ArrayList<InKeHolderModel> hotList = wrapComments(commentList);
                ArrayList<InKeHolderModel> pmList = wrapComments(privateMessage);
                ArrayList<InKeHolderModel> smList = wrapComments(singleMessage);


                hotList.addAll(pmList);
                hotList.addAll(smList);


                // An empty first page shows the empty state and returns. commentOffset stays
                // empty, so the next call asks for the first page again.
                if (hotList != null && hotList.isEmpty() && TextUtils.isEmpty(commentOffset)) {
                    view.showNoComments();
                    return;
                }

                view.onLoadEnd();

                if (!ListUtils.isEmpty(hotList)) {
                    pendingComments.addAll(hotList);
                    int count = comments.getCount();
                    // The offset comes from the server and may itself be "-1", which ends paging
                    // just like the empty-page branch below.
                    commentOffset = comments.getOffset();
                    view.showCommentListPaged(hotList, count, videoId);
                    // Only this page's rows supply uids, although the commenter callback handles
                    // everything still queued.
                    final String uids = buildUidParam(hotList);
                    //异步拉取评论者信息，回调中再刷新列表
                    attachCommenters(uids);

                } else {
                    // An empty page after the first one marks the end, so the next call returns at
                    // once without a request.
                    view.onLoadMoreStopped("没有更多的数据了", false, true);
                    commentOffset = "-1";
                }


            }


        });
    }

    /**
     * 仅当异常为TtkNetException且状态码为999时返回false
     *
     * @return 是否可以重试
     */
    public boolean shouldRetry(Response response) {
        // Any other exception, including a null one, allows a retry.
        Throwable throwable = response.getException();
        if (throwable instanceof TtkNetException) {
            TtkNetException ttkNetException = (TtkNetException) throwable;
            if (ttkNetException.getEntityData().status != 999) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    private ArrayList<InKeHolderModel> wrapComments(List<Comment> commentList) {
        ArrayList<InKeHolderModel> models = new ArrayList<>();
        // Row order matches the list order. A null list makes the for-each throw
        // NullPointerException.
        for (Comment comment : commentList) {
            InKeHolderModel model = new InKeHolderModel(COMMENT_VIEW_TYPE, comment);
            models.add(model);
        }
        return models;
    }

    public void loadCommentReplies(String videoId, final Comment comment) {

        String cid = comment.getCid();
        // Reply paging state lives on the Comment itself. Its offset is sent here and then
        // replaced by the response's offset, and replyCnt is updated before the new replies are
        // added.
        String offset = comment.getOffset();

        commentRepository.loadCommentReplies(videoId, cid, offset, new JsonResponseCallback<CommentReplyList>() {

            @Override
            public void onSuccess(Response<BaseEntityData<CommentReplyList>> response) {
                super.onSuccess(response);
                CommentReplyList replyList = response.body().data;
                comment.setReplyCnt(replyList.getCount());
                comment.setOffset(replyList.getOffset());
                List<CommentReply> commentlist = replyList.getCommentlist();


                // 格式化小图和原图
                for (CommentReply re : commentlist) {
                    NewComments.transformMediaInfos(re);
                }

                boolean refresh = false;
                if (!ListUtils.isEmpty(commentlist)) {
                    // 设置集合存储
                    comment.addCommentReplys(commentlist);
                    refresh = true;
                }

                // Only a non-empty page notifies the handler. An empty page still updates the
                // count and offset on the comment without a refresh.
                if (refresh) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = comment.getCid();
                    handler.sendMessage(msg);
                }


            }

            @Override
            public void handleFailure(Response<BaseEntityData<CommentReplyList>> response) {

            }


        });
    }


    public void loadRelatedVideos(String vid, final boolean isRefresh) {
        commentRepository.loadRecommended(vid, niceVideoOffset, new JsonResponseCallback<NiceVideoList>() {

            @Override
            public void onSuccess(Response<BaseEntityData<NiceVideoList>> response) {
                super.onSuccess(response);
                NiceVideoList videoList = response.body().data;
                String videoId = vid;

                NiceVideoList niceVideoList = videoList.transformToRelativedVideo(videoList, videoId, isRefresh);
                niceVideoOffset = niceVideoList.getOffset();
                // Only the exact string "-1" ends paging. A null offset also counts as more: "20"
                // gives true, "-1" gives false.
                boolean hasMore = niceVideoOffset == null || !niceVideoOffset.equals("-1");
                view.showRecommendVideos(niceVideoList, hasMore);
            }

            @Override
            public void handleFailure(Response<BaseEntityData<NiceVideoList>> response) {

            }


        });
    }

    @Override
    public void reloadComments(String vid) {
        // Unlike loadMoreComments, this ignores the "-1" end marker and any mcid. It resets the
        // offset and clears the view before the request starts.
        commentOffset = new String();
        view.clearComments();

        commentRepository.loadComments(vid, commentOffset, "", new JsonResponseCallback<NewComments>() {


            @Override
            public void handleFailure(Response<BaseEntityData<NewComments>> response) {
                if (TextUtils.isEmpty(commentOffset)) {
                    view.showCommentsLoadFailed();
                }
                view.onLoadMoreStopped(response.getException().getMessage(), true, shouldRetry(response));
            }

            @Override
            public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                NewComments data = response.body().data;

                List<Comment> crown = data.getCommentlistex();
                List<Comment> fsRet = data.getCommentlist();
                List<Comment> commentList = data.getCommentlistmsg();


                ArrayList<InKeHolderModel> crownData = wrapComments(commentList);
                ArrayList<InKeHolderModel> fsRetData = wrapComments(crown);
                ArrayList<InKeHolderModel> recentData = wrapComments(fsRet);


                crownData.addAll(fsRetData);
                crownData.addAll(recentData);
                // On an empty first page, showNoComments runs and showCommentList is still called
                // with the empty rows, and a commenter lookup still goes out with an empty uid
                // string.
                if (crownData != null && crownData.isEmpty() && TextUtils.isEmpty(commentOffset)) {
                    view.showNoComments();
                } else {
                    view.onLoadEnd();
                }

                if (crownData != null) {
                    pendingComments.addAll(crownData);
                }
                int count = data.getCount();
                // The server's offset is stored even for an empty page, so a following
                // loadMoreComments continues from it.
                commentOffset = data.getOffset();
                view.showCommentList(crownData, count);

                final String uids = buildUidParam(crownData);
                //异步拉取评论者信息，回调中再刷新列表
                attachCommenters(uids);

            }


        });

    }

    public void loadCommentSum(String vid) {
        commentRepository.fetchCommentCounts(vid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<CommentSum> bannerInfoList = (List<CommentSum>) data;
                // Only the first entry's value is shown. An empty or null list changes nothing.
                if (ListUtils.isEmpty(bannerInfoList)) {
                    return;
                }
                CommentSum sum = bannerInfoList.get(0);
                if (view != null && sum != null) {
                    view.showCommentCount(sum.getValue());
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void reset() {
        //评论偏移量
        commentOffset = new String("");
        //视频偏移量
        niceVideoOffset = new String("");
        // 清空待处理的评论模型
        pendingComments.clear();
    }


    public void reportVideoDisplay(String videos) {
        // An empty or null string sends nothing. A fresh CommentApi is used for each report, and
        // the outcome is ignored.
        if (!TextUtils.isEmpty(videos)) {
            CommentApi commentApi = new CommentApi();
            commentApi.reportVideoDisplay(videos, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    public void requestBindStatus() {

        // Asked only when a user is stored. A null status or a missing view is dropped, and errors
        // are ignored.
        if (UserManager.getInstance().hasStoredUser()) {
            bindRepository.getBindStatus(new ResponseCallback<BindStatus>() {

                @Override
                public void onSuccess(BindStatus data) {
                    if (view != null && data != null) {
                        view.showBindStatus(data);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }
}
