/*
 * View holder for an ad slot among the related videos. Butter Knife binds expressAdContainer in
 * the constructor, and bindData leaves the holder unchanged.
 */
package com.ralrizo.video.video.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class VideoDetailRelatedVideoAd extends BaseRecycleViewHolder {
    @BindView(R.id.express_ad_container)
    FrameLayout expressAdContainer;
    private static final String TAG = VideoDetailRelatedVideoAd.class.getSimpleName();

    public VideoDetailRelatedVideoAd(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
