/*
 * Keeps a mutable list of items and turns each edit of it into the matching RecyclerView change
 * notification. Holders are made in createHolder: the two reserved view types LOADMORE and NOMORE
 * get built-in footer holders inflated from shared layouts, and every other type goes to the
 * subclass's createItemViewHolder. The current click listener is attached to each holder as it is
 * created, so setOnItemClick must be called before holders exist; holders made earlier keep what
 * they had. notifyListSizeChanged refreshes everything and reports the new count to an optional
 * listener.
 */
package com.ralrizo.video.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.base.ui.R;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.ui.recycleview.helper.NoMoreHolderRecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<FT> extends RecyclerView.Adapter {
    protected List<FT> data = new ArrayList<>();
    protected LayoutInflater inflater;
    protected ChildClickListener onItemClickListener;
    protected OnListSizeChangedListener listSizeListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    public ChildClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClick(ChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list is used as is, with no notification, so later edits to it by the caller
     * change the adapter's content silently; getItemCount and getItem cope with null but the edit
     * methods do not.
     */
    public void setData(List<FT> list) {
        data = list;
    }


    public List<FT> getData() {
        return data;
    }


    /**
     * Appends at the end, for example 5 existing items plus 3 new ones reports the inserted range
     * starting at 5 with length 3.
     */
    public void addAll(List<FT> list) {
        int count = data.size();
        data.addAll(count, list);
        notifyItemRangeInserted(count, list.size());
    }


    /**
     * count is the insertion index, not a size, and must lie between 0 and the current size.
     */
    public void insertAll(List<FT> list, int count) {
        data.addAll(count, list);
        notifyItemRangeInserted(count, list.size());
    }

    public void add(FT entity) {
        int count = data.size();
        data.add(entity);
        notifyItemRangeInserted(count, 1);
    }

    public void insert(FT entity, int position) {
        data.add(position, entity);
        notifyItemInserted(position);
    }


    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clear, this reports a removed range so the RecyclerView can animate it; the size must
     * be read before clearing, since it is 0 afterwards.
     */
    public void removeAllAnimated() {
        if (data != null) {
            int count = data.size();
            data.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        if (viewType == InKeHolderModel.LOADMORE) {
            View view = inflater.inflate(R.layout.common_loading_more, parent, false);
            holder = new LoadingMoreHolderRecycle(view);
        } else if (viewType == InKeHolderModel.NOMORE) {
            View view = inflater.inflate(R.layout.common_no_more, parent, false);
            holder = new NoMoreHolderRecycle(view);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        // Without a listener the holder gets no click handler at all.
        if (onItemClickListener != null) {
            holder.setClickListener(onItemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    protected FT getItem(int position) {
        // Out-of-range positions give null instead of throwing, for example position 3 in a list
        // of 3.
        return data == null || data.size() == 0 || position < 0 || position > data.size() - 1 ? null : data.get(position);
    }


    /**
     * Ids follow positions, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnListSizeChangedListener(OnListSizeChangedListener onListSizeChangedListener) {
        this.listSizeListener = onListSizeChangedListener;
    }

    /**
     * 刷新全部数据并通知列表大小的监听者
     */
    public void notifyListSizeChanged() {
        super.notifyDataSetChanged();
        if (listSizeListener != null) {
            listSizeListener.onListSizeChanged(getItemCount());
        }
    }

    public interface OnListSizeChangedListener {
        void onListSizeChanged(int size);

    }
}
