package com.ralrizo.video.home.view;

import java.io.Serializable;

/**
 * The video shown as a cover: its id and cover picture.
 */
public class VideoInfo implements Serializable {
    private String vid;
    private String pic;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
