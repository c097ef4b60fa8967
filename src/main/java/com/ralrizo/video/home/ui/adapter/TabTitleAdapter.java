/*
 * Feeds a MagicIndicator CommonNavigator with one clipping title per tab and an invisible line
 * indicator, and links each title tap to the given ViewPager. setTabItems holds the tab list by
 * reference, and getCount and getTitleView read it whenever the navigator asks, so new items
 * appear the next time titles are requested.
 */
package com.ralrizo.video.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.view.ClipPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabTitleAdapter extends CommonNavigatorAdapter {

    private List<TabInfo.TabInfoItem> tabItems;
    private ViewPager viewPager;

    public TabTitleAdapter(ViewPager viewPager){
        this.viewPager= viewPager ;
    }

    public void setTabItems(List<TabInfo.TabInfoItem> items){
        this.tabItems = items ;
    }

    @Override
    public int getCount() {
        // When ListUtils reports the list empty the count is 0, so no title views are requested.
        return  ListUtils.isEmpty(tabItems)?0: tabItems.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position )  {
        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
        // An empty list or a null entry at this position gets an empty title instead of a name.
        if(!ListUtils.isEmpty(tabItems)&&tabItems.get(position)!=null){
            clipPagerTitleView.setText(
                    tabItems.get(position).name
            );
        }else{
            clipPagerTitleView.setText("");
        }
        clipPagerTitleView.setTextColor(ResourceUtil.getColor(R.color.black));
        clipPagerTitleView.setClipColor(ResourceUtil.getColor(R.color.theme_color));
        // 18sp is converted to pixels with the app's display metrics, so the text size follows the
        // user's font scale.
        clipPagerTitleView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, AppUtils.getDisplayMetrics()));
        int padding =DensityUtils.dp2px(AppUtils.getContext(), 15.0f) ;
        clipPagerTitleView.setPadding(padding, 0, padding, 0);
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position selects the page with smooth scrolling; a null pager makes
                // the tap do nothing.
                if(viewPager !=null) viewPager.setCurrentItem(position, true);
            }
        });
        return clipPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // A transparent color and zero line width and height mean the indicator draws nothing
        // visible; MODE_EXACTLY makes the line use that set width of 0.
        indicator.setColors(Color.TRANSPARENT);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(DensityUtils.dp2px(AppUtils.getContext(), 0f));
        indicator.setLineHeight(DensityUtils.dp2px(AppUtils.getContext(), 0f));
        indicator.setYOffset(DensityUtils.dp2px(AppUtils.getContext(), 9f));
        return indicator;
    }
}
