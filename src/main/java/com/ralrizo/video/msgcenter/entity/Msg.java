/*
 * Carries one message-center entry as strings: ids, content, timestamps and flags, plus a
 * commenter list attached after a separate user-info lookup. The flag fields are read through
 * boolean helpers that compare against "1", and getPraisedNum substitutes "0" for a missing count.
 */
package com.ralrizo.video.msgcenter.entity;

import com.ralrizo.video.video.entity.Commenter;

import java.io.Serializable;
import java.util.List;

public class Msg implements Serializable {
    private String id;
    private String msgtimestamp;
    private String content;
    private String uid;
    private String vid;
    private String type;
    private String portrait;
    private String author;//用户是否为作者1 为作者
    private String title;
    private String title2;
    private String btnlabel;
    private String cid;
    private String unread;//这条消息是否被读过
    private String praisedNum;
    /**
     * Filled by MsgListPresenter.showPraisers from the user-info lookup, not from the message
     * response itself.
     */
    private List<Commenter> commenterList;

    private String index;
    private String timestamp;
    private String interval;
    private String msgid;

    private String vippic;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMsgtimestamp() {
        return msgtimestamp;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle2() {
        return title2;
    }

    public String getBtnlabel() {
        return btnlabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    /**
     * True only when id equals the same fixed string that MsgListPresenter maps to view type 0 and
     * loads praisers for; a null id gives false.
     */
    public boolean isCommentBeThumbUp() {
        if (id == null) return false;
        return id.equals("7rnanj22c60h");
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public List<Commenter> getCommenterList() {
        return commenterList;
    }

    public void setCommenterList(List<Commenter> commenterList) {
        this.commenterList = commenterList;
    }

    /**
     * Compares unread with "1"; any other value, including the "0" written by setHasRead, counts
     * as read.
     */
    public boolean isUnRead() {
        return unread.equals("1");
    }

    /**
     * Changes only this local object; clicking a row in MsgBaseHolder calls it so that a rebind
     * keeps the red dot hidden.
     */
    public void setHasRead() {
        unread = "0";
    }

    public void setPraisedNum(String praisedNum) {
        this.praisedNum = praisedNum;
    }

    /**
     * Null or any value other than "1" means not the author.
     */
    public boolean isAuthor() {
        return author!=null && author.equals("1");
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Falls back to "0" so that MsgBaseHolder's count check, which treats values below 6 as low,
     * sees a number.
     */
    public String getPraisedNum() {
        return praisedNum == null ? "0" : praisedNum;
    }

    public String getVippic() {
        return vippic;
    }

    public void setVippic(String vippic) {
        this.vippic = vippic;
    }
}
