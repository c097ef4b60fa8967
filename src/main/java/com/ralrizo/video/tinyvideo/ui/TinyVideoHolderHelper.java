/*
 * Forwards calls from the list screen to the video holder whose view is the first child attached
 * to the RecyclerView's layout manager. Each forwarding method looks that holder up again through
 * findFirstHolder and does nothing when it gets null. Each public method makes a single holder
 * call, shown in its body, so read the body rather than the name. The only stored state is
 * currentHolder, which cacheHolder sets and detachHolder uses, so cacheHolder must run first for
 * detachHolder to have any effect.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;

import java.util.List;

public class TinyVideoHolderHelper {

    private TinyVideoViewHolder currentHolder;

    private RecyclerView recyclerView;

    private TinyVideoAdapter adapter;

    public TinyVideoHolderHelper(RecyclerView recyclerView, TinyVideoAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;

    }

    /**
     * 查找当前屏幕显示的第一个holder
     */
    public TinyVideoViewHolder findFirstHolder() {
        TinyVideoViewHolder holder = null;
        // Returns null before touching the layout manager when the adapter is missing or has no
        // items, or when no RecyclerView was given.
        if (adapter == null || ListUtils.isEmpty(adapter.getItems()) || recyclerView == null) {
            return null;
        }

        // Assumes a LinearLayoutManager and that every holder is a TinyVideoViewHolder; any other
        // type throws ClassCastException at the casts.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = layoutManager.getChildAt(0);

        // A non-empty adapter can still have no attached children, so null is possible here too.
        if (view == null) {
            holder = null;
        } else {
            holder = (TinyVideoViewHolder) recyclerView.getChildViewHolder(view);
        }
        return holder;
    }

    /**
     * @return 找到holder时返回true
     */
    public boolean tryResume() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return false;
        }
        holder.pauseVideo();
        return true;
    }

    public void seekTo(int userPresence) {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }
        holder.setCommentCount(userPresence);
    }

    public void pause() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }
        holder.refreshCommentCount();
    }

    public void stop() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }
        holder.bindAuthorInfo();
    }

    /**
     * Uses the holder stored by cacheHolder rather than the current first one, so it still reaches
     * a holder that has scrolled away since then.
     */
    public void detachHolder() {
        if (currentHolder != null) {
            currentHolder.releaseDanmu();
        }
    }

    public void release() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }

        holder.hideDanmu();
    }

    public void destroy() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }
        holder.showDanmu();
    }

    public void hide() {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }

        holder.stopDanmu();

    }

    /**
     * The list and the refresh flag are passed unchanged to loadDanmuList on the first holder.
     */
    public void updateList(List<InKeHolderModel> inKeHolderModelList, boolean isRefresh) {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder == null) {
            return;
        }

        holder.loadDanmuList(inKeHolderModelList, isRefresh);

    }

    public void updateState(boolean isFollow, String userid) {
        TinyVideoViewHolder holder = findFirstHolder();
        if (holder != null) {
            holder.onAuthorResult(isFollow, userid);
        }
    }

    /**
     * Stores null when no holder is found, which makes detachHolder do nothing.
     */
    public void cacheHolder() {
        currentHolder = findFirstHolder();
    }
}
