/*
 * The page is post-processed in place. Each transform walks commentlist, skips null entries and
 * any attach or original whose contenttype differs, and lets the matching NiceVideo build its own
 * infos. Both transforms return this so they can be chained after parsing; an empty or null list
 * passes through unchanged.
 */
package com.ralrizo.video.video.entity;

import android.text.TextUtils;

import com.ralrizo.video.home.entity.NiceVideo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's comments (/cmt/getusercmts).
 */
public class CommentListEntity implements Serializable {
    public String offset;
    public int count;
    public List<CommentEntity> commentlist;

    /**
     * Builds the image infos of every "pic" attachment and original.
     */
    public CommentListEntity transformImageInfos() {
        if (commentlist != null) {
            for (CommentEntity entity : commentlist) {
                if (entity == null) {
                    continue;
                }
                // attach and original are checked separately, so one comment can have both
                // transformed, e.g. a picture reply on a picture post.
                if (isType(entity.attach, "pic")) {
                    entity.attach.transformImageInfos(entity.attach);
                }
                if (isType(entity.original, "pic")) {
                    entity.original.transformImageInfos(entity.original);
                }
            }
        }
        return this;
    }

    /**
     * Builds the video infos of every "vdo" attachment and original.
     */
    public CommentListEntity transformVideoInfos() {
        if (commentlist != null) {
            for (CommentEntity entity : commentlist) {
                if (entity == null) {
                    continue;
                }
                if (isType(entity.attach, "vdo")) {
                    entity.attach.transformVideoInfos(entity.attach);
                }
                if (isType(entity.original, "vdo")) {
                    entity.original.transformVideoInfos(entity.original);
                }
            }
        }
        return this;
    }

    private static boolean isType(NiceVideo video, String type) {
        // A null video or empty contenttype never matches. The match ignores case, so "PIC" or
        // "Vdo" count as "pic" and "vdo".
        return video != null && !TextUtils.isEmpty(video.contenttype) && video.contenttype.equalsIgnoreCase(type);
    }
}
