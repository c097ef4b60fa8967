/*
 * Adapts the base adapter to lists of InKeHolderModel wrappers: each wrapper's type chooses the
 * view type and so the holder, and its payload is handed to that holder's bindData.
 */
package com.ralrizo.video.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.List;

public abstract class InkeBaseRecyclerAdapter extends  BaseRecyclerAdapter<InKeHolderModel> {
    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<InKeHolderModel> list = getData();
        // Positions past the end bind nothing.
        if (list == null || list.size() == 0 || position > list.size() - 1) {
            return;
        }
        InKeHolderModel model = list.get(position);
        // A null entry leaves the recycled holder showing its previous content.
        if (model != null) {
            holder.bindData(model.getData(), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        List<InKeHolderModel> list = getData();
        // Out-of-range positions and null entries fall back to ITEM_CONTENT, so the subclass
        // builds a regular content holder for them.
        if (list == null || list.size() == 0 || position > list.size() - 1) {
            return InKeHolderModel.ITEM_CONTENT;
        }
        InKeHolderModel model = list.get(position);
        int viewType = model == null ? InKeHolderModel.ITEM_CONTENT :model.getType();
        return viewType;
    }

    @Override
    public int getItemCount() {
        int size = getData().size();
        return getData() == null ? 0 : getData().size();
    }
}
