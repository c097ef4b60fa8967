/*
 * Supplies the short-video list with item views: each row is a TinyVideoViewHolder inflated from
 * item_tiny_video, built with the hosting fragment and tagged with the current source string.
 * Binding is left to the base adapter's bindItem, and getData returns the base adapter's list cast
 * to ArrayList.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;
import java.util.List;

public class TinyVideoAdapter extends InkeBaseRecyclerAdapter {

    String                          source;
    Fragment fragment;

    public TinyVideoAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup viewGroup, int layoutId) {
        // The source is read only here, when a holder is created, so setSource must run before the
        // RecyclerView asks for holders; holders created earlier keep the tag they got, which is
        // null if setSource was never called.
        TinyVideoViewHolder holder = new TinyVideoViewHolder(inflater.inflate(R.layout.item_tiny_video, viewGroup, false),fragment);
        holder.setPageTag(source);
        return holder;
    }

    @Override public void bindItem(BaseRecycleViewHolder holder, int position) {
        super.bindItem(holder, position);
    }

    public ArrayList<InKeHolderModel> getItems(){
        // The cast needs the base adapter's list to be an ArrayList of InKeHolderModel; any other
        // List type fails here with a ClassCastException.
        return (ArrayList<InKeHolderModel>) super.getData();
    }

    public int selectedPosition=-1;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because every holder this adapter hands out comes from
        // createItemViewHolder, which returns a BaseRecycleViewHolder.
        bindItem((BaseRecycleViewHolder) holder,position);
    }

    @Override public List getData() {
        // This routes through getItems, which calls super.getData(), so the override does not
        // call itself in a loop.
        return getItems();
    }

}
