/*
 * Loads an author's profile and follows or unfollows authors through AuthorRequests, reporting
 * results to an AuthorListener. A successful follow or unfollow calls onAuthorResult with the new
 * state. When notify is true, it also posts an AuthorFollowEvent on the default EventBus for other
 * subscribers. A failed follow or unfollow shows the error message in a long toast, and a failed
 * profile load is dropped silently.
 */
package com.ralrizo.video.author.presenter;

import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.ui.AuthorListener;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.user.Author;

import org.greenrobot.eventbus.EventBus;

public class AuthorInfoPresenter {
    private final AuthorListener view;
    private AuthorRequests request;

    public AuthorInfoPresenter(AuthorListener listener) {
        this.view = listener;
        this.request = new AuthorRequests();
    }

    public void loadAuthorInfo(String userId) {
        this.request.requestAuthorInfo(userId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast to Author, so this callback relies on requestAuthorInfo
                // delivering an Author.
                Author author = (Author) object;
                if (AuthorInfoPresenter.this.view != null) {
                    AuthorInfoPresenter.this.view.onAuthorChanged(author);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    public void follow(String userId) {
        // The plain follow always notifies; followAndNotify(userId, false) updates only the
        // listener.
        followAndNotify(userId, true);
    }

    public void followAndNotify(final String userId, final boolean notify) {
        this.request.followAuthor(userId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (AuthorInfoPresenter.this.view != null) {
                    AuthorInfoPresenter.this.view.onAuthorResult(true, userId);
                }
                if (notify) {
                    // The event carries true and the same user id that was sent in the request.
                    EventBus.getDefault().post(new AuthorFollowEvent(true, userId));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The toast uses the application context, so it does not depend on the listener
                // being present.
                ToastHelper.showLong(AppUtils.getAppContext(), errorMessage);
            }
        });
    }

    public void unfollow(String userId) {
        // Works like follow, with false as the new state.
        unfollowAndNotify(userId, true);
    }

    public void unfollowAndNotify(final String userId, final boolean notify) {
        this.request.unfollowAuthor(userId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (AuthorInfoPresenter.this.view != null) {
                    AuthorInfoPresenter.this.view.onAuthorResult(false, userId);
                }
                if (notify) {
                    EventBus.getDefault().post(new AuthorFollowEvent(false, userId));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastHelper.showLong(AppUtils.getAppContext(), errorMessage);
            }
        });
    }
}
