/*
 * Sends like and unlike requests for a video on behalf of a list item holder. The constructor
 * creates its own request senders; both like methods pass vid and plfrom straight through to
 * CommentApi and ignore the success and error results, so nothing in the item view changes from
 * the response.
 */
package com.ralrizo.video.home.presenter;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.api.PlayRequestSender;

public class VideoItemPresenter {

    PlayableViewHolder itemView;
    PlayRequestSender statApi;
    CommentApi actionApi;

    public VideoItemPresenter(PlayableViewHolder itemView) {
        this.itemView = itemView;
        statApi = new PlayRequestSender();
        actionApi = new CommentApi();
    }

    public void addVideoAction(String vid, String plfrom) {
        actionApi.addVideoLike(vid, plfrom, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }

    public void removeVideoAction(String vid, String plfrom) {
        actionApi.removeVideoLike(vid, plfrom, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }
}
