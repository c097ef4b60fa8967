/*
 * Adapter that shows every item as a TinyVideoViewHolder inflated from item_author_tiny_video and
 * ignores viewType. Item storage and binding come from InkeBaseRecyclerAdapter.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.content.Context;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class TinyVideoRecyclerAdapter extends InkeBaseRecyclerAdapter {

  public TinyVideoRecyclerAdapter(Context context) {
    super(context);
  }

  @Override public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the item view itself.
    return new TinyVideoViewHolder(
        inflater.inflate(R.layout.item_author_tiny_video, parent, false));
  }
}
