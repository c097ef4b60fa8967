/*
 * Builds and sends one HTTP request per server action for comments, replies, video likes, watch
 * progress, display reports and recommendations. Each method follows the same path: create the
 * request object, add named string parameters, then call execute with the caller's callback.
 * Results reach the caller only through that callback, because every method returns void and hands
 * back no request handle. The class holds no fields, so its methods share no state and can be
 * called in any order. loadComments is the only method that tags its request, which lets callers
 * cancel it by tag.
 */
package com.ralrizo.video.video.api;

import android.text.TextUtils;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.msgcenter.request.MsgMarkReadRequest;
import com.ralrizo.video.video.request.CommenterListRequest;
import com.ralrizo.video.video.request.CommentPostRequest;
import com.ralrizo.video.video.request.CommentComplainRequest;
import com.ralrizo.video.video.request.ReplyLikeRequest;
import com.ralrizo.video.video.request.CommentPostV3Request;
import com.ralrizo.video.video.request.ReplyDeleteRequest;
import com.ralrizo.video.video.request.CommentSumRequest;
import com.ralrizo.video.video.request.VideoDisplayRequest;
import com.ralrizo.video.video.request.ReplyPostRequest;
import com.ralrizo.video.video.request.ReplyListRequest;
import com.ralrizo.video.video.request.CommentLikeRequest;
import com.ralrizo.video.video.request.CommentListV4Request;
import com.ralrizo.video.video.request.VideoPlayEndRequest;
import com.ralrizo.video.video.request.VideoLikeRequest;
import com.ralrizo.video.video.request.CommentDeleteRequest;
import com.ralrizo.video.video.request.VideoTacticsListRequest;
import com.ralrizo.video.video.request.VideoUnlikeRequest;
import com.ralrizo.video.video.request.WatchTimeRewardRequest;

public class CommentApi {
    /**
     * The cid argument is sent under the name "replycid", and only when it is non-empty. A null or
     * empty cid therefore posts a plain top-level comment with just vid and content.
     */
    public void postComment(String vid, String content, String cid, ResponseCallback callback) {
        HttpRequest request = CommentPostRequest.create();
        request.addParam("vid", vid);
        request.addParam("content", content);
        if (!TextUtils.isEmpty(cid)) {
            request.addParam("replycid", cid);
        }
        request.execute(callback);
    }

    /**
     * Unlike postComment, attachtype and attachids are always added, even when the caller passes
     * empty strings for a comment without attachments.
     */
    public void publishComment(String vid, String content, String attachType, String attachIds, JsonResponseCallback callback) {
        CommentPostV3Request request = CommentPostV3Request.create();
        request.addParam("vid", vid);
        request.addParam("content", content);
        request.addParam("attachtype", attachType);
        request.addParam("attachids", attachIds);
        request.execute(callback);
    }

    /**
     * Both cid and replycid are always sent. The presenter passes an empty replycid when answering
     * the top comment itself and a non-empty one when answering a specific reply.
     */
    public void postReply(String vid, String content, String cid, String replycid, String attachType, String attachIds, JsonResponseCallback callback) {
        ReplyPostRequest request = ReplyPostRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.addParam("replycid", replycid);
        request.addParam("content", content);
        request.addParam("attachtype", attachType);
        request.addParam("attachids", attachIds);
        request.execute(callback);
    }

    /**
     * A vid prefixed with "nottag" opts out of tagging: the six-character prefix is stripped
     * before sending and no tag is set. Any other vid becomes the request tag, so OkGo can cancel
     * an earlier list request for the same video by that vid.
     */
    public void loadComments(String vid, String offset, String mcid, JsonResponseCallback callback) {
        CommentListV4Request request = CommentListV4Request.create();
        // For example, "nottag123" is sent as vid "123" with no tag, while "123" is sent as "123"
        // and tagged "123".
        if (vid.startsWith("nottag")) {
            vid = vid.substring(6, vid.length());
        } else {
            request.setTag(vid);
        }
        request.addParam("vid", vid);
        request.addParam("offset", offset);
        // mcid is passed through unchanged; CommentPresenter always supplies an empty string.
        request.addParam("mcid", mcid);
        request.execute(callback);
    }

    /**
     * addVideoLike and removeVideoLike send identical parameters and differ only in request type.
     */
    public void addVideoLike(String vid, String plfrom, ResponseCallback callback) {
        HttpRequest request = VideoLikeRequest.create();
        request.addParam("vid", vid);
        request.addParam("plfrom", plfrom);
        request.execute(callback);
    }

