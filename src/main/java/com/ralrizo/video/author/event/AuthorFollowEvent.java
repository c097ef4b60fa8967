/*
 * Carries a follow-state change for one user id. AuthorInfoPresenter posts it on the EventBus
 * after a follow or unfollow succeeds.
 */
package com.ralrizo.video.author.event;

public class AuthorFollowEvent {
    boolean followed = false;
    String userId;

    public AuthorFollowEvent(boolean followed, String userId) {
        this.followed = followed;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

}
