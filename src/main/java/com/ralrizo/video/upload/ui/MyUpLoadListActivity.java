/*
 * Screen listing the user's own uploaded videos, built on the ListStyleActivity base. A presenter
 * loads pages into the list, and the offset in the last reply decides whether another page is
 * requested when the base asks for more. The open-video button plays a pulse animation and then
 * opens the local video picker, asking for file storage permission first if needed. A new intent
 * delivered to this running screen reloads the list from its first page.
 */
package com.ralrizo.video.upload.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ListStyleActivity;
import com.ralrizo.video.base.ui.anim.ViewAnimations;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.permission.PermissionUtils;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;
import com.ralrizo.video.upload.presenter.UploadListPresenter;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MyUpLoadListActivity extends ListStyleActivity implements UploadListView, EasyPermissions.PermissionCallbacks {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyUpLoadListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Latest page received. Its offset is the cursor for the next page.
     */
    private NiceVideoList videoList;
    private UploadListPresenter presenter;
    private static final String TAG = MyUpLoadListActivity.class.getSimpleName();

    @Override
    protected void initViews() {
        super.initViews();
        titleTv.setText(R.string.my_upload);
        titleRightBtn.setText(R.string.common_clear);
        // The clear button stays hidden, and its click handler does nothing.
        titleRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleRightClicked() {
    }

    @Override
    protected void onDeleteClicked() {
    }

    @Override
    protected void resetDeleteText() {
        // The presenter is created only here, so refresh, load-more and new-intent reloads depend
        // on this having run first.
        presenter = new UploadListPresenter(this);
        presenter.loadList();
    }

    @Override
    protected void onOpenVideoClicked() {
        ViewAnimations.pulseScale(openVideo).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The request waits for the animation to end, so the pulse finishes before the
                // permission dialog or the next screen appears.
                requestFileStoragePermission();
            }
        });
    }

    @Override
    protected void onRefreshData() {
        presenter.refresh();
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper scrollPositionHelper, int dx, int dy) {

    }

    @Override
    public void onScrolledToTop() {

    }

    // request code 6: file storage access for opening the local video list
    @AfterPermissionGranted(6)
    public void requestFileStoragePermission() {
        // When permission is missing, the request is made with code 6. Once it is granted,
        // EasyPermissions calls this method again through the annotation, and the check then
        // passes.
        if (PermissionUtils.hasFileStoragePermission())
            LocalVideoActivity.start(this);
        else
            EasyPermissions.requestPermissions(this, getString(R.string.apply_permission_start),
                    6, PermissionUtils.FILE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void showList(NiceVideoList videoList) {
        this.videoList = videoList;
        // A null list or an empty page adds nothing to the list.
        if (this.videoList != null && !ListUtils.isEmpty(this.videoList.getNewList())) {
            loadData(this.videoList.getNewList());
            selectHelper.loadComplete();
        }
        showEmptyView(R.layout.abnormal_page_video_upload_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void showRefreshList(NiceVideoList videoList) {
        this.videoList = videoList;
        // The adapter is emptied even when the reply is empty, so a refresh with no videos leaves
        // an empty list.
        if (adapter != null) {
            adapter.clear();
        }
        if (this.videoList != null && !ListUtils.isEmpty(this.videoList.getNewList())) {
            if (adapter != null) {
                adapter.addAll(this.videoList.getNewList());
                // A fresh first page re-enables paging that an earlier "-1" offset may have turned
                // off.
                selectHelper.setHasMore(true);
                selectHelper.loadComplete();
            }
        }
        showEmptyView(R.layout.abnormal_page_video_upload_no_result);
        onLoadMoreStateChanged(false);
    }

    @Override
    public void showRequestFailed() {
        showFailView(R.layout.abnormal_page_video_upload_request_fail);
    }

    @Override
    public void onLoadMorePage(int pageSize, int pageNumber) {
        if (videoList != null) {
            // An empty offset or "-1" marks the last page. For example, offset "20" requests the
            // next page from there, while "-1" stops further load-more requests.
            if (TextUtils.isEmpty(videoList.getOffset()) || videoList.getOffset().equals("-1")) {
                selectHelper.setHasMore(false);
            } else {
                presenter.loadMore(videoList.getOffset());
            }
        }
    }

    @Override
    public void onLoadMoreStateChanged(boolean loading) {
        if(selectHelper != null) {
            if(loading) {
                selectHelper.showLoading();
            } else {
                selectHelper.hideLoading();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results so EasyPermissions can call the callbacks below and the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // LocalVideoActivity is opened by the annotated requestFileStoragePermission once all are granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The presenter may still be null if resetDeleteText has not run.
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
