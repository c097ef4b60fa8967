package com.ralrizo.video.video.presenter;

import android.os.Handler;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.video.entity.ReplyAuthor;

/**
 * This is a request-facing contract keyed by vid, except followAuthor and unfollowAuthor, which
 * take the author's uid. sendReplyRequest takes cid and replycid as one string, "cid" or
 * "cid,replycid"; an empty one posts a comment instead of a reply.
 */
public interface CommentSender {
    void setHandler(Handler handler);
    void reloadComments(String vid);
    void likeVideo(String vid, String plfrom);
    void followAuthor(String ouid);
    void sendReplyRequest(String vid, ReplyAuthor replyAuthor, String content, String cids, String attachType, String attachIds, String uniqueId);
    void removeComment(String vid, String cid, int index);
    void unlikeVideo(String vid, String plfrom);
    void loadVideoInfo(String vid, String plfrom);
    void likeCommentRequest(String vid, String cid, JsonResponseCallback callback);
    void unfollowAuthor(String ouid);
    void loadMoreComments(String vid);
}
