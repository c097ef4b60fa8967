/*
 * Lists an author's videos in a RecyclerView and acts as a DataSharer that other code reaches
 * through DataShareManager by this fragment's hash-code tag. provideData hands out the videos from
 * a chosen one onward. onDataShared loads more once one of the last videos is shared.
 * onDataUpdated scrolls to the matching row and activates it. Result callbacks from the presenter
 * report a position to the parent fragment's PositionCallback, which onAttach stores.
 */
package com.ralrizo.video.author.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.home.presenter.TagVideoPresenter;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.DataSharer;
import com.ralrizo.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.api.AuthorPagePlayer;

import java.util.ArrayList;
import java.util.List;

public class AuthorFragment extends AuthorBaseHomeFragment implements DataSharer, VideoItemDataView {
    private static final String DEFAULT_TYPE = "1";
    /**
     * The same object as adapter, kept with its concrete type so selectedIndex can be read and
     * reset without casts.
     */
    VideoRecyclerAdapter videoAdapter;
    /**
     * Set in onAttach only when the parent fragment implements PositionCallback.
     */
    AuthorFragment.PositionCallback callback;

    public AuthorFragment() {
    }

    public static AuthorFragment newInstance(String userId, String tinyVid, Author author) {
        AuthorFragment authorFragment = new AuthorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("tinyVid", tinyVid);
        bundle.putSerializable("author_info", author);
        authorFragment.setArguments(bundle);
        String tag = String.valueOf(authorFragment.hashCode());
        DataShareManager.getInstance().registerDataSharer(tag, authorFragment);
        return authorFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag formula as newInstance, so the registration made there is the one
        // removed.
        DataShareManager.getInstance().unregisterDataSharer(String.valueOf(this.hashCode()));
    }

    @Override
    public void onDataShared(String vid) {
        // The first pass keeps only rows that hold a NiceVideo, so the index j below counts videos
        // and skips every other kind of row.
        List<InKeHolderModel> tempData = AuthorFragment.this.adapter.getData();
        List<InKeHolderModel> simList = new ArrayList();

        int j;
        for (j = 0; j < tempData.size(); ++j) {
            InKeHolderModel rt = (InKeHolderModel) tempData.get(j);
            if (rt.getData() instanceof NiceVideo) {
                simList.add(rt);
            }
        }

        // load more once one of the last items is shared
        for (j = 0; j < simList.size(); ++j) {
            InKeHolderModel rt = (InKeHolderModel) simList.get(j);
            if (rt.getData() instanceof NiceVideo && ((NiceVideo) rt.getData()).getVid().equals(vid)) {
                // j > size - 3 selects the last two videos. With 10 videos, sharing index 8 or 9
                // calls loadData, while index 7 does not.
                if (j > simList.size() - 3) {
                    loadData();
                }
            }
        }

    }

    @Override
    public List<InKeHolderModel> provideData(String vid) {
        List<InKeHolderModel> tempData = AuthorFragment.this.adapter.getData();
        List<InKeHolderModel> simList = new ArrayList();

        int j;
        for (j = 0; j < tempData.size(); ++j) {
            // Every video is reset to media status 1, not first, and last position 0 before the
            // requested one is marked, so no earlier selection remains.
            InKeHolderModel simList1 = (InKeHolderModel) tempData.get(j);
            if (simList1.getData() instanceof NiceVideo) {
                NiceVideo niceVideo = (NiceVideo) simList1.getData();
                niceVideo.setMediaStatus(1);
                niceVideo.setFristItem(false);
                niceVideo.setLastPosition(0);
                simList.add(simList1);
            }
        }

        for (j = 0; j < simList.size(); ++j) {
            InKeHolderModel rt = (InKeHolderModel) simList.get(j);
            if (((NiceVideo) rt.getData()).getVid().equals(vid)) {
                // subList is a view backed by simList that starts at the matched video. With
                // videos A, B, C, D and the vid of C, the result is C, D.
                List rt1 = simList.subList(j, simList.size());
                if (rt1.size() > 0) {
                    InKeHolderModel inKeHolderModel1 = (InKeHolderModel) rt1.get(0);
                    NiceVideo simList2 = (NiceVideo) inKeHolderModel1.getData();
                    // Only the head of the returned list gets media status 0 and the first-item
                    // flag.
                    simList2.setMediaStatus(0);
                    simList2.setFristItem(true);
                }

                return rt1;
            }
        }

        // Returned when no video in the adapter has this vid.
        return null;
    }

