/*
 * Links the favorites screen to CollectionRepository. Each public method builds a one-off
 * JsonResponseCallback, starts the matching request, and passes the outcome to the CollectionView
 * given to the constructor. For list requests, parseData turns the JSON text into a NiceVideoList
 * and runs its transform, and onSuccess reads the list back from the response body's data field.
 * loadFirstPage and refresh send the same offset-free request but report through showPage and
 * showRefreshed respectively. loadNextPage continues from a given offset. List failures call
 * showLoadError, while delete failures are ignored.
 */
package com.ralrizo.video.collection.c;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.collection.b.CollectionRepository;
import com.ralrizo.video.collection.ui.CollectionView;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.lzy.okgo.model.Response;

public class CollectionPresenter {
    private CollectionRepository repository;
    private CollectionView view;

    public CollectionPresenter(CollectionView view) {
        this.view = view;
        repository = new CollectionRepository();
    }

    public void loadFirstPage() {
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public Object parseData(String strData) {
                NiceVideoList videoList = JsonUtils.fromJson(strData, NiceVideoList.class);
                // transform is called on the parsed object with itself as the argument, and its
                // return value becomes the parsed result.
                return videoList.transform(videoList);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                // The body is read as BaseEntityData and its data is cast to NiceVideoList; if the
                // body has any other shape, a ClassCastException is thrown here.
                NiceVideoList videoList = (NiceVideoList) ((BaseEntityData) response.body()).data;
                view.showPage(videoList);
            }

            @Override
            public void handleFailure(Response response) {
                view.showLoadError();
            }
        };
        repository.refresh(callback);
    }

    public void loadNextPage(String offset) {
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public Object parseData(String strData) {
                NiceVideoList videoList = JsonUtils.fromJson(strData, NiceVideoList.class);
                return videoList.transform(videoList);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                NiceVideoList videoList = (NiceVideoList) ((BaseEntityData) response.body()).data;
                view.showPage(videoList);
            }

            @Override
            public void handleFailure(Response response) {
                view.showLoadError();
            }
        };

        // The offset is passed on unchanged; the activity takes it from the previous page's
        // response.
        repository.loadMore(offset, callback);
    }

    public void refresh() {
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public Object parseData(String strData) {
                NiceVideoList videoList = JsonUtils.fromJson(strData, NiceVideoList.class);
                return videoList.transform(videoList);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                NiceVideoList videoList = (NiceVideoList) ((BaseEntityData) response.body()).data;
                // This sends the same request as loadFirstPage, but the view replaces its rows
                // instead of appending to them.
                view.showRefreshed(videoList);
            }

            @Override
            public void handleFailure(Response response) {
                view.showLoadError();
            }
        };
        repository.refresh(callback);
    }

    public void clearAll() {
        // Both callbacks are empty, so the outcome of the clear request never reaches the view.
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void handleFailure(Response response) {
            }
        };
        repository.deleteCollection("-099123", callback);
    }

    public void deleteCollection(final String delId) {
        // Only success is reported. The activity has already removed the rows locally, and a
        // failed delete is not shown to the user.
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                view.onDeleteSuccess();
            }

            @Override
            public void handleFailure(Response response) {
            }
        };
        repository.deleteCollection(delId, callback);
    }
}
