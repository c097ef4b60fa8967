/*
 * Callbacks that CommentPresenter uses to report results to the UI. onRequestFailed covers both a
 * failed comment list and a failed profile lookup.
 */
package com.ralrizo.video.video.presenter;

import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.NewComments;

import java.util.List;

public interface CommentView {
    void onCoinsRewarded(int coin);

    void onReplySent(String vid, String cid, CommentReply reply);

    void onCommentsLoaded(String vid, List<Comment> commentList, NewComments entityData);

    void onRequestFailed();

    void onRepliesLoaded(String vid, String cid);

    void onBindStatusLoaded(BindStatus bindStatus);

    void onCommentSent(List<Comment> commentList, String vid, Comment comment);
}
