/*
 * Loads an author's comments page by page and turns them into a NiceVideoList, so the shared
 * VideoListPresenter flow can show them as video items. loadComments sends the request with the
 * presenter's cursor. parseData decodes the JSON, converts each comment to a NiceVideo and returns
 * the list. onSuccess passes that list to onRefreshSuccess, or reports no items when the data is
 * null. Failures go to the view's onItemsFailed.
 */
package com.ralrizo.video.author.presenter;

import android.text.TextUtils;

import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.presenter.VideoListPresenter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.video.entity.CommentEntity;
import com.ralrizo.video.video.entity.CommentListEntity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class AuthorCommentPresenter extends VideoListPresenter {
    AuthorRequests request = new AuthorRequests();
    public AuthorCommentPresenter(VideoItemDataView view, TabInfo.TabInfoItem tabInfo) {
        super(view, tabInfo);
    }

    public void loadComments(String userId) {
        // An empty or null id returns at once, so the view gets neither a success nor a failure
        // callback.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // cursor comes from VideoListPresenter; it is sent as it is and is not advanced in this
        // method.
        request.requestAuthorComments(userId, this.cursor, new JsonResponseCallback() {
            @Override
            public Object parseData(String data) {
                try {
                    CommentListEntity entity = JsonUtils.fromJson(data, CommentListEntity.class);
                    // Image and video infos are transformed on the raw entity before conversion,
                    // and the converted list then gets its own transform with true.
                    CommentListEntity transformed = entity.transformImageInfos().transformVideoInfos();
                    NiceVideoList converted = convertToVideoList(transformed);
                    NiceVideoList list = converted.transform(converted, true);
                    return list;
                } catch (Exception e) {
                    // a response that cannot be parsed yields no list
                }
                return null;
            }

            @Override
            public void handleFailure(Response response) {
                if (AuthorCommentPresenter.this.view != null) {
                    AuthorCommentPresenter.this.view.onItemsFailed();
                }
            }

            @Override
            public void onSuccess(Response response) {
                // super.onSuccess runs first, so the base callback's handling comes before the
                // view update.
                super.onSuccess(response);
                if (!(response == null || response.body() == null || !(response.body() instanceof BaseEntityData))) {
                    Object data = ((BaseEntityData) response.body()).data;
                    // Null data calls onNoItems on the view. Only a NiceVideoList reaches
                    // onRefreshSuccess; any other type is ignored.
                    if (data == null) {
                        AuthorCommentPresenter.this.view.onNoItems();
                    } else if (data instanceof NiceVideoList) {
                        AuthorCommentPresenter.this.onRefreshSuccess(data);
                    }
                }
            }
        });
    }

    private NiceVideoList convertToVideoList(CommentListEntity commentListEntity) {
        NiceVideoList list = new NiceVideoList();
        // offset is copied unchanged, and count becomes the length string, so count 20 gives "20".
        list.setOffset(commentListEntity.offset);
        list.setLength(String.valueOf(commentListEntity.count));
        List<NiceVideo> niceVideos = new ArrayList<>();
        // Each comment becomes exactly one NiceVideo, in the same order as the comment list.
        for (CommentEntity entity : commentListEntity.commentlist) {
            NiceVideo niceVideo;
            // A comment with an attached video reuses that NiceVideo object, so the setters below
            // change the attached instance itself. A bare comment gets a new NiceVideo built with
            // null.
            if (entity.attach != null) {
                niceVideo = entity.attach;
            } else {
                niceVideo = new NiceVideo(null);
            }
            // The commenter's uid, portrait and nick replace the video's author fields. The
            // comment's content and time replace its text and publish time.
            niceVideo.setCrtuid(entity.uid);
            niceVideo.setAuthorPortrait(entity.portrait);
            niceVideo.setAuthorNick(entity.nick);
            niceVideo.setFromAuthorPage(true);
            niceVideo.text = entity.content;
            niceVideo.setPubtime(entity.time);
            niceVideo.setOriginal(entity.original);
            niceVideos.add(niceVideo);
        }
        list.setList(niceVideos);
        return list;
    }
}
