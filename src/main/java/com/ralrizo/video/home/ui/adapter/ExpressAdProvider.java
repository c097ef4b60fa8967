/*
 * Gives the multi-type feed adapter view type 4 and the item_express_ad layout for express ad
 * rows, and sends each bound item, cast to NiceVideo, to bindExpressAd.
 */
package com.ralrizo.video.home.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.IntPair;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.videoItem.GdtTemplateHoldView;

public class ExpressAdProvider extends BaseItemProvider {

    private static final String TAG = GdtTemplateHoldView.class.getSimpleName();

    /**
     * Two pixel heights, 180dp and 280dp, converted once from the application context when the
     * provider is created.
     */
    private IntPair<Integer, Integer> coverHeightBounds = IntPair.of(
            DensityUtils.dp2px(AppUtils.getContext(), 180f),
            DensityUtils.dp2px(AppUtils.getContext(), 280f));
    /**
     * Screen width in pixels, read once at construction, so later size changes are not picked up.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(AppUtils.getContext());

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindExpressAd(helper,(NiceVideo)data,position);
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_express_ad;
    }

    public void bindExpressAd(BaseViewHolder holder,NiceVideo videoItem,int postion){

        // A null item, null item data or null holder ends binding before any view is touched.
        if(videoItem==null||videoItem.getData()==null||holder==null){
            return;
        }





    }
}