    @Override
    public void onDataUpdated(String vid) {
        List<InKeHolderModel> tempData = AuthorFragment.this.adapter.getData();

        for (int position = 0; position < tempData.size(); ++position) {
            InKeHolderModel wo = (InKeHolderModel) tempData.get(position);
            if (wo.getData() instanceof NiceVideo && ((NiceVideo) wo.getData()).getVid().equals(vid)) {
                ((SafeLinearLayoutManager) AuthorFragment.this.layoutManager).scrollToPositionWithOffset(position, DensityUtils.dpToPx(AuthorFragment.this.getContext(), 200.0F));
                this.highlightItem(position);
                return;
            }
        }

    }

    private void highlightItem(final int position) {
        // new Handler() posts to the calling thread's looper. The 200 ms delay lets the scroll lay
        // out rows before a child is looked up.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int first = ((SafeLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                Log.e("scrolldebug", String.valueOf(position - first));
                // getChildAt takes an index among the laid-out children, so the first visible
                // position is subtracted. Position 12 with first visible 10 gives child 2.
                View view = layoutManager.getChildAt(position - first);
                // view is null when no row is laid out at that index, and then nothing is
                // activated.
                if (view != null) {
                    PlayableViewHolder holder = (PlayableViewHolder) recyclerView.getChildViewHolder(view);
                    holder.activate();
                    // The activated holder becomes PlaybackManager's controller.
                    PlaybackManager.getInstance().setController(holder);
                }
            }
        }, 200L);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = this.getParentFragment();
        if (fragment != null && fragment instanceof AuthorFragment.PositionCallback) {
            this.callback = (AuthorFragment.PositionCallback) fragment;
        }

    }

    @Override
    protected void setupHeader() {
        // The presenter shares this fragment's items list and uses type "1", the same value as
        // DEFAULT_TYPE.
        this.presenter = new TagVideoPresenter(this, this.items, "1");
    }

    @Override
    public void setVideosResult(boolean rt, ArrayList<InKeHolderModel> data, String and) {
        super.setVideosResult(rt, data, and);
        // Each result batch is pushed to DataShareManager under this fragment's tag.
        DataShareManager.getInstance().pushDataToActivity(String.valueOf(this.hashCode()), data);
        // An empty direction string maps to 0; any other value is parsed as an integer, so "2"
        // reports position 2.
        int dirType = TextUtils.isEmpty(and) ? 0 : Integer.valueOf(and).intValue();
        this.callback.onPosition(dirType);
    }

    @Override
    public void setVideos(ArrayList<InKeHolderModel> data, boolean refresh) {
        super.setVideos(data, refresh);
        // This path always reports position 0.
        this.callback.onPosition(0);
    }

    @Override
    public void setVideosWithMessage(ArrayList<InKeHolderModel> data, boolean refresh, String dirType) {
        super.setVideosWithMessage(data, refresh, dirType);
        int dirType2 = TextUtils.isEmpty(dirType) ? 0 : Integer.valueOf(dirType).intValue();
        this.callback.onPosition(dirType2);
    }

    @Override
    protected void setupAdapter() {
        this.items = new ArrayList();
        this.adapter = new VideoRecyclerAdapter(this.getActivity(), this.recyclerView);
        ((VideoRecyclerAdapter) this.adapter).setPageSource(String.valueOf(this.hashCode()));
        this.videoAdapter = (VideoRecyclerAdapter) this.adapter;
        // Stable ids let RecyclerView keep row identity across data changes.
        this.adapter.setHasStableIds(true);
        this.adapter.setData(this.items);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void setupLayoutManager() {
        this.layoutManager = new SafeLinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // -1 means no row is selected, and onScrollChanged then does nothing.
        this.videoAdapter.selectedIndex = -1;
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper helper, int dx, int dy) {
        int first = helper.findFirstVisiblePosition();
        int last = helper.findLastVisiblePosition();
        int selectedIndex = this.videoAdapter.selectedIndex;
        // stop playback once the selected item has scrolled out of view
        if ((first > selectedIndex || last < selectedIndex) && selectedIndex > -1) {
            PlaybackManager.getInstance().reset(false);
            // After the shared PlaybackManager is reset, the author-page player is stopped only if
            // it reports that it is playing.
            if (AuthorPagePlayer.getInstance().isPlaying()) {
                AuthorPagePlayer.getInstance().stopAndCancelRequests();
            }

            this.videoAdapter.selectedIndex = -1;
        }
    }

    /**
     * Implemented by the parent fragment to receive the position reported after each load.
     */
    public interface PositionCallback {
        void onPosition(int position);
    }
}
