/*
 * Callbacks that comment item views use to reach their host: open a comment's menu at an anchor
 * view, react to a reply click or delete, and send delete or like requests for a reply by its cid.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.view.View;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;

public interface CommentActionCallback {
    void showCommentMenu(Context context, Comment comment, View anchorView, String processType);
    void onReplyDelete(Comment comment, CommentReply commentReply);
    void onReplyClick(Comment comment,CommentReply commentReply);
    void requestDeleteReply(Comment comment, String replyCid,JsonResponseCallback callback);
    void requestLikeReply(Comment comment, String replyCid,JsonResponseCallback callback);
}
