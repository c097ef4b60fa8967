/*
 * Carries one page of comment replies with the offset for the next page and a count, read through
 * plain getters.
 */
package com.ralrizo.video.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表实体类
 */

public class CommentReplyList implements Serializable{
    public String offset;
    public List<CommentReply> commentlist;
    public int count;

    public List<CommentReply> getCommentlist() {
        return commentlist;
    }
    public String getOffset() {return offset;}
    public int getCount() {return count;}
}
