/*
 * Callback interface that hands a selected comment entity to its implementer.
 */
package com.ralrizo.video.author.ui;

import com.ralrizo.video.video.entity.CommentListEntity;

public interface CommentSelectListener {
    void onCommentSelected(CommentListEntity comment);
}
