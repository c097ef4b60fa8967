/*
 * Binds a two-column grid cell with its like count, author portrait, cover image and liked state.
 * The cover is sized to half the screen width, with a height picked from three pixel steps. The
 * first six positions get a fixed height chosen by coverStyle, while later ones use the item's own
 * height clamped to the steps, so the top rows use only two heights.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.IntTriple;
import com.ralrizo.video.home.entity.NiceVideo;
import com.facebook.drawee.view.SimpleDraweeView;

public class PinterestItemProvider extends BaseItemProvider {

    /**
     * 180dp, 280dp and 380dp, converted to pixels once when the provider is created.
     */
    private IntTriple<Integer, Integer, Integer> coverHeightSteps = IntTriple.of(
            DensityUtils.dp2px(AppUtils.getContext(), 180f),
            DensityUtils.dp2px(AppUtils.getContext(), 280f),
            DensityUtils.dp2px(AppUtils.getContext(), 380f));
    /**
     * Half of this becomes each cover's width; it is read once and never refreshed.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(AppUtils.getContext());


    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindPinterestItem(helper,(NiceVideo)data,position);
    }

    @Override
    public int viewType() {
        // View type 0 is the key the adapter uses to pick this provider.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.pinterest_item;
    }

    /**
     * 双列布局的item定义
     */
    public void bindPinterestItem(BaseViewHolder holder,NiceVideo videoItem, final int position) {
        if (videoItem == null || holder == null) return;

        holder.setText(R.id.pinterest_item_like_cn_tv, NiceVideo.getWstr(videoItem.getLikecnt()));

        if (!TextUtils.isEmpty(videoItem.getAuthorPortrait())) {
            ((SimpleDraweeView) holder.getView(R.id.pinterest_item_author_head_portrait)).setImageURI(videoItem.getAuthorPortrait());
        } else {
            ((SimpleDraweeView) holder.getView(R.id.pinterest_item_author_head_portrait)).setImageURI((String) null);
            ViewCompat.setBackground(holder.getView(R.id.pinterest_item_author_head_portrait), ContextCompat.getDrawable(holder.getView(R.id.pinterest_item_author_head_portrait).getContext(), R.drawable.item_default_head));
        }

        // 视频封面
        SimpleDraweeView img_video_cover = (SimpleDraweeView) holder.getView(R.id.img_video_cover);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_video_cover.getLayoutParams();
        // For positions 0 through 5, coverStyle 1 gives the 180dp step and any other value gives
        // the 280dp step.
        if (position <= 5
                ) {
            if (videoItem.coverStyle == 1) {
                layoutParams.height = coverHeightSteps.first();
            } else {
                layoutParams.height = coverHeightSteps.second();
            }
        } else {
            // An empty height string leaves 0, which then clamps up to the smallest step.
            int height = 0;
            if (!TextUtils.isEmpty(videoItem.getHeight()))
                height = Integer.valueOf(videoItem.getHeight());
            // At density 3 the thresholds are 540, 840 and 1140px: a height of 300 becomes 540,
            // 700 stays 700, and 1200 becomes 840, the middle step rather than the top one.
            if (height <= coverHeightSteps.first())
                layoutParams.height = coverHeightSteps.first();
            else if (height >= coverHeightSteps.third())
                layoutParams.height = coverHeightSteps.second();
            else
                layoutParams.height = height;
        }
        // This is integer division: a 1081px screen gives 540px covers.
        layoutParams.width = screenWidth / 2;
        img_video_cover.setLayoutParams(layoutParams);
        img_video_cover.setImageURI(videoItem.getPic());
        // 根据赞 设置背景
        holder.getView(R.id.pinterest_item_like_iv).setSelected(videoItem.getThumbup());
        holder.getView(R.id.pinterest_item_like_cn_tv).setSelected(videoItem.getThumbup());




        // Three child ids are registered; the adapter's item-child click callback reports which
        // one was tapped.
        holder.addOnClickListener(R.id.pinterest_item_video_cover_bg_click)
                        .addOnClickListener(R.id.pinterest_item_video_content_rl)
                        .addOnClickListener(R.id.pinterest_item_author_head_portrait);

    }







}
