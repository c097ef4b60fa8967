/*
 * Event naming a video id and whether the praise change is an addition. The constructor takes vid
 * before isAdd.
 */
package com.ralrizo.video.video.event;

import java.io.Serializable;

public class PraiseNumRefreshEvent implements Serializable {
    private boolean isAdd;
    private String vid;

    public String getVid() {
        return vid;
    }

    public PraiseNumRefreshEvent(String vid, boolean isAdd){
        this.isAdd = isAdd;
        this.vid = vid;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
