/*
 * Holds one page of likes: a paging offset, a like count and a JSON object mapping user ids to
 * like times.
 */
package com.ralrizo.video.msgcenter.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class LikedUsers implements Serializable {
    String offset;
    String likecnt;
    JsonObject likedusers;

    public String getOffset() {
        return offset;
    }

    public String getLikecnt() {
        return likecnt;
    }

    public JsonObject getLikedusers() {
        return likedusers;
    }
}
