package com.ralrizo.video.author.presenter;

import com.ralrizo.video.author.ui.NiceVideoListener;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.video.api.CommentApi;

/**
 * Likes a video (/vdo/like), sending where it was played from.
 */
public class AuthorFeedPresenter {
    CommentApi player;
    NiceVideoListener view;

    public AuthorFeedPresenter(NiceVideoListener view) {
        this.view = view;
        player = new CommentApi();
    }

    /**
     * Both outcomes are ignored, so callers never learn whether the like arrived.
     */
    public void send(String vid, String from) {
        player.addVideoLike(vid, from, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }
}
