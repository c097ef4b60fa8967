/*
 * Serializable body of one follow list page: the tag id the server applied, the next offset, the
 * followed authors, the available tags and an int display value.
 */
package com.ralrizo.video.follow.model;

import java.io.Serializable;
import java.util.List;

public class FollowListModel implements Serializable {
    private String tagid;
    private String offset;
    private List<FollowAuthor> list;
    private List<FollowTag> tags;
    /**
     * FollowPresenter passes this value unchanged to showFollowTags, together with the tags.
     */
    private int display;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    /**
     * The author list has no setter here.
     */
    public List<FollowAuthor> getList() {
        return list;
    }



    public List<FollowTag> getTags() {
        return tags;
    }

    public void setTags(List<FollowTag> tags) {
        this.tags = tags;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getDisplay() {
        return display;
    }
}
