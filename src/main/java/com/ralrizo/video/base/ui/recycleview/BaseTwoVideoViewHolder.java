/*
 * Forces each item view to full width and to a height derived from the screen width, giving every
 * cell the same proportion; bindData does nothing here.
 */
package com.ralrizo.video.base.ui.recycleview;

import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class BaseTwoVideoViewHolder extends BaseRecycleViewHolder {
    protected int itemWidth = DensityUtils.getScreenWidth(getContext());
    protected int itemHeight;
    protected static final float ASPECT_RATIO = 1.613f;

    public BaseTwoVideoViewHolder(View itemView) {
        super(itemView);

        if (itemView != null) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // The height is half of the screen width times 1.613. For example, 1080px gives
                // (1080 * 1.613) / 2 = 871.02, truncated to 871.
                this.itemHeight = (int) ((itemWidth * ASPECT_RATIO) / 2);

                lp.height = itemHeight;
                itemView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
