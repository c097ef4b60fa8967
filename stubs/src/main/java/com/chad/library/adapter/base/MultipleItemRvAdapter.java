/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base), not served by
 * any registry here: a small working replacement on the support RecyclerView. An adapter whose
 * rows are inflated and bound by the item provider registered for each item's view type.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> itemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Call from the subclass constructor: registers the item providers. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        itemProviders = mProviderDelegate.getItemProviders();
    }

    /** The view type of an item; a provider with that viewType() must be registered. */
    protected abstract int getViewType(T t);

    /** Registers the providers through mProviderDelegate.registerProvider. */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = itemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider registered for view type " + viewType);
        }
        provider.mContext = parent.getContext();
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider provider = itemProviders.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.convert(helper, item, helper.getLayoutPosition());
    }
}
