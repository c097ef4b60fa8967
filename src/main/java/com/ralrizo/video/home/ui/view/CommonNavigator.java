/*
 * Builds the strip on each adapter change or attach: a HorizontalScrollView holding a FrameLayout
 * in which the indicator container lies under the title row. After each layout it measures every
 * title into positionDataList, hands that list to the indicator and, once per rebuild, jumps the
 * scroll to the selected title. Pager callbacks arrive through onPageScrolled, onPageSelected and
 * onPageScrollStateChanged; each is passed to the indicator and turned into enter, leave, select
 * and deselect calls on the titles. Scrolling uses positions from the last layout, so a scroll
 * asked for before the first layout does nothing.
 */
package com.ralrizo.video.home.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip for a MagicIndicator: a horizontally scrolling row of the adapter's title views with
 * its indicator drawn behind them. The selected title is scrolled into the middle. With skim-over
 * on, every title a swipe passes over is told how far it is entered or left; otherwise only the
 * two neighbouring titles are.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    /**
     * Read on every onPageScrolled call, so a change takes effect with the next scroll event and
     * needs no rebuild.
     */
    private boolean skimOver;
    /** The strip still has to be scrolled to the selected title once it is laid out. */
    private boolean scrollPending = true;
    /**
     * Kept across rebuilds and clamped when the adapter gets fewer titles.
     */
    private int selectedIndex = 0;
    /**
     * Sum of position and offset from the previous scroll event, compared with the new one to find
     * the swipe direction; starts at 0.
     */
    private float lastPositionOffsetSum;
    /**
     * Bounds of each title child, in child order, refilled on every layout and empty until the
     * first.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();

    /**
     * Registered on the current adapter so a data change rebuilds the titles; invalidation is
     * ignored.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again returns early, so it neither rebuilds nor registers the
        // observer twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistered so later changes of the old adapter no longer rebuild this strip.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs with a null adapter too, leaving an empty scroll view and no titles.
        init();
    }

    private void init() {
        // Drops the whole view tree, so titles and indicator made by an earlier call are replaced.
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // Stretches the content to the strip's width when the titles are narrower than it.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new LinearLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Added before the titles, so the indicator is drawn below them; it matches the content's
        // width so it can reach every title.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // A title that is not a View is not added, so the child count can be lower than the
            // adapter's count.
            if (titleView instanceof View) {
                titleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Example: selectedIndex 5 with a new count of 3 becomes 2; with count 0 it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = count > 0 ? count - 1 : 0;
        }
        // Applied at once, before layout, since it needs only the title views.
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Runs after super has placed the titles, so the bounds match their current widths.
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // Only the first layout with titles after a rebuild jumps, without animation; later
        // layouts keep the user's scroll.
        if (scrollPending && !positionDataList.isEmpty()) {
            scrollPending = false;
            scrollToSelected(false);
        }
    }

    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that can measure their content give inner bounds; any other view uses its
            // full bounds for both.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
    }

    private IPagerTitleView titleAt(int index) {
        // Null when the strip is destroyed, the index has no child, or the child is not a title.
        View v = titleContainer == null ? null : titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void updateSelection() {
        int count = titleContainer.getChildCount();
        // Each title gets its final state with a fraction of 1.0: the selected one entered, all
        // others left.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == selectedIndex) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1.0f, false);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1.0f, false);
            }
        }
    }

    private void scrollToSelected(boolean smooth) {
        // Before the first layout the list is empty, so this returns without scrolling.
        if (scrollView == null || selectedIndex >= positionDataList.size()) {
            return;
        }
        PositionData data = positionDataList.get(selectedIndex);
        // Centres the title: a title spanning 300 to 500 in a 400-wide navigator gives 400 - 200 =
        // 200; HorizontalScrollView keeps targets within its scroll range.
        int target = data.horizontalCenter() - getWidth() / 2;
        if (smooth) {
            scrollView.smoothScrollTo(target, 0);
        } else {
            scrollView.scrollTo(target, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        // Example: position 2 with offset 0.25 gives 2.25; an equal or larger sum than last time
        // counts as left to right.
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= lastPositionOffsetSum;
        int current = position;
        // On the last page next equals current, so no partial enter or leave is sent.
        int next = Math.min(count - 1, position + 1);
        if (skimOver) {
            // Titles passed over between the last and the current page are fully left.
            for (int i = 0; i < count; i++) {
                if (i == current || i == next) {
                    continue;
                }
                IPagerTitleView title = titleAt(i);
                if (title != null) {
                    title.onLeave(i, count, 1.0f, leftToRight);
                }
            }
        }
        // At offset 0 the page rests on current, so no fraction is sent; onPageSelected sets the
        // final states.
        if (positionOffset > 0 && current != next) {
            IPagerTitleView currentTitle = titleAt(current);
            IPagerTitleView nextTitle = titleAt(next);
            if (currentTitle != null) {
                currentTitle.onLeave(current, count, positionOffset, leftToRight);
            }
            if (nextTitle != null) {
                nextTitle.onEnter(next, count, positionOffset, leftToRight);
            }
        }
        // Saved after use so the next call compares with this one.
        lastPositionOffsetSum = offsetSum;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored even before the titles exist, so the next build applies it.
        selectedIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (titleContainer != null) {
            updateSelection();
        }
        // Animated, unlike the jump after layout.
        scrollToSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching always rebuilds the strip from the current adapter.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Skipped before the views are built and after destroy.
        if (adapter != null && titleContainer != null) {
            initTitlesAndIndicator();
            // The new layout measures the new titles and jumps to the clamped selection.
            scrollPending = true;
            requestLayout();
        }
    }

    /**
     * Stops a running scroll of the strip where it is.
     */
    public void pause() {
        if (scrollView != null) {
            // A fling with no speed replaces any running smooth scroll.
            scrollView.fling(0);
        }
    }

    /**
     * Unhooks the adapter; the navigator is not used afterwards.
     */
    public void destroy() {
        // Afterwards the methods that check the adapter, the scroll view or the title container
        // return early or skip their work.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter = null;
        }
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicatorContainer = null;
        indicator = null;
    }
}
