/*
 * Lets the user pick a local video from a grid and hands the pick on to the caller. onCreateView
 * binds the views, initViews builds the four-column grid and its adapter, and initData, which
 * depends on that adapter, starts the tip animation, attaches an empty list and requests storage
 * permission. Once permission is held, the presenter loads videos; it is built with this fragment
 * as its VideoSelectListener, so entries can reach the grid through onVideoSelected, which also
 * reveals the next button. Pressing next reads videoList at the adapter's selected position and
 * returns that entry.
 */
package com.ralrizo.video.shoot.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.SafeGridLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.other.GridSpacingItemDecoration;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.permission.PermissionUtils;
import com.ralrizo.video.shoot.adapter.LocalVideoAdapter;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.loader.LocalVideoPresenter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows local videos in a four-column grid and hands the chosen one back to the hosting activity
 * as its result; a screen that was started for no result opens the publish screen with it.
 */
public class LocalVideoFragment extends TtkBaseFragment implements VideoSelectListener,
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = LocalVideoFragment.class.getSimpleName();

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;

    private LocalVideoPresenter presenter;

    @BindView(R.id.local_video_recycleView)
    RecyclerView localVideoRecycleView;
    @BindView(R.id.local_video_search_tip)
    TextView localVideoSearchTip;

    /**
     * Set in onCreateView and used once in onDestroyView; a second unbind throws
     * IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * The list given to the adapter in initData; returnSelectedVideo indexes it with the adapter's
     * selected position, so both must describe the same entries.
     */
    private List<InKeHolderModel> videoList;
    private LocalVideoAdapter adapter;
    private SafeGridLayoutManager layoutManager;

    public static LocalVideoFragment newInstance() {
        return new LocalVideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video, container, false);
        // ButterKnife.bind creates LocalVideoFragment_ViewBinding, which fills the @BindView
        // fields and routes both title button clicks to onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initViews created the adapter.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initViews() {
        titleTv.setText(R.string.local_video_all);
        titleRightBtn.setText(R.string.common_next_step);

        // The span count of 4 must match the count given to GridSpacingItemDecoration below, or
        // the spacing is worked out for the wrong number of columns.
        layoutManager = new SafeGridLayoutManager(getActivity(), 4);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        localVideoRecycleView.setHasFixedSize(true);
        localVideoRecycleView.setNestedScrollingEnabled(false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        localVideoRecycleView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, true));
        localVideoRecycleView.setLayoutManager(layoutManager);
        adapter = new LocalVideoAdapter(getActivity());
        // RecyclerView rejects a change to stable ids once the adapter has observers, so this has
        // to run before initData attaches the adapter.
        adapter.setHasStableIds(true);
    }

    /**
     * After a 2000 ms delay, the grid and the tip slide up together by 34 dp over 500 ms, and the
     * tip is then hidden.
     */
    private void animateSearchTip() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(localVideoRecycleView, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 34.0F))
                .setDuration(500);
        ObjectAnimator tipAnimator = ObjectAnimator.ofFloat(localVideoSearchTip, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 34.0F))
                .setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        tipAnimator.setStartDelay(2000);
        animator.setStartDelay(2000);
        animatorSet.playTogether(tipAnimator, animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback can arrive after onDestroyView has unbound the views and set
                // this field to null.
                if (localVideoSearchTip != null) {
                    localVideoSearchTip.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected void initData() {
        animateSearchTip();
        videoList = new ArrayList<>();
        adapter.setData(videoList);
        localVideoRecycleView.setAdapter(adapter);
        presenter = new LocalVideoPresenter(this);
        // When permission is already held, loading starts at once; otherwise it is retried through
        // the annotated permission callback.
        requestFileStoragePermission();
    }

    @OnClick({R.id.title_back_btn, R.id.title_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                // activity is the hosting activity held by the base fragment.
                if (this.isActivityAvailable()) {
                    this.activity.finish();
                }
                break;
            case R.id.title_right_btn:
                returnSelectedVideo();
                break;
        }
    }

    private void returnSelectedVideo() {
        if (this.isActivityAvailable()) {
            // With no videos loaded, the press does nothing and the screen stays open.
            if (!ListUtils.isEmpty(videoList)) {
                // getSelectedPosition must lie in 0 to size minus 1 of videoList, or get throws
                // IndexOutOfBoundsException.
                InKeHolderModel holderModel = this.videoList.get(adapter.getSelectedPosition());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The entry's data must be Parcelable; the caller reads it back under
                // "local_video_key".
                bundle.putParcelable("local_video_key", (Parcelable) holderModel.getData());
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                // getCallingActivity is null when the activity was started without asking for a
                // result, so nobody reads the result; the publish screen is opened instead.
                if (activity.getCallingActivity() == null) {
                    presenter.openPublish(activity, (LocalVideoInfo) holderModel.getData());
                }
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * EasyPermissions calls this method again when request code 2 is granted, so the second pass
     * takes the loading branch; the code must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(2)
    public void requestFileStoragePermission() {
        if (PermissionUtils.hasStoragePermission()) {
            loadLocalVideos();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.apply_permission_start),
                    2, PermissionUtils.STORAGE_PERMISSIONS);
        }
    }

    private void loadLocalVideos() {
        presenter.loadLocalVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so EasyPermissions can call the annotated method and the
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {

    }

    /**
     * Denial leaves the grid showing the empty list.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

    }

    /**
     * Each call appends one entry; the first one shows the next button, and later calls leave it
     * visible.
     */
    @Override
    public void onVideoSelected(InKeHolderModel data) {
        // The null checks cover a call that arrives before initViews or after the views are
        // unbound.
        if (adapter != null) {
            adapter.add(data);
            if (titleRightBtn != null && titleRightBtn.getVisibility() == View.GONE) {
                titleRightBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
