/*
 * A horizontally scrolling strip of text tabs, one per FollowTag, held in a single horizontal
 * LinearLayout that every constructor creates. setTitles appends a tab for each tag. createTab
 * styles the tab, preselects the first tag whose selectposition is 1, and on a click moves the
 * selected state to the tapped tab and reports its tag id to the TypeSelectedListener. The strip
 * also stops its parent from intercepting touches, and has helpers that scroll a given tab to the
 * start, the end or the center.
 */
package com.ralrizo.video.follow.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.follow.model.FollowTag;

import java.util.List;

public class TitleLayout extends HorizontalScrollView {

    private LinearLayout tabContainer;
    /**
     * The one tab currently drawn as selected; each click clears the old one before marking the
     * new one.
     */
    private TextView selectedTab;

    public TitleLayout(Context context) {
        super(context);
        initViews();
    }

    public TitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public TitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        tabContainer = new LinearLayout(getContext());
        // The row fills the scroll view's height but wraps its width, so it can grow wider than
        // the screen and scroll.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, params);
    }

    public void setTitles(List<FollowTag> followTags) {
        // Tabs are added after any already present; existing tabs are not removed.
        int cnt = followTags.size();
        for (int i = 0; i < cnt; i++) {
            View view = createTab(getContext(), i, followTags.get(i));
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 3dp margin on both sides leaves 6dp between neighbouring tabs.
            mLayoutParams.setMargins(DensityUtils.dpToPx(getContext(), 3), 0, DensityUtils.dpToPx(getContext(), 3), 0);
            tabContainer.addView(view, mLayoutParams);
        }
    }


    public TextView createTab(Context context, int index, final FollowTag tag) {
        TextView tabText = new TextView(context);
        ColorStateList colorStateList = ResourceUtil
                .getColorStateList(R.drawable.item_unattention_type_textcolor_selector);
        tabText.setTextColor(colorStateList);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Horizontal padding is 8dp, while the top and bottom differ at 0.5dp and 1dp.
        int hPadding = DensityUtils.dpToPx(AppUtils.getAppContext(), 5 + 3);
        int vPadding = DensityUtils.dpToPx(AppUtils.getAppContext(), 0.5f);
        int vPaddingNew = DensityUtils.dpToPx(AppUtils.getAppContext(), 1f);
        tabText.setPadding(hPadding, vPadding, hPadding,
                vPaddingNew);
        tabText.setBackgroundResource(R.drawable.item_unattention_type_bg_selector);
        tabText.setText(tag.getTagname());
        tabText.setGravity(Gravity.CENTER);
        tabText.setSelected(false);
        // The view's tag holds the tab's position in the list of tags.
        tabText.setTag(index);
        // Only the first tag with selectposition 1 starts selected; later ones stay unselected
        // because selectedTab is already set.
        if (tag.getSelectposition() == 1 && selectedTab == null) {
            selectedTab = tabText;
            selectedTab.setSelected(true);
        }
        tabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != null) {
                    selectedTab.setSelected(false);
                }
                selectedTab = (TextView) v;
                v.setSelected(true);
                // The listener must be set before the first click; it receives the tag id, not the
                // index.
                typeSelectedListener.onTypeSelected(tag.getTagid());
            }
        });
        return tabText;
    }

    TypeSelectedListener typeSelectedListener;

    public void setTypeSelectedListener(TypeSelectedListener typeSelectedListener) {
        this.typeSelectedListener = typeSelectedListener;
    }

    private void scrollToView(View view) {
        // Measures with unspecified specs so that getMeasuredWidth has a value even before layout.
        measure(0, 0);
        int svWidth = this.getMeasuredWidth();
        // In a 400px-wide strip, a tab whose center is at x 150 scrolls the strip to the start;
        // otherwise the end branch or the centering branch is tried.
        if (isCenterInLeftHalf(view)) {
            this.smoothScrollTo(0, 0);
        }else if (isRightEdgeInLeftHalf(view)) {
            this.smoothScrollTo(svWidth, 0);
        }else {
            scrollToCenter(view);
        }
    }

    // Keep the parent from taking over horizontal drags on the tab strip.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public int getLeftCenterX(View view) {
        // The tab's center in the tab row's coordinates: left 100 and width 40 give 120.
        return view.getLeft()+view.getWidth()/2;
    }

    public int getRightCenterX(View view) {
        // Adds half the width to the right edge: right 140 and width 40 give 160.
        return view.getRight()+view.getWidth()/2;
    }

    private boolean isCenterInLeftHalf(View view){
        return getLeftCenterX(view) <= getWidth()/2f;
    }

    private boolean isRightEdgeInLeftHalf(View view){
        return getRightCenterX(view) <= getWidth()/2f;
    }

    public void scrollToCenter(View view) {
        // The scroll offset that puts the tab's center at the strip's center: a tab center of 530
        // in a 400px strip gives 330.
        int moveDiff = (int) (getLeftCenterX(view)-getWidth()/2f);
        smoothScrollTo(moveDiff, 0);
    }

    public interface TypeSelectedListener {
        void onTypeSelected(String tagid);
    }

}
