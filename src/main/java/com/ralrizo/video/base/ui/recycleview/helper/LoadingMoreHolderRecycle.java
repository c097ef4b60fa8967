/*
 * Footer holder for the loading-more row that shows a String payload as its subtitle.
 */
package com.ralrizo.video.base.ui.recycleview.helper;

import android.view.View;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {

    private TextView subtitleView;

    public LoadingMoreHolderRecycle(View itemView) {
        super(itemView);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bindData(Object data, int position) {
        // A null or non-String payload leaves the subtitle from the layout or the previous bind.
        if (data == null || !(data instanceof String)) {
            return;
        }
        subtitleView.setText((String) data);
    }
}
