/*
 * Shows one author's short videos in a three-column grid and opens the player when a cell is
 * tapped. The base fragment drives the setup hooks: setupAdapter builds the items list and
 * adapter, setupLayoutManager adds the grid and its spacing, and setupHeader gives a
 * TagVideoPresenter that same items list. The three result callbacks pass to the base class and
 * then report a video count to the parent fragment, which is captured in onAttach. A tap copies
 * every loaded NiceVideo, stamped with the author's nick and portrait, into a VideoFeedParam for
 * PlayShortVideoActivity.
 */
package com.ralrizo.video.author.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralrizo.video.base.ui.recycleview.SafeGridLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.presenter.TagVideoPresenter;
import com.ralrizo.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.ralrizo.video.home.ui.videoItem.TinyVideoRecyclerAdapter;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.entity.VideoFeedParam;
import com.ralrizo.video.video.ui.PlayShortVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class AuthorTinyVideoFragment extends AuthorBaseHomeFragment implements ChildClickListener {

    /**
     * Passed as the feed type to the TagVideoPresenter built in setupHeader.
     */
    private static final String feedType = "4";
    /**
     * Set in onAttach only when the parent fragment implements VideoCountListener, and used by
     * every result callback below.
     */
    VideoCountListener countListener;

    /**
     * Puts the user id, video id and serialized author into the arguments bundle under the keys
     * "user_id", "tinyVid" and "author_info".
     */
    public static AuthorTinyVideoFragment newInstance(String uid, String tinyVid, Author author) {
        AuthorTinyVideoFragment fragment = new AuthorTinyVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", uid);
        bundle.putString("tinyVid", tinyVid);
        bundle.putSerializable("author_info", author);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Only the direct parent fragment is checked, so a listener further up the fragment tree,
        // or on the activity, is not found.
        Fragment parent = getParentFragment();
        if (null != parent && parent instanceof VideoCountListener) {
            countListener = (VideoCountListener) parent;
        }
    }

    /**
     * The total arrives as a string: "12" reports 12, and null or "" reports 0.
     */
    @Override
    public void setVideosResult(boolean hasmore, ArrayList<InKeHolderModel> list, String total) {
        super.setVideosResult(hasmore, list, total);
        countListener.onCountChanged(TextUtils.isEmpty(total) ? 0 : Integer.valueOf(total));
    }

    @Override
    public void setVideos(ArrayList<InKeHolderModel> list, boolean hasMore) {
        super.setVideos(list, hasMore);
        // This path has no total, so it always reports 0 whatever the list size.
        countListener.onCountChanged(0);
    }

    @Override
    public void setVideosWithMessage(ArrayList<InKeHolderModel> list, boolean hasMore, String count) {
        super.setVideosWithMessage(list, hasMore, count);
        countListener.onCountChanged(TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count));
    }

    @Override
    protected void setupAdapter() {
        items = new ArrayList<>();
        adapter = new TinyVideoRecyclerAdapter(getActivity());
        adapter.setOnItemClick(this);
        // Stable ids let the grid keep each cell matched to its item when the data changes.
        adapter.setHasStableIds(true);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupLayoutManager() {
        // The three columns here must match the modulo 3 in GridDividerItemDecoration, which picks
        // the column from the adapter position.
        layoutManager = new SafeGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration());
    }

    @Override
    protected void setupHeader() {
        // The presenter gets the same items list that setupAdapter gave the adapter, so both work
        // on one list.
        presenter = new TagVideoPresenter(this, items, feedType);
    }

    @Override
    public void onChildClick(View view, BaseRecycleViewHolder holder, int position) {
        // A repeated tap on the same view is dropped, so the player is not started twice.
        if (Throttle.isDuplicate(view)) {
            return;
        }
        if (null == adapter || ListUtils.isEmpty(adapter.getData()) || presenter == null) {
            return;
        }

        VideoFeedParam feedParam = new VideoFeedParam();
        NiceVideoList niceVideoList = new NiceVideoList();
        // The presenter's current offset goes out with the list.
        niceVideoList.setOffset(presenter.getOffset());
        feedParam.authorId = userId;
        List<NiceVideo> innerList = new ArrayList<>();
        // Entries that are null or hold anything other than a NiceVideo are skipped.
        for (InKeHolderModel model : adapter.getData()) {
            if (null == model || null == model.getData() || !(model.getData() instanceof NiceVideo)) {
                continue;
            }
            NiceVideo temp = (NiceVideo) model.getData();
            // These setters change the NiceVideo objects held by the adapter, so the author fields
            // stay set on the grid's own data.
            temp.setAuthorNick(author.getNick());
            temp.setAuthorPortrait(author.getPortrait());
            innerList.add(temp);
        }
        feedParam.from = AuthorTinyVideoFragment.this.getClass().getSimpleName();
        // curposition is the tapped adapter position.
        feedParam.curposition = position;
        niceVideoList.setList(innerList);
        feedParam.niceVideoList = niceVideoList;
        // The view's context is cast to Activity, so the grid must sit in an Activity context.
        PlayShortVideoActivity.startWithTransition((Activity) view.getContext(), view, feedParam);
    }

    public interface VideoCountListener {
        void onCountChanged(int size);
    }

    /**
     * Spaces grid cells by column: the left column gets 2 on the right, the middle gets 2 on both
     * sides, the right column gets 2 on the left, and every cell gets 4 below. This gives 4
     * between neighbouring columns. For example, position 7 gives 7 % 3 = 1, the middle column.
     */
    public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView rv, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, rv, state);
            // getChildAdapterPosition returns -1 for a view with no position, and -1 % 3 is -1,
            // which matches no case, so that view gets no offset.
            int owe = rv.getChildAdapterPosition(view) % 3;
            switch (owe) {
                case 0:
                    outRect.right = 2;
                    outRect.bottom = 4;
                    break;
                case 1:
                    outRect.right = 2;
                    outRect.left = 2;
                    outRect.bottom = 4;
                    break;
                case 2:
                    outRect.left = 2;
                    outRect.bottom = 4;
                    break;

            }
        }
    }

}
