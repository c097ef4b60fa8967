/*
 * Chooses a row layout for each CommentEntity in an author's comment list from the content type of
 * the comment's original NiceVideo, then hands binding to whichever registered provider reports
 * that viewType. The text, video and picture providers report 0, 1 and 2. A comment with no
 * original, or an empty contenttype, falls to 0, the text row.
 */
package com.ralrizo.video.author.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.entity.CommentEntity;

public class AuthorCommentAdapter extends MultipleItemRvAdapter {

    public AuthorCommentAdapter() {
        // The list starts with no data; finishInitialize comes last so the providers are
        // registered before any row is bound.
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(Object o) {
        return resolveViewType((CommentEntity) o);
    }

     protected int resolveViewType(CommentEntity note) {
         return resolveContentType(note.original);
     }

    /**
     * 判断发布评论的类型
     */
    private int resolveContentType(NiceVideo niceVideo) {
        // Returning 0 here is what routes comments without a typed original to
        // TextCommentProvider.
        if (null == niceVideo || TextUtils.isEmpty(niceVideo.contenttype)) {
            return 0;
        }
        int contenttype = niceVideo.getNiceVideoContentType(niceVideo.contenttype);
        return contenttype;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new VideoCommentProvider());
        mProviderDelegate.registerProvider(new TextCommentProvider());
        mProviderDelegate.registerProvider(new PictureCommentProvider());
    }
}
