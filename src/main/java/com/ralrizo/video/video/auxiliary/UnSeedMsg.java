/*
 * Serializable holder for a comment's text, the ID of the comment it replies to, and the reply
 * user.
 */
package com.ralrizo.video.video.auxiliary;

import com.ralrizo.video.video.entity.ReplyAuthor;

import java.io.Serializable;

public class UnSeedMsg implements Serializable {
    // 评论内容
    public String content;

    // 回复评论的评论ID
    public String replycid;

    // 评论回复用户
    public ReplyAuthor replyUser;
}
