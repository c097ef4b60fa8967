/*
 * Base holder for the adapters: subclasses fill in bindData, and setClickListener wires a click on
 * the whole item view to the listener along with the holder and its layout position. Clicks are
 * throttled through a static timestamp, so the 500 ms window is shared by every holder in the
 * process, not kept per item or per list.
 */
package com.ralrizo.video.base.ui.recycleview.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public abstract class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {

    private static final int CLICK_INTERVAL = 500;
    private int itemIndex;

    private ChildClickListener clickListener;
    /**
     * Static, so an accepted click on any item blocks clicks on all items for the next 500 ms.
     */
    private static long lastClickTime = 0;
    public BaseRecycleViewHolder(View itemView) {
        super(itemView);

    }
    public abstract void bindData(T data, int position);

    public Context getContext() {
        return itemView.getContext();
    }

    protected boolean isClickEnabled() {
        return true;
    }

    /*
    * 设置条目点击监听,间隔小于CLICK_INTERVAL毫秒的点击会被忽略
    * */
    public BaseRecycleViewHolder setClickListener(final ChildClickListener listener) {
        clickListener = listener;
        // A subclass returning false from isClickEnabled keeps the listener stored but gets no
        // view click handler.
        if (listener != null && isClickEnabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with the last accepted click at 1000 ms, a click at 1300 ms is
                    // logged and dropped, while one at 1500 ms is accepted.
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL) {
                        Log.w("BaseRecycleViewHolder", "click too quick!you must click after one seconds");
                    } else {
                        lastClickTime = System.currentTimeMillis();
                        listener.onChildClick(itemView, BaseRecycleViewHolder.this, getLayoutPosition());
                    }

                }
            });
        }
        return this;
    }

    protected View findView(int resid) {
        return itemView.findViewById(resid);
    }

}
