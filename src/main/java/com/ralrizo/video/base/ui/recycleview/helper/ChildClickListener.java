package com.ralrizo.video.base.ui.recycleview.helper;

import android.view.View;

/**
 * Click on a list row; position is the holder's layout position at click time.
 */
public interface ChildClickListener {

    void onChildClick(View view, BaseRecycleViewHolder holder, int position);
}
