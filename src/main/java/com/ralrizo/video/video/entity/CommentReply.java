/*
 * Holds one reply to a comment. A received reply is filled through setters or copyReply; a local
 * reply is built by createTemporaryCommentReply before it is sent. The local path stamps the
 * current user as author, the current time and a like count of "0". It copies the target's nick
 * and vippic, and wraps any picture or video paths in a NiceVideo attach whose media point at
 * local file URIs. The raw inputs are kept in a TemporaryMessage.
 */
package com.ralrizo.video.video.entity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.home.view.VideoInfo;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复实体类
 *
 */

public class CommentReply implements ReplyAuthor, Serializable, Comparable<CommentReply> {
    String cid;         //评论 ID
    String replycid;     //评论回复 ID
    String likecnt;      //评论被赞的次数
    String replytier;    //评论的层级
    long time;            //被回复时间
    String content;     //评论的内容
    String uid;         //发布者的 uid
    String nick;        //发布者的昵称
    String portrait;     //发布者的头像
    String vippic;       //发布者的大 V 认证标识
    String replyuid;     //被回复者的 uid
    String portrait_reply;//被回复者的头像
    String nick_reply;     //被回复者的昵称
    String vippic_reply;   //被回复者的大 V 认证标识

    public NiceVideo getAttach() {
        return attach;
    }

    public String getReplyuid() {
        return replyuid;
    }

    public void setNick_reply(String nick_reply) {
        this.nick_reply = nick_reply;
    }

    @Override
    public String getVippic(){
        return vippic;
    }

    public String getVippic_reply(){
        return vippic_reply;
    }

    public String getNick_reply() {
        return nick_reply;
    }

    /**
     * Media attached to the reply; set by createTemporaryCommentReply for local replies and shared
     * by reference in copyReply.
     */
    public NiceVideo attach;

    /**
     * Created on the first createTemporaryCommentReply call and reused on later calls, which
     * overwrite its fields; null for replies that never went through that path.
     */
    TemporaryMessage msgInTemporary;

    @Override
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
    public void setVippic(String vippic){
        this.vippic = vippic;
    }
    public void setVippic_reply(String vippic_reply){
        this.vippic_reply = vippic_reply;
    }

    public String getReplycid() {

        return replycid;
    }

    public void setReplycid(String replycid) {
        this.replycid = replycid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * An empty or null count reads as "0", so callers never receive null.
     */
    public String getLikecnt() {
        return TextUtils.isEmpty(likecnt)?"0":likecnt;
    }
    /**
     * Returns the next count as text without storing it: "4" gives "5", and empty gives "1". A
     * non-numeric count makes Integer.valueOf throw NumberFormatException.
     */
    public String addLikecnt() {
        return TextUtils.isEmpty(likecnt)?"1":Integer.valueOf(Integer.valueOf(likecnt)+1).toString();
    }
    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    public String getContent() {return content;}
    public void setContent(String content) {this.content = content;}
    public String getCid() {return cid;}
    public void setCid(String cid) {this.cid = cid;}


    @Override
    public int compareTo(@NonNull CommentReply o) {
        return 0;
    }

    /**
     *
     * 本地评论回复模式
     */
    public void createTemporaryCommentReply(String contentStr,LocalVideoInfo info, List<String> imageList, String attachType, String remark
            ,ReplyAuthor replyTo){

        if(msgInTemporary==null){
            msgInTemporary = new TemporaryMessage();
        }
        msgInTemporary.content = contentStr;
        msgInTemporary.remark = remark;
        msgInTemporary.replyTo = replyTo;
        msgInTemporary.attachType = attachType;
        // The returned user is dereferenced below without a check, so it must not be null when
        // this runs.
        User user = UserManager.getInstance().getUser();
        setLikecnt("0");
        setTime(System.currentTimeMillis());
        // Empty text leaves any earlier content in place rather than clearing it.
        if(!TextUtils.isEmpty(contentStr)) {
            setContent(contentStr);
        }
        setUid(user.getUid());
        setNick(user.getNick());
        setPortrait(user.getPortrait());
        setVippic(user.getVippic());

        // Only the target's nick and vippic are copied; replyuid and portrait_reply keep whatever
        // they held.
        if(replyTo!=null){
            setNick_reply(replyTo.getNick());
            setVippic_reply(replyTo.getVippic());
        }
        // Any non-empty type other than "video" is treated as pictures, so imageList must then be
        // non-null. For "video", info must be non-null and its path becomes the cover picture as a
        // file URI.
        if(!TextUtils.isEmpty(attachType)){
            if(attachType.equals("video")){
                NiceVideo attach_s = new NiceVideo(null);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPic(Uri.fromFile(new File(info.path)).toString());
                attach_s.videoInfo = videoInfo;
                attach = attach_s;
            }else{
                List<ImageInfo> imageInfos = createImageInfosBy(imageList);
                NiceVideo attach_s = new NiceVideo(null);
                attach_s.imageInfos = imageInfos;
                attach = attach_s;
            }

        }
    }

    /**
     * Each path becomes an ImageInfo whose thumbnail and big image are the same file URI. Only the
     * first image is measured: with inJustDecodeBounds set, decodeFile reads just the header and
     * fills outWidth and outHeight without loading pixels. For paths [a, b], a gets its pixel size
     * and b keeps the ImageInfo defaults.
     */
    static List<ImageInfo> createImageInfosBy(List<String> imageList) {
        List<ImageInfo> imageInfos = new ArrayList<>();
        int i = 0;
        for(String pathName: imageList) {
            ImageInfo ii = new ImageInfo();
            ii.thumbnailUrl = ii.bigImageUrl = Uri.fromFile(new File(pathName)).toString();
            if (i == 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, opts);
                opts.inSampleSize = 1;
                opts.inJustDecodeBounds = false;
                ii.imageViewWidth = opts.outWidth;
                ii.imageViewHeight = opts.outHeight;
            }
            imageInfos.add(ii);
            i++;
        }
        return imageInfos;
    }

    public TemporaryMessage getMsgInTemporary() {
        return msgInTemporary;
    }

    public class TemporaryMessage{
        public String content;
        public String remark;
        public String attachType;
        public ReplyAuthor replyTo;
    }

    /**
     * Copies every data field from gen, including attach by reference, so both replies share one
     * NiceVideo. msgInTemporary is not copied and keeps this reply's own value.
     */
    public void copyReply(CommentReply gen) {
        cid = gen.cid;
        replycid = gen.replycid;
        likecnt = gen.likecnt;
        replytier = gen.replytier;
        time = gen.time;
        content = gen.content;
        uid = gen.uid;
        nick = gen.nick;
        portrait = gen.portrait;
        vippic = gen.vippic;
        replyuid = gen.replyuid;
        portrait_reply = gen.portrait_reply;
        nick_reply = gen.nick_reply;
        vippic_reply= gen.vippic_reply;
        attach = gen.attach;
    }
}
