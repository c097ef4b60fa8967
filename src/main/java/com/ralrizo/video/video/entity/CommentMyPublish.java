package com.ralrizo.video.video.entity;

import java.io.Serializable;

/**
 * Answer of /cmt/commentv3: the coins earned and the comment as stored.
 */
public class CommentMyPublish implements Serializable {
    int coin;
    Comment comment;

    public int getCoin() {
        return coin;
    }

    public Comment getComment() {
        return comment;
    }
}
