/*
 * Serializable holder that pairs a list of image URLs with one comment string; the constructor
 * stores both references as given, and the getters return those same objects.
 */
package com.gartebex.commentgallerylib;

import java.io.Serializable;
import java.util.List;

public class CommentGalleryContainer implements Serializable {
    private List<String> mImgUrl;
    private String mComment;

    public CommentGalleryContainer(List<String> ImgUrl, String Comment) {
        mImgUrl = ImgUrl;
        mComment = Comment;
    }

    public List<String> getImageUrl() {
        return mImgUrl;
    }

    public String getComment() {
        return mComment;
    }
}