    public void removeVideoLike(String vid, String plfrom, ResponseCallback callback) {
        HttpRequest request = VideoUnlikeRequest.create();
        request.addParam("vid", vid);
        request.addParam("plfrom", plfrom);
        request.execute(callback);
    }

    /**
     * Sends the same request as reportWatchProgress with a progress of 0, so the server receives
     * watchtime "0".
     */
    public void reportWatchTime(String vid, String plfrom, int seq, ResponseCallback callback) {
        reportWatchProgress(vid, plfrom, 0L, seq, callback);
    }

    public void reportWatchProgress(String vid, String plfrom, long progress, int seq, ResponseCallback callback) {
        HttpRequest request = WatchTimeRewardRequest.create();
        request.addParam("vid", vid);
        // Both numbers are sent as decimal strings, e.g. a progress of 1500 becomes "1500" and a
        // seq of 3 becomes "3".
        request.addParam("watchtime", Long.valueOf(progress).toString());
        request.addParam("seq", Integer.valueOf(seq).toString());
        request.addParam("plfrom", plfrom);
        request.execute(callback);
    }

    public void reportPlayEnd(String vid, String plfrom, JsonResponseCallback callback) {
        VideoPlayEndRequest request = VideoPlayEndRequest.create();
        request.addParam("vid", vid);
        request.addParam("plfrom", plfrom);
        request.execute(callback);
    }

    /**
     * uids is one comma-separated string, as built by CommentPresenter, and is sent under the name
     * "ouids".
     */
    public void fetchUserInfos(String uids, ResponseCallback callback) {
        HttpRequest request = CommenterListRequest.create();
        request.addParam("ouids", uids);
        request.execute(callback);
    }

    public void deleteComment(String vid, String cid, ResponseCallback callback) {
        HttpRequest request = CommentDeleteRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.execute(callback);
    }

    /**
     * Several video ids go out in a single "vids" parameter.
     */
    public void fetchCommentCounts(String vids, ResponseCallback callback) {
        HttpRequest request = CommentSumRequest.create();
        request.addParam("vids", vids);
        request.execute(callback);
    }

    public void likeComment(String vid, String cid, JsonResponseCallback callback) {
        CommentLikeRequest request = CommentLikeRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.execute(callback);
    }

    public void markMessagesRead(String offset, JsonResponseCallback callback) {
        // This request type uses a newInstance factory instead of create.
        MsgMarkReadRequest request = MsgMarkReadRequest.newInstance();
        request.addParam("offset", offset);
        request.execute(callback);
    }

    public void reportVideoDisplay(String videos, ResponseCallback callback) {
        // VideoDisplayRequest and VideoTacticsListRequest are constructed directly rather than
        // through a create factory.
        VideoDisplayRequest request = new VideoDisplayRequest();
        request.addParam("videos", videos);
        request.execute(callback);
    }

    public void loadRecommended(String vid, String offset, JsonResponseCallback callback) {
        VideoTacticsListRequest request = new VideoTacticsListRequest();
        request.addParam("vid", vid);
        request.addParam("offset", offset);
        // tactics is always sent as the fixed value "1"; callers cannot change it.
        request.addParam("tactics", "1");
        request.execute(callback);
    }

    /**
     * offset is the paging cursor; CommentPresenter passes the offset it stored on the Comment
     * from the previous page.
     */
    public void loadCommentReplies(String vid, String cid, String offset, JsonResponseCallback callback) {
        ReplyListRequest request = ReplyListRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.addParam("offset", offset);
        request.execute(callback);
    }

    /**
     * likeReply, complain and deleteReply send the same vid/cid/replycid triple and
     * differ only in request type.
     */
    public void likeReply(String vid, String cid, String replycid, JsonResponseCallback callback) {
        ReplyLikeRequest request = ReplyLikeRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.addParam("replycid", replycid);
        request.execute(callback);
    }

    public void complain(String vid, String cid, String replycid, JsonResponseCallback callback) {
        CommentComplainRequest request = CommentComplainRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.addParam("replycid", replycid);
        request.execute(callback);
    }

    public void deleteReply(String vid, String cid, String replycid, JsonResponseCallback callback) {
        ReplyDeleteRequest request = ReplyDeleteRequest.create();
        request.addParam("vid", vid);
        request.addParam("cid", cid);
        request.addParam("replycid", replycid);
        request.execute(callback);
    }
}
