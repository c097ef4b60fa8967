package com.ralrizo.video.video.entity;

import android.text.TextUtils;

import com.ralrizo.video.home.entity.NiceVideo;

import java.io.Serializable;

/**
 * 用户评论 (an entry of /cmt/getusercmts and of NiceVideo.commentlist); read through its fields.
 */
public class CommentEntity implements Serializable {
    public String cid;
    public String uid;
    public String nick;
    public String portrait;
    public String vippic;
    public String content;
    public long time;
    public String likecnt;
    public boolean likestatus;
    public int excellent;
    /** 评论附带的图片或视频 */
    public NiceVideo attach;
    /** 被评论的原作品 */
    public NiceVideo original;

    /**
     * Adds num to the like count kept as a digit string, e.g. "41" + 1 gives "42".
     */
    public void addPraiseNum(int num) {
        likecnt = addToCount(likecnt, num);
    }

    /** A count kept as a digit string plus num; an empty or unreadable count counts as 0. */
    static String addToCount(String likecnt, int num) {
        long count = 0;
        if (!TextUtils.isEmpty(likecnt)) {
            try {
                count = Long.parseLong(likecnt);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        return String.valueOf(count + num);
    }
}
