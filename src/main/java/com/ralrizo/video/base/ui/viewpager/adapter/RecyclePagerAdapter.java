/*
 * Adapts ViewPager's object-based paging to a holder pattern in which pages are ViewHolders kept
 * in a pool per view type. instantiateItem reuses a pooled holder of the position's type or
 * creates one, then binds it and adds its view. destroyItem removes the view and returns the
 * holder to its type's pool. Every created holder is also kept in allHolders, so getItemPosition
 * and the notify methods can find live pages and rebind them in place instead of rebuilding them.
 */
package com.ralrizo.video.base.ui.viewpager.adapter;

import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 按视图类型回收复用ViewHolder的适配器
 *
 * @param <VH>
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.ViewHolder> extends PagerAdapter {

    public abstract int getItemCount();

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // ViewPager is handed the holder, so a view matches when it is that holder's root.
        return view == (((ViewHolder) object).itemView);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        VH vh;
        int viewType = getItemViewType(position);

        ArrayList<VH> recycles = recycledHolders.get(viewType);

        // The first pooled holder of this type is taken; only a missing or empty pool leads to a
        // new one.
        if (recycles != null && recycles.size() > 0) {
            vh = recycles.remove(0);
            vh.position = -1;
        } else {
            vh = createViewHolder(container, viewType);
        }
        bindViewHolder(vh, position);
        // The view is attached here, so onCreateViewHolder has to return a view without a parent.
        container.addView(vh.itemView);
        return vh;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        VH vh = (VH) object;
        container.removeView(vh.itemView);
        vh.recycled = true;
        // The recycled flag keeps a pooled holder out of the rebind loops in the notify methods.
        vh.position = -2;
        // The pool is chosen from the type of the position being destroyed, so getItemViewType
        // should still give the type the page was created with.
        int viewType = getItemViewType(position);
        // The default list is stored by put below, so the first destroyed holder of a type creates
        // its pool.
        ArrayList<VH> recycles = recycledHolders.get(viewType, new ArrayList<VH>());
        recycles.add(vh);
        recycledHolders.put(viewType, recycles);
        onViewRecycled(vh);
    }

    @Override
    @Deprecated
    public final Object instantiateItem(View collection, int position) {
        // Assumes the collection is a ViewPager and forwards to the ViewGroup overload.
        return instantiateItem((ViewPager) collection, position);
    }

    @Override
    @Deprecated
    public final void destroyItem(View collection, int position, Object view) {
        destroyItem((ViewPager) collection, position, view);
    }

    /**
     * Holders this adapter did not create report POSITION_UNCHANGED. A holder past the last
     * index gets POSITION_NONE: with 5 items, positions 5 and up make ViewPager rebuild the page.
     */
    @Override
    public final int getItemPosition(Object object) {
        int position = PagerAdapter.POSITION_UNCHANGED;
        if (object != null) {
            VH vh = (VH) object;
            if (allHolders.contains(vh)) {
                position = vh.position;
                if (position >= getItemCount()) {
                    position = PagerAdapter.POSITION_NONE;
                }
            }
        }
        return position;
    }

    public final VH createViewHolder(ViewGroup parent, int viewType) {
        VH vh = onCreateViewHolder(parent, viewType);
        // Nothing here removes entries, so every created holder stays listed for the adapter's
        // lifetime.
        allHolders.add(vh);
        return vh;
    }

    public final void bindViewHolder(VH holder, int position) {
        holder.position = position;
        holder.itemView.setId(position);
        holder.recycled = false;
        onBindViewHolder(holder, position);
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Create a new view for a item view type.
     * 当有新视图加载， 则调用此方法创建一个{@link RecyclePagerAdapter.ViewHolder}实例。
     * 且{@link ViewHolder#getView()}视图未附加至{@link ViewPager}*
     *
     * @param container
     * @param viewType
     * @return
     */
    public abstract VH onCreateViewHolder(ViewGroup container, int viewType);

    /**
     * Bind data to a view holder.
     * 现有视图被重用， 则调用此方法绑定相关数据
     *
     * @param holder
     * @param position
     */
    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * Called when the view recycled.
     *
     * @param holder
     */
    public void onViewRecycled(VH holder) {
    }

    private ArrayList<VH> allHolders = new ArrayList<VH>();
    private SparseArray<ArrayList<VH>> recycledHolders = new SparseArray<ArrayList<VH>>();

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (VH holder : allHolders) {
            // Attached holders are rebound in place; one whose position is now past the end, say 6
            // after the count drops to 5, is skipped and replaced through POSITION_NONE.
            if (!holder.recycled && holder.position < getItemCount()) {
                onBindViewHolder(holder, holder.position);
            }
        }
    }

    public final void notifyItemChanged(int position) {
        for (VH holder : allHolders) {
            if (!holder.recycled && holder.position == position) {
                onBindViewHolder(holder, holder.position);
                break;
            }
        }
    }


    /**
     * The {@link RecyclePagerAdapter} view holder implement.
     */
    public abstract static class ViewHolder {
        public final View itemView;

        int position = -1;
        boolean recycled = false;

        public ViewHolder(View rootView) {
            itemView = rootView;
        }

        /**
         * Get the root view of the item view.
         *
         * @return
         */
        public View getView() {
            return itemView;
        }
    }

    /**
     * Pooled holders are detached from the pager, so the change is delivered to their views
     * directly.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ArrayList<VH> reuseHolders;
        for (int i = 0, vTSize = recycledHolders.size(); i < vTSize; i++) {
            reuseHolders = recycledHolders.valueAt(i);
            if (null == reuseHolders || reuseHolders.isEmpty()) {
                continue;
            }
            for (VH holder : reuseHolders) {
                if (null == holder || null == holder.itemView) {
                    continue;
                }
                holder.itemView.dispatchConfigurationChanged(newConfig);
            }
        }
    }
}
