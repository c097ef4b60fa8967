package com.ralrizo.video.follow.model;

import java.io.Serializable;

/**
 * A category tab of the follow recommendations. selectposition is 1 for the tab selected first.
 */
public class FollowTag implements Serializable {
    private String tagid;
    private String tagname;
    private int selectposition;

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public int getSelectposition() {
        return selectposition;
    }
}
