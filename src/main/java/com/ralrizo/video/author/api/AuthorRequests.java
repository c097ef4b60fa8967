/*
 * Builds and fires one HTTP request per call for an author's timeline, profile, follow, unfollow
 * or comment list, each keyed by the author's ouid. Results reach the caller only through the
 * callback it passes in. The class holds no state, so calls can be made in any order.
 */
package com.ralrizo.video.author.api;

import android.text.TextUtils;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.request.UserFollowRequest;
import com.ralrizo.video.video.request.UserUnfollowRequest;
import com.ralrizo.video.video.request.UserTimelineRequest;
import com.ralrizo.video.video.request.UserCommentListRequest;
import com.ralrizo.video.video.request.MyTimelineRequest;

public class AuthorRequests {

    public void loadAuthorVideos(final String ouid, final String ltype, final String offset, final JsonResponseCallback callback) {
        UserTimelineRequest request;

        // 查看的是当前登录用户自己时使用另一个请求
        if (!TextUtils.isEmpty(ouid)
                && TextUtils.equals(ouid, UserManager.getInstance().getUser().getUid())) {
            request = MyTimelineRequest.create2();
        } else {
            request = UserTimelineRequest.create();
        }
        request.addParam("ouid", ouid);
        request.addParam("offset", offset);
        request.addParam("ltype", ltype);
        // The tag is the author's ouid, so all timeline requests for one author share a tag; an
        // empty ouid leaves the tag unset.
        if (!TextUtils.isEmpty(ouid)) {
            request.setTag(ouid);
        }
        request.execute(callback);

    }

    /**
     * 作者信息
     */
    public void requestAuthorInfo(final String ouid, final ResponseCallback callback) {
        HttpRequest request = AuthorInfoRequest.create();
        request.addParam("ouid", ouid);
        request.execute(callback);
    }

    public void followAuthor(final String ouid, final ResponseCallback callback) {
        // Follow and unfollow send the same single ouid parameter and differ only in the request
        // class used.
        HttpRequest request = UserFollowRequest.create();
        request.addParam("ouid", ouid);
        request.execute(callback);
    }

    public void unfollowAuthor(final String ouid, final ResponseCallback callback) {
        HttpRequest request = UserUnfollowRequest.create();
        request.addParam("ouid", ouid);
        request.execute(callback);
    }

    /**
     * Each call builds a new UserCommentListRequest with only ouid and offset. It sets no ltype and
     * no tag.
     */
    public void requestAuthorComments(final String ouid, final String offset, final JsonResponseCallback callback) {
        UserCommentListRequest request = new UserCommentListRequest();
        request.addParam("ouid", ouid);
        request.addParam("offset", offset);
        request.execute(callback);
    }
}
