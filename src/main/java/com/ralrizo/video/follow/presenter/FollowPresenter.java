/*
 * Drives the tagged follow list. loadTag and refresh restart paging from an empty offset, and
 * loadNextPage continues from the stored offset. Every successful response passes through
 * parseResponse and then applyOffset before its rows reach the view. The offset and the tagId
 * reported by the server are shared state that each success rewrites. Follow and unfollow call
 * AuthorRequests; when a user is stored, they update the author entity and the button, then notify
 * the presenter that was passed in.
 */
package com.ralrizo.video.follow.presenter;

import android.text.TextUtils;
import android.widget.Button;

import com.ralrizo.video.R;
import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.follow.api.FollowListService;
import com.ralrizo.video.follow.model.FollowAuthor;
import com.ralrizo.video.follow.model.FollowListModel;
import com.ralrizo.video.follow.model.FollowTag;
import com.ralrizo.video.home.ui.videoItem.VideoListView;
import com.ralrizo.video.user.UserManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenter implements FollowActions {
    private VideoListView view;
    /**
     * Paging cursor: an empty string means the first page and "-1" means no more pages.
     */
    private String offset = new String();
    /**
     * Set from the server response, not from the requested tag, and read by switchTag, loadMore
     * and refresh.
     */
    private String tagId;
    private AuthorRequests authorApi;

    public FollowPresenter(VideoListView view) {
        this.view = view;
        this.authorApi = new AuthorRequests();
    }

    public void switchTag(String tag) {
        // Before any response tagId is empty, so the first call always loads; after that only a
        // different tag triggers a request.
        if (!isSameTag(tag)) {
            loadTag(tag);
        }
    }

    private boolean isSameTag(String tag) {
        return !TextUtils.isEmpty(tagId) && tagId.equals(tag);
    }

    /**
     * Continues with the last tag the server reported and the offset stored from the previous
     * page.
     */
    public void loadMore() {
        loadNextPage(tagId);
    }

    @Override
    public void loadNextPage(final String tag) {
        // The offset is not reset here, so the request asks for the page after the last one
        // received.
        final FollowListService api = new FollowListService();
        api.loadFollowList(tag, offset, new JsonResponseCallback<FollowListModel>() {
            @Override
            public void onSuccess(Response<BaseEntityData<FollowListModel>> response) {
                super.onSuccess(response);
                FollowListModel data = response.body().data;
                List<InKeHolderModel> models = parseResponse(data);
                // applyOffset runs before the view update and still sees the offset this request
                // was sent with.
                boolean hasMoreData = applyOffset(data.getOffset(), models);
                // Next pages go to showVideos, while loadTag and refresh use appendVideos.
                view.showVideos(models, hasMoreData);
            }

            @Override
            public void handleFailure(Response<BaseEntityData<FollowListModel>> response) {
                // On failure the offset is unchanged, so calling loadMore again resends the same
                // offset.
                view.onRefreshComplete();
            }
        });
    }

    public void loadTag(final String tag) {
        final FollowListService api = new FollowListService();
        // Reset so the server returns the first page of the tag and applyOffset treats an empty
        // result as an empty first page.
        offset = new String();
        api.loadFollowList(tag, offset, new JsonResponseCallback<FollowListModel>() {
            @Override
            public void onSuccess(Response<BaseEntityData<FollowListModel>> response) {
                super.onSuccess(response);
                FollowListModel data = response.body().data;
                List<InKeHolderModel> models = parseResponse(data);
                boolean hasMoreData = applyOffset(data.getOffset(), models);
                view.appendVideos(models, hasMoreData);
                offset = data.getOffset();
            }

            @Override
            public void handleFailure(Response<BaseEntityData<FollowListModel>> response) {
                // Hides the loading state only while the view is still on page 0.
                if (view.getCurrentPage() == 0) {
                    view.hideLoading();
                }
            }
        });
    }

    // Stores the new offset and tells whether more pages follow ("-1" marks the last page)
    private boolean applyOffset(String offset, List<InKeHolderModel> models) {
        // Example: empty models with offset "" calls showLoading; empty models with offset "40",
        // or any non-empty page, calls onRetry.
        if(models != null && models.isEmpty() && TextUtils.isEmpty(this.offset)){
            view.showLoading();
        }else{
            view.onRetry();
        }
        this.offset = offset;
        // A null offset counts as more data; "40" gives true and "-1" gives false.
        return this.offset == null || !this.offset.equals("-1");
    }

    @Override
    public void refresh() {
        final FollowListService api = new FollowListService();
        offset = new String();
        // Before any response has arrived, tagId is still null and is sent as is.
        api.loadFollowList(tagId, offset, new JsonResponseCallback<FollowListModel>() {
            @Override
            public void onSuccess(Response<BaseEntityData<FollowListModel>> response) {
                super.onSuccess(response);
                FollowListModel data = response.body().data;
                List<InKeHolderModel> models = parseResponse(data);
                boolean hasMoreData = applyOffset(data.getOffset(), models);
                view.appendVideos(models, hasMoreData);
                offset = data.getOffset();
            }

            @Override
            public void handleFailure(Response<BaseEntityData<FollowListModel>> response) {
                // A failed refresh only calls view.onLoadStart and leaves the offset empty.
                view.onLoadStart();
            }
        });
    }

    /**
     * Side effects come before the rows are built: the server's tag id is recorded, and the tags
     * and display value are pushed to the view.
     */
    private List<InKeHolderModel> parseResponse(FollowListModel data) {
        tagId = data.getTagid();
        List<FollowTag> tags = data.getTags();
        view.showFollowTags(tags, data.getDisplay());
        List<InKeHolderModel> models = buildModels(data);
        return models;
    }

    private List<InKeHolderModel> buildModels(FollowListModel data) {
        List<FollowAuthor> list = data.getList();
        List<InKeHolderModel> models = new ArrayList<InKeHolderModel>();
        // An empty author list gives an empty, non-null model list, which applyOffset then checks
        // for emptiness.
        if (!ListUtils.isEmpty(list)) {
            for (FollowAuthor item : list) {
                models.add(new InKeHolderModel(0, item));
            }
        }
        return models;
    }

    @Override
    public void follow(String  authorId, final FollowAuthor followAuthor, final Button btn, final FollowPresenter presenter) {
        authorApi.followAuthor(authorId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The entity and button change only when UserManager has a stored user; otherwise
                // a successful call changes nothing.
                if (UserManager.getInstance().hasStoredUser()) {
                    followAuthor.setFollow(true);
                    btn.setText(ResourceUtil.getString(R.string.has_followed));
                    btn.setSelected(false);
                    // Notifies the presenter argument, not necessarily this instance, and that
                    // presenter's view gets onLoadEnd.
                    presenter.onFollowed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failure only shows the server message as a long toast, so the entity and
                // button keep their state.
                ToastHelper.showLong(AppUtils.getContext(), msg);
            }
        });
    }

    @Override
    public void unfollow(String authorId, final FollowAuthor followAuthor, final Button button, final FollowPresenter presenter) {
        authorApi.unfollowAuthor(authorId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (UserManager.getInstance().hasStoredUser()) {
                    followAuthor.setFollow(false);
                    button.setText(ResourceUtil.getString(R.string.has_not_followed));
                    // The selection state mirrors follow: a followed button is unselected and an
                    // unfollowed one is selected.
                    button.setSelected(true);
                    presenter.onUnfollowed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.showLong(AppUtils.getContext(), msg);
            }
        });
    }


    @Override
    public void onFollowed() {
        view.onLoadEnd();
    }

    @Override
    public void onUnfollowed() {
        view.onEmpty();
    }
}
