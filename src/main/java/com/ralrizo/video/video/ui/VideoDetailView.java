/*
 * Contract a video detail screen implements so a presenter can push results to it. The results
 * cover the video and its author, comment pages tagged with a type (and with a cursor for paged
 * loads), reply results and deletions, recommended videos, follow, bind and report outcomes, and
 * load-more, empty and failure states.
 */
package com.ralrizo.video.video.ui;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;

import java.util.ArrayList;

public interface VideoDetailView {

    void showVideo(NiceVideo videoBean);

    void showAuthor(Author authorInfo);

    void showCommentList(ArrayList<InKeHolderModel> item, int type);

    void showCommentListPaged(ArrayList<InKeHolderModel> item, int type, String cursor);

    void showCommentDetail(Comment comment, String processType);

    void showRecommendVideos(NiceVideoList data, boolean isRefresh);

    void showCommentReplyResult(String processType,CommentReply reply,String errmsg);
    /**
     * position is the index of the removed comment in the view's own list.
     */
    void onCommentDeleted(int position);
    void showCommentCount(String count);
    void showNoComments();
    void enableLoadMore();
    void onDeleteCommentFailed();
    void onFollowFailed();
    void onFollowSuccess();
    void onLoadMoreStopped(String message,boolean failed,boolean showToast);

    void showBindStatus(BindStatus status);

    void showFollowResult(boolean followed, String uid);

    void onReportSucceeded();
    void onLoadEnd();
    void showCommentsLoadFailed();

    /**
     * Called before a fresh first page of comments is requested. Views whose showCommentList
     * replaces the whole list need do nothing here.
     */
    default void clearComments() {
    }

}
