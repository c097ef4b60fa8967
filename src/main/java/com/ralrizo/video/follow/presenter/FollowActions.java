/*
 * Operations FollowPresenter implements: paging the follow list, and following or unfollowing an
 * author. Follow and unfollow report back through onFollowed and onUnfollowed on the presenter
 * passed in.
 */
package com.ralrizo.video.follow.presenter;

import android.widget.Button;

import com.ralrizo.video.follow.model.FollowAuthor;

public interface FollowActions {
    void refresh();
    void loadNextPage(String tag);
    void follow(String authorId, FollowAuthor followAuthor, Button mBtnFollow, FollowPresenter followPresenter);
    void unfollow(String authorId, FollowAuthor followAuthor, Button mBtnFollow, FollowPresenter followPresenter);
    void onFollowed();
    void onUnfollowed();

}
