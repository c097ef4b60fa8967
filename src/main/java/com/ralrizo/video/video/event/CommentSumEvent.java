/*
 * Event wrapping a list of CommentSum entries; the list is stored and returned as given, without
 * copying.
 */
package com.ralrizo.video.video.event;

import com.ralrizo.video.video.entity.CommentSum;

import java.util.List;

public class CommentSumEvent {
    List<CommentSum> commentSums;

    public List<CommentSum> getCommentSums() {
        return commentSums;
    }

    public void setCommentSums(List<CommentSum> commentSums) {
        this.commentSums = commentSums;
    }
}
