/*
 * Sits between the screen's HistoryView and HistoryApi, with each method issuing one request and
 * routing its callback to the view. First loads and later pages both end in onHistoryLoaded, and a
 * refresh ends in onHistoryRefreshed. Any error in those three calls onLoadFailed, dropping the
 * error code and message. Clearing and removing entries send their requests but do nothing with
 * the outcome, so the view must update its own list before calling them.
 */
package com.ralrizo.video.history.presenter;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.history.api.HistoryApi;
import com.ralrizo.video.history.ui.HistoryView;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;

import java.util.List;

public class HistoryPresenter {
    private HistoryApi api;
    private HistoryView view;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
        api = new HistoryApi();
    }

    public void loadHistory() {
        api.loadHistory(new ResponseCallback<NiceVideoList>() {

            @Override
            public void onSuccess(NiceVideoList result) {
                view.onHistoryLoaded(result);
            }

            @Override
            public void onError(int errCode, String error) {
                view.onLoadFailed();
            }

        });

    }

    public void loadHistoryPage(String offset) {
        api.loadHistoryPage(offset, new ResponseCallback<NiceVideoList>() {
            @Override
            public void onSuccess(NiceVideoList result) {
                view.onHistoryLoaded(result);
            }

            @Override
            public void onError(int errCode, String error) {
                view.onLoadFailed();
            }
        });
    }

    /**
     * Uses the same first-page request as loadHistory; only the view callback differs, which lets
     * the view tell a refresh apart from a load.
     */
    public void refreshHistory() {
        api.loadHistory(new ResponseCallback<NiceVideoList>() {
            @Override
            public void onSuccess(NiceVideoList result) {
                view.onHistoryRefreshed(result);
            }

            @Override
            public void onError(int errCode, String error) {
                view.onLoadFailed();
            }
        });
    }

    public void clearHistory() {
        api.deleteHistory(new ResponseCallback<Object>() {

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(int errCode, String error) {

            }

        });
    }

    public void deleteVideos(List<InKeHolderModel> selectedItems) {
        // The selected items are turned into one string by NiceVideo.getSplitJointString and sent
        // as the vid parameter.
        api.removeHistoryItems(NiceVideo.getSplitJointString(selectedItems, 1), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(int errCode, String error) {

            }
        });
    }
}
