/*
 * Holds a page of comments split into three lists with an offset and a count, and prepares their
 * media after loading. For each comment, and for each reply under its replyInfo, the static
 * helpers read the attach's contenttype. "pic" attachments go to transformImageInfos and "vdo"
 * ones to transformVideoInfos; other types are left alone.
 */
package com.ralrizo.video.video.entity;

import android.text.TextUtils;

import com.ralrizo.video.home.entity.NiceVideo;

import java.io.Serializable;
import java.util.List;

public class NewComments implements Serializable {
    List<Comment> commentlist;
    List<Comment> commentlistex;

    public List<Comment> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<Comment> commentlist) {
        this.commentlist = commentlist;
    }

    public List<Comment> getCommentlistex() {
        return commentlistex;
    }

    public List<Comment> getCommentlistmsg() {
        return commentlistmsg;
    }

    public void setCommentlistex(List<Comment> commentlistex) {
        this.commentlistex = commentlistex;
    }

    List<Comment> commentlistmsg;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    String offset;
    int count = 0;

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Matches contenttype without regard to case, so "PIC" and "pic" both count; a null attach or
     * empty type does nothing.
     */
    public static void transformMediaInfos(Comment comment){
        NiceVideo attach = comment.attach;
        if(attach!=null&&!TextUtils.isEmpty(attach.contenttype)) {
            if (attach.contenttype.equalsIgnoreCase("pic")){
                attach.transformImageInfos(attach);
            }
        }

        if(attach!=null&&!TextUtils.isEmpty(attach.contenttype)) {
            if (attach.contenttype.equalsIgnoreCase("vdo")){
                attach.transformVideoInfos(attach);
            }
        }
    }
    /**
     * Same pic/vdo dispatch, applied to a reply's attach.
     */
    public static void transformMediaInfos(CommentReply commentReply){
            NiceVideo attach = commentReply.attach;
        if(attach!=null&&!TextUtils.isEmpty(attach.contenttype)) {
            if (attach.contenttype.equalsIgnoreCase("pic")){
                attach.transformImageInfos(attach);
            }
        }

        if(attach!=null&&!TextUtils.isEmpty(attach.contenttype)) {
            if (attach.contenttype.equalsIgnoreCase("vdo")){
                attach.transformVideoInfos(attach);
            }
        }
    }

    /**
     * Handles a single comment outside a page: its own attach first, then its replies.
     */
    public static void transformComment(Comment comment) {
        transformMediaInfos(comment);
        transformMediaInfosInReply(comment);
    }

    /**
     * Walks all three lists, so each must be non-null or a NullPointerException is thrown.
     */
    public void transformCommentMediaInfos(){
        for(Comment comment: commentlist){
            NewComments.transformMediaInfos(comment);
            transformMediaInfosInReply(comment);
        }
        for(Comment comment: commentlistex){
            NewComments.transformMediaInfos(comment);
            transformMediaInfosInReply(comment);
        }
        for(Comment comment: commentlistmsg){
            NewComments.transformMediaInfos(comment);
            transformMediaInfosInReply(comment);
        }
    }

    /**
     * When replyInfo exists, its commentlist is iterated directly, so it must then be non-null; a
     * comment without replyInfo is skipped.
     */
    private static void transformMediaInfosInReply(Comment comment){
        Comment.ReplyInfo replyInfo = comment.replyInfo;
        if(replyInfo!=null){
            for(CommentReply reply:replyInfo.commentlist){
                transformMediaInfos(reply);
            }
        }
    }
}
