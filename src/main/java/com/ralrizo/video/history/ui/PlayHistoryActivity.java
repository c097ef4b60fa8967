/*
 * Shows the user's play history as an editable list on top of ListStyleActivity. The presenter is
 * created and the first page requested in resetDeleteText. Each result comes back through the
 * HistoryView callbacks, which store the latest NiceVideoList so that onLoadMorePage can reuse its
 * offset. Edit mode shows a checkbox on each NiceVideo. Deleting part of the list removes the
 * selected items locally and then on the server, while selecting everything asks for confirmation
 * and clears the whole history.
 */
package com.ralrizo.video.history.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ListStyleActivity;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.history.presenter.HistoryPresenter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.ui.DataSharer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayHistoryActivity extends ListStyleActivity implements HistoryView, DataSharer {

    private HistoryPresenter presenter;
    /**
     * Most recent page received; its offset drives the next page request, and null (before the
     * first result or after clearing) makes onLoadMorePage do nothing.
     */
    private NiceVideoList videoList;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleTv.setText(R.string.my_history);
        titleRightBtn.setText(R.string.common_editor);
        openVideo.setVisibility(View.GONE);
        // The edit button stays hidden until a non-empty result arrives and showTitleRightBtn is
        // called.
        titleRightBtn.setVisibility(View.GONE);
        if (deleteDialog != null) {
            deleteDialog.setContent(getResources().getString(R.string.clear_play_history_tip));
        }
    }

    @Override
    protected void resetDeleteText() {
        // onRefreshData calls the presenter without a null check, so this must run before any
        // refresh.
        presenter = new HistoryPresenter(this);
        presenter.loadHistory();
    }

    @Override
    protected void onOpenVideoClicked() {
        //不做处理
    }

    @Override
    protected void onTitleRightClicked() {
        // editMode still holds the old state here because toggleEditMode runs after the loop, so
        // checkboxes are set to the mode being entered, and every selection is cleared either way.
        // Nothing happens when the list is empty.
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            for (InKeHolderModel holderItem : adapter.getData()) {
                if (holderItem.getData() instanceof NiceVideo) {
                    ((NiceVideo) holderItem.getData()).setCheckBoxShowing(!editMode);
                    ((NiceVideo) holderItem.getData()).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            toggleEditMode();
        }
    }

    @Override
    protected void onDeleteClicked() {

        // Nothing selected shows a hint, everything selected asks to clear the whole history, and
        // any other count deletes only the selected items. For example, with 5 items and 2
        // selected, those 2 are removed from the list and sent to the server.
        if (selectedCount != adapter.getItemCount()) {
            if (selectedCount == 0) {
                ToastHelper.show(AppUtils.getString(R.string.my_delete_selector_tip));
            } else {
                List<InKeHolderModel> items = new ArrayList<>(selectedCount);
                // The explicit iterator lets matching items be removed from the adapter's data
                // while walking it, which a for-each loop would not allow.
                for (Iterator<InKeHolderModel> iterator = adapter.getData().iterator(); iterator.hasNext(); ) {
                    InKeHolderModel itemData = iterator.next();
                    if (itemData.getData() instanceof NiceVideo && ((NiceVideo) itemData.getData()).isSelected()) {
                        items.add(itemData);
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                // The count is reset and the delete label refreshed before the request is sent, so
                // the screen shows the removal without waiting for a response.
                selectedCount = 0;
                updateDeleteText();
                if (!ListUtils.isEmpty(items)) {
                    presenter.deleteVideos(items);
                }
            }
        } else {
            showDeleteDialog();
        }
    }

    @Override
    public void onCancel(TwoButtonDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm(TwoButtonDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (presenter != null) {
            presenter.clearHistory();
            // Dropping videoList stops onLoadMorePage from asking for further pages of the cleared
            // history.
            videoList = null;
            if (adapter != null) {
                adapter.clear();
                selectHelper.setHasMore(true);
                selectHelper.onLoadFinished();
            }
        }
        // Leaves edit mode and hides the edit button, since nothing is left to edit.
        toggleEditMode();
        hideTitleRightBtn();
        showEmptyView(R.layout.abnormal_page_history_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    protected void onRefreshData() {
        presenter.refreshHistory();
    }

    @Override
    public void onHistoryRefreshed(NiceVideoList result) {
        videoList = result;
        if (videoList != null && !ListUtils.isEmpty(videoList.getNewList())) {

            if (adapter != null) {
                adapter.clear();
                adapter.addAll(videoList.getNewList());
                selectHelper.setHasMore(true);
                selectHelper.onLoadFinished();
            }
            showTitleRightBtn();
        }
        // Runs on every path, including a null or empty result, with the same empty-page layout.
        showEmptyView(R.layout.abnormal_page_history_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void onHistoryLoaded(NiceVideoList result) {
        videoList = result;
        if (videoList != null && !ListUtils.isEmpty(videoList.getNewList())) {
            showTitleRightBtn();
            // Items that arrive while in edit mode get checkboxes so they match the rows already
            // shown.
            if (editMode) {
                for (InKeHolderModel holderItem : videoList.getNewList()) {
                    if (holderItem.getData() instanceof NiceVideo) {
                        ((NiceVideo) holderItem.getData()).setCheckBoxShowing(this.editMode);
                    }
                }
            }
            loadData(videoList.getNewList());
            selectHelper.onLoadFinished();
        }
        showEmptyView(R.layout.abnormal_page_history_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void onLoadFailed() {
        showFailView(R.layout.abnormal_page_history_request_fail);
    }

    @Override
    public void onDataShared(String dataType) {

    }

    @Override
    public List<InKeHolderModel> provideData(String dataType) {
        return null;
    }

    @Override
    public void onDataUpdated(String dataType) {

    }

    @Override
    public void onScrollChanged(ScrollPositionHelper scrollHelper, int oldScrollPos, int newScrollPos) {

    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onLoadMorePage(int pageIndex, int totalSize) {
        if (videoList != null) {
            // An empty offset or "-1" marks the last page, so loading more is switched off instead
            // of sending another request.
            if (TextUtils.isEmpty(videoList.getOffset()) || videoList.getOffset().equals("-1")) {
                selectHelper.setHasMore(false);
            } else {
                presenter.loadHistoryPage(videoList.getOffset());
            }
        }
    }

    @Override
    public void onLoadMoreStateChanged(boolean success) {
        if (selectHelper != null) {
            if (success) {
                selectHelper.showLoading();
            } else {
                selectHelper.hideLoading();
            }
        }
    }

}
