package com.ralrizo.video.video.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.view.VideoInfo;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论实体类 (one top-level comment of /cmt/getcommentv4, /cmt/commentv3)
 */
public class Comment implements ReplyAuthor, Serializable {
    String cid;          //评论 ID
    String uid;          //发布者的 uid
    String content;      //评论的内容
    long time;           //发布时间
    String likecnt;      //评论被赞的次数
    boolean likestatus;  //当前用户是否已赞
    String excellent;    //精选标记
    public String vippic;//发布者的大 V 认证标识
    String portrait;     //发布者的头像
    String nick;         //发布者的昵称
    int replycnt;        //回复总数
    String offset;       //回复分页游标
    String replycid;     //被回复的评论 ID
    String replyUserName;//被回复者的昵称
    public NiceVideo attach;
    Replydetail replydetail;
    public ReplyInfo replyInfo;

    /** 回复列表是否展开 (local state) */
    transient boolean open;
    /** 超过两条回复时，是否已取到全部回复 (local state) */
    transient boolean hasGetAllReplyWhenMoreThanTwo;
    /** 本地临时评论的附件类型 */
    String currentPublishType;

    public static class ReplyInfo implements Serializable {
        public List<CommentReply> commentlist;
    }

    public static class Replydetail implements Serializable {
        String uid;

        public String getUid() {
            return uid;
        }
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /**
     * A null or empty count reads as "0".
     */
    public String getLikecnt() {
        return TextUtils.isEmpty(likecnt) ? "0" : likecnt;
    }

    /**
     * Adds num to the like count kept as a digit string, e.g. "41" + 1 gives "42".
     */
    public void addPraiseNum(int num) {
        likecnt = CommentEntity.addToCount(likecnt, num);
    }

    public boolean isPraise() {
        return likestatus;
    }

    public void setPraise(boolean praise) {
        this.likestatus = praise;
    }

    public String getExcellent() {
        return excellent;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUsername() {
        return nick;
    }

    public void setUsername(String username) {
        this.nick = username;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public String getVippic() {
        return vippic;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplycid(String replycid) {
        this.replycid = replycid;
    }

    public Replydetail getReplydetail() {
        return replydetail;
    }

    public int getReplyCnt() {
        return replycnt;
    }

    public void setReplyCnt(int replyCnt) {
        this.replycnt = replyCnt;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isHasGetAllReplyWhenMoreThanTwo() {
        return hasGetAllReplyWhenMoreThanTwo;
    }

    public String getCurrentPublishType() {
        return currentPublishType;
    }

    /**
     * The replies held under replyInfo; null when the comment came without any.
     */
    public List<CommentReply> getCommentReplylist() {
        return replyInfo == null ? null : replyInfo.commentlist;
    }

    private List<CommentReply> ensureReplyList() {
        if (replyInfo == null) {
            replyInfo = new ReplyInfo();
        }
        if (replyInfo.commentlist == null) {
            replyInfo.commentlist = new ArrayList<>();
        }
        return replyInfo.commentlist;
    }

    /**
     * Appends a page of replies loaded from /cmt/getreply, skipping those already held (same
     * replycid). Once the list holds replycnt replies, or the offset says there is no further
     * page ("-1"), every reply is known.
     */
    public void addCommentReplys(List<CommentReply> replies) {
        List<CommentReply> list = ensureReplyList();
        if (replies != null) {
            for (CommentReply reply : replies) {
                if (reply != null && indexOfReply(list, reply) < 0) {
                    list.add(reply);
                }
            }
        }
        hasGetAllReplyWhenMoreThanTwo = list.size() >= replycnt || "-1".equals(offset);
    }

    /**
     * Puts a reply the user just sent at the top of the list and counts it.
     */
    public void publishCommentReplys(CommentReply reply) {
        if (reply == null) {
            return;
        }
        List<CommentReply> list = ensureReplyList();
        list.add(0, reply);
        replycnt++;
    }

    /**
     * Removes a deleted reply (matched by object or by its cid, the reply's own id) and uncounts it.
     */
    public void removeMyCommentReplys(CommentReply reply) {
        List<CommentReply> list = getCommentReplylist();
        if (reply == null || list == null) {
            return;
        }
        int index = indexOfReply(list, reply);
        if (index >= 0) {
            list.remove(index);
            if (replycnt > 0) {
                replycnt--;
            }
        }
    }

    private static int indexOfReply(List<CommentReply> list, CommentReply reply) {
        for (int i = 0; i < list.size(); i++) {
            CommentReply r = list.get(i);
            if (r == reply) {
                return i;
            }
            if (!TextUtils.isEmpty(reply.getCid()) && TextUtils.equals(r.getCid(), reply.getCid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 本地评论模式: fills a placeholder comment from the current user while its media uploads.
     * attachType "video" needs a non-null info; any other non-empty type is images.
     */
    public void createTemporaryComment(String contentStr, LocalVideoInfo info, List<String> imageList, String attachType) {
        User user = UserManager.getInstance().getUser();
        currentPublishType = attachType;
        likecnt = "0";
        time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(contentStr)) {
            content = contentStr;
        }
        uid = user.getUid();
        nick = user.getNick();
        portrait = user.getPortrait();
        vippic = user.getVippic();
        if (!TextUtils.isEmpty(attachType)) {
            NiceVideo attach_s = new NiceVideo(null);
            if (attachType.equals("video")) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPic(Uri.fromFile(new File(info.path)).toString());
                attach_s.videoInfo = videoInfo;
            } else {
                attach_s.imageInfos = CommentReply.createImageInfosBy(imageList);
            }
            attach = attach_s;
        }
    }

    /**
     * Copies the server's comment into this placeholder, so its list position stays the same.
     * attach and replies are shared by reference.
     */
    public void copyComment(Comment gen) {
        cid = gen.cid;
        uid = gen.uid;
        content = gen.content;
        time = gen.time;
        likecnt = gen.likecnt;
        likestatus = gen.likestatus;
        excellent = gen.excellent;
        vippic = gen.vippic;
        portrait = gen.portrait;
        nick = gen.nick;
        replycnt = gen.replycnt;
        offset = gen.offset;
        replycid = gen.replycid;
        replyUserName = gen.replyUserName;
        attach = gen.attach;
        replydetail = gen.replydetail;
        replyInfo = gen.replyInfo;
    }
}
