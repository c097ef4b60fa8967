package com.ralrizo.video.video.presenter;

import android.os.Handler;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.video.entity.ReplyAuthor;

/**
 * This is a request-facing contract keyed by vid. isReply is passed as a String, and
 * releaseRequests and cancelRequests both take the vid.
 */
public interface CommentSender {
    void setHandler(Handler handler);
    void loadBindStatus(String vid);
    void loadCommentList(String vid, String offset);
    void loadReplyList(String vid);
    void sendReplyRequest(String vid, ReplyAuthor replyAuthor, String content, String cid, String isReply, String attachType, String attachIds);
    void removeComment(String vid, String cid, int coin);
    void reportCommentRequest(String vid, String replycid);
    void dislikeCommentRequest(String vid, String replycid);
    void likeCommentRequest(String vid, String replycid, JsonResponseCallback callback);
    void releaseRequests(String vid);
    void cancelRequests(String vid);
}
