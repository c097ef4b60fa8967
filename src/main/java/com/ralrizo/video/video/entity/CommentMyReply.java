package com.ralrizo.video.video.entity;

import java.io.Serializable;

/**
 * Answer of /cmt/reply: the coins earned and the reply as stored.
 */
public class CommentMyReply implements Serializable {
    int coin;
    CommentReply comment;

    public int getCoin() {
        return coin;
    }

    public CommentReply getComment() {
        return comment;
    }
}
