/*
 * Screen that lists favorited videos with paged loading and an edit mode for deleting a selection
 * or clearing the whole list. It uses ListStyleActivity's views, adapter, selectHelper,
 * selectedCount and editMode, and acts as the CollectionView that CollectionPresenter calls back.
 * resetDeleteText creates the presenter and requests the first page. Pages then pass through
 * showPage into loadData, which creates the adapter and LoadMoreHelper on the first call and
 * appends on later calls. videoList holds the latest page response, and its offset decides whether
 * onLoadMorePage asks for more. Deleted items are removed from the adapter's list locally before
 * the request is sent.
 */
package com.ralrizo.video.collection.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ListStyleActivity;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.collection.c.CollectionPresenter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.upload.adapter.ListStyleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCollectionActivity extends ListStyleActivity implements CollectionView {
    private CollectionPresenter presenter;
    /**
     * Holds the most recent page response. Its offset drives paging, and it is set to null after a
     * full clear so no further page is requested.
     */
    private NiceVideoList videoList;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleTv.setText(R.string.my_collection);
        titleRightBtn.setText(R.string.common_editor);
        openVideo.setVisibility(View.GONE);
        deleteDialog.setContent(getResources().getString(R.string.clear_like_tip));
    }

    @Override
    protected void loadData(List list) {
        // Each NiceVideo shown here gets its thumbup flag set before it reaches the adapter.
        for (InKeHolderModel item : (List<InKeHolderModel>) list) {
            Object o = item.getData();
            if (o instanceof NiceVideo) {
                NiceVideo nv = (NiceVideo) o;
                nv.setThumbup(true);
            }
        }

        // On the first page the adapter and the LoadMoreHelper are created here, so selectHelper
        // stays null until a non-empty page arrives.
        if (adapter == null) {
            adapter = new ListStyleAdapter(MyCollectionActivity.this);
            adapter.setSelectListener(MyCollectionActivity.this);
            adapter.setHasStableIds(true);//这句比较重要
            adapter.setData(list);
            uploadRecyclerView.setAdapter(adapter);
            selectHelper = LoadMoreHelper
                    .create(AppUtils.getContext(),
                            uploadRecyclerView,
                            this,
                            adapter.getData(),
                            adapter);
            selectHelper.setEnabled(true);
        } else {
            // When select-all is checked, newly appended videos start out selected, so the whole
            // list stays selected.
            if (editModeAllSelectCb.isChecked()) {
                for (InKeHolderModel ihm : (List<InKeHolderModel>) list) {
                    Object obj = ihm.getData();
                    if (obj instanceof NiceVideo) {
                        NiceVideo nv = (NiceVideo) obj;
                        nv.setSelected(true);
                    }
                }
            }

            int preCount = adapter.getItemCount();
            adapter.addAll(list);
            // If every item but one was selected before appending, the count moves to the new
            // total minus one. For example, 10 selected of 11 items plus 5 new items gives 15 of
            // 16.
            if (selectedCount == preCount - 1) {
                selectedCount = adapter.getItemCount() - 1;
            }
        }
    }

    @Override
    protected void resetDeleteText() {
        // The presenter exists only from here on. onConfirm checks it for null, while the refresh
        // and delete paths assume it is set.
        presenter = new CollectionPresenter(this);
        presenter.loadFirstPage();
    }

    @Override
    protected void onOpenVideoClicked() {
    }

    @Override
    protected void onDeleteClicked() {
        // If every item is selected, the confirm dialog leads to a full clear. If nothing is
        // selected, a hint is shown. A partial selection is deleted directly.
        if (selectedCount != adapter.getItemCount()) {
            if (selectedCount == 0) {
                ToastHelper.show(AppUtils.getString(R.string.my_delete_selector_tip));
            } else {
                deleteSelected();
            }
        } else {
            showDeleteDialog();
        }
    }

    @Override
    protected void onTitleRightClicked() {
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            return;
        }

        // editMode is read before toggleEditMode flips it, so checkboxes appear when entering edit
        // mode and hide when leaving it. Any selection is cleared either way.
        for (InKeHolderModel ihm : adapter.getData()) {
            if (ihm.getData() instanceof NiceVideo) {
                NiceVideo nv = (NiceVideo) ihm.getData();
                nv.setCheckBoxShowing(!editMode);
                nv.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        toggleEditMode();
    }

    @Override
    public void onCancel(TwoButtonDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm(TwoButtonDialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
        if (presenter != null) {
            // Clears the list on the server, drops the stored page so onLoadMorePage does nothing,
            // empties the adapter with animation, and turns paging back on.
            presenter.clearAll();
            videoList = null;
            if (adapter != null) {
                adapter.removeAllAnimated();
                selectHelper.setEnabled(true);
                selectHelper.attachScrollListener();
            }
        }
        // These steps run even when presenter is null: they leave edit mode, hide the edit button
        // and show the empty page.
        toggleEditMode();
        hideTitleRightBtn();
        showEmptyView(R.layout.abnormal_page_my_collection_no_result);
        onLoadMoreStateChanged(false);
    }

    public void deleteSelected() {
        // Works on the adapter's own backing list, which must be an ArrayList. Selected videos are
        // removed through the iterator so the loop can delete while it iterates.
        ArrayList<InKeHolderModel> deleteList = (ArrayList<InKeHolderModel>) adapter.getData();
        Iterator<InKeHolderModel> it = deleteList.iterator();
        ArrayList<InKeHolderModel> deleteIdList = new ArrayList<>();
        for (; it.hasNext(); ) {
            InKeHolderModel ihm = it.next();
            Object obj = ihm.getData();

            if (obj instanceof NiceVideo) {
                NiceVideo checkMagic = (NiceVideo) obj;
                if (checkMagic.isSelected()) {
                    deleteIdList.add(ihm);
                    it.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateDeleteText();
        // Deleting the last remaining items leaves edit mode, hides the edit button and shows the
        // empty page.
        if (ListUtils.isEmpty(deleteList)) {
            toggleEditMode();
            titleRightBtn.setVisibility(View.GONE);
            showEmptyState();
        }
        // requestDelete builds the id string before returning, so clearing deleteIdList afterwards
        // does not change what is sent.
        requestDelete(deleteIdList);

        deleteIdList.clear();
    }

    private void requestDelete(ArrayList<InKeHolderModel> deleteList) {
        // Joins the removed items into a single id string with NiceVideo.getSplitJointString; the
        // string is sent as the vid parameter.
        String delId = NiceVideo.getSplitJointString(deleteList, 1);
        presenter.deleteCollection(delId);
    }

    private void showEmptyState() {
        showEmptyView(R.layout.abnormal_page_my_collection_no_result);
    }

    @Override
    protected void onRefreshData() {
        presenter.refresh();
    }

    @Override
    public void showRefreshed(NiceVideoList videoList) {
        this.videoList = videoList;
        // The adapter's contents are replaced only when the refresh returned items and the adapter
        // already exists. An empty result leaves the current rows in place.
        if (this.videoList != null && !ListUtils.isEmpty(this.videoList.getNewList())
                && adapter != null) {
            adapter.removeAllAnimated();
            adapter.addAll(this.videoList.getNewList());
            selectHelper.setEnabled(true);
            selectHelper.attachScrollListener();
        }
        // showEmptyView and failLoadMore are called on every refresh result, whether or not items
        // arrived.
        showEmptyView(R.layout.abnormal_page_my_collection_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void showPage(NiceVideoList videoList) {
        this.videoList = videoList;
        if (this.videoList != null && !ListUtils.isEmpty(this.videoList.getNewList())) {
            // In edit mode, new rows show checkboxes so they match the rows already on screen.
            if (editMode) {
                for (InKeHolderModel ihm : this.videoList.getNewList()) {
                    if (ihm.getData() instanceof NiceVideo) {
                        NiceVideo video = (NiceVideo) ihm.getData();
                        video.setCheckBoxShowing(editMode);
                    }
                }
            }
            showTitleRightBtn();
            // loadData must run before attachScrollListener, because the first loadData call is
            // what creates selectHelper.
            loadData(this.videoList.getNewList());
            selectHelper.attachScrollListener();
        }
        showEmptyView(R.layout.abnormal_page_my_collection_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void showLoadError() {
        // A failure from any list request, whether first page, next page or refresh, shows this
        // failure page.
        showFailView(R.layout.abnormal_page_history_request_fail);
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onLoadMorePage(int page, int pageSize) {
        if (videoList != null) {
            // An empty offset or "-1" means there is no further page; any other offset requests
            // the next one. Nothing happens while videoList is null.
            if (!TextUtils.isEmpty(videoList.getOffset()) && !videoList.getOffset().equals("-1")) {
                presenter.loadNextPage(videoList.getOffset());
            } else {
                // Paging stops and the loading row, if the helper left it at the end, is dropped.
                selectHelper.setEnabled(false);
                List<InKeHolderModel> list = adapter.getData();
                if (!ListUtils.isEmpty(list) && list.get(list.size() - 1).getType() == InKeHolderModel.LOADMORE) {
                    list.remove(list.size() - 1);
                }
            }
        }
    }

    @Override
    public void onLoadMoreStateChanged(boolean success) {
        // selectHelper is null until the first page has gone through loadData.
        if (selectHelper != null) {
            if (success) {
                selectHelper.finishLoadMore();
            } else {
                selectHelper.failLoadMore();
            }
        }
    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrollChanged(ScrollPositionHelper scrollPositionHelper, int dx, int dy) {

    }
}
