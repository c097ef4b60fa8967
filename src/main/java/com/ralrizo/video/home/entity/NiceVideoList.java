/*
 * Holds one page of feed entries with its offset and length, and turns the raw list into holder
 * models for the list UI. transform stamps each entry with channel and source flags, builds its
 * image info, and wraps it in an InKeHolderModel typed by its contenttype, storing the result in
 * newList. The shorter overloads and transformToRelativedVideo all route into the five-argument
 * transform with defaults. add only takes effect after newList has been set.
 */
package com.ralrizo.video.home.entity;

import android.text.TextUtils;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NiceVideoList implements Serializable {
    String offset;
    String length;
    List<NiceVideo> list;
    ArrayList<InKeHolderModel> newList;
    public static final String NICE_VIDEO_LIST_INFO = "nice_video_info";
    public static final String OFFSET_OVER = "-1";//-1代表已经拉完了所有的帖子。

    public NiceVideoList transform(NiceVideoList videoList) {
        return transform(videoList, null, false, false, null);
    }

    public NiceVideoList transform(NiceVideoList videoList, TabInfo.TabInfoItem tabInfoItem) {
        return transform(videoList, tabInfoItem, false, false, null);
    }

    public NiceVideoList transform(NiceVideoList videoList, boolean isFromAuthorPage) {
        return transform(videoList, null, isFromAuthorPage, false, null);
    }

    /**
     * 视频推荐列表
     */
    public NiceVideoList transformToRelativedVideo(NiceVideoList videoList,String relativedVid,boolean isFromAuthorPage) {
        return transform(videoList, null, isFromAuthorPage, true, relativedVid);
    }

    /**
     * Works on and returns the argument, not this. The channel is set only when it is non-null, so
     * an earlier channel survives, while the author-page flag, related flag and related vid are
     * overwritten on every call; the shorter overloads pass false and null for them. newList is
     * always replaced, with an empty list when there are no entries.
     */
    public NiceVideoList transform(NiceVideoList niceVideoList,TabInfo.TabInfoItem tabInfoItem,boolean isFromAuthorPage,boolean isRelativedVideo,String relativedVid) {
        List<NiceVideo> list = niceVideoList.getList();
        ArrayList<InKeHolderModel> tempList = new ArrayList<>();
        if (!ListUtils.isEmpty(niceVideoList.getList())) {
            for (NiceVideo niceVideo : list) {
                if (tabInfoItem != null) {
                    niceVideo.setChannel(tabInfoItem);
                }
                niceVideo.setFromAuthorPage(isFromAuthorPage);
                niceVideo.setRelativedVideo(isRelativedVideo);
                niceVideo.setRelativedVid(relativedVid);

                // Runs for every content type, so entries with no filled contentpic slots just get
                // empty image lists.
                niceVideo.transformImageInfos(niceVideo);

                tempList.add(new InKeHolderModel(niceVideo.getNiceVideoContentType(niceVideo.contenttype), niceVideo));
            }
        }
        niceVideoList.setNewList(tempList);
        return niceVideoList;
    }


    /**
     * Rebuilds image info only for picture entries (contenttype "pic" in any case); the argument's
     * entries are changed, but this is returned.
     */
    public NiceVideoList transformImageInfos(NiceVideoList videoList) {
        if (!ListUtils.isEmpty(videoList.getList())) {
            for (NiceVideo niceVideo : videoList.getList()) {
                if (!TextUtils.isEmpty(niceVideo.contenttype) && niceVideo.contenttype.equalsIgnoreCase(NiceVideo.ContentType.PICTURE))
                    niceVideo.transformImageInfos(niceVideo);
            }
        }
        return this;
    }

    public ArrayList<InKeHolderModel> getNewList() {
        return this.newList;
    }

    public void setNewList(ArrayList<InKeHolderModel> newList) {
        this.newList = newList;
    }

    public String getOffset() {
        return offset;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }


    public List<NiceVideo> getList() {
        return list;
    }

    public void setList(List<NiceVideo> list) {
        this.list = list;
    }

    /**
     * Before newList has been set the call is silently ignored; an index outside 0 to size throws
     * IndexOutOfBoundsException.
     */
    public void add(InKeHolderModel inKeHolderModel, int index) {
        if (newList != null)
            newList.add(index, inKeHolderModel);
    }
}
