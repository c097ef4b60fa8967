/*
 * Draws the two-tab bottom bar in code, with each title centered in a FrameLayout that takes equal
 * weight. Taps are only reported to TabActionListener and do not move the highlight, so the owner
 * must call setPosition for the selection to change. The user tab's red dot and unread badge are
 * driven by two flags that updateBadges combines, and the badge hides the dot while it is shown.
 */
package com.ralrizo.video.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.my.entity.UnreadMsgCnt;

/**
 * Bottom tab bar of the main page: tab 0 is the home feed, tab 1 the user's own page. The user
 * tab carries a red dot (e.g. while logged out) and a badge with the unread message count.
 */
public class TabView extends LinearLayout {

    /**
     * ARGB colors for the selected title and the other titles.
     */
    private static final int COLOR_SELECTED = 0xFFFE4D37;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final String[] TITLES = {"首页", "我的"};

    /**
     * One title view per entry of TITLES, filled in by createTab in index order.
     */
    private final TextView[] titles = new TextView[TITLES.length];
    private View redDot;
    private TextView unreadBadge;
    /**
     * Tab currently highlighted; the constructor highlights tab 0.
     */
    private int position = 0;
    /**
     * Requested states, kept apart from the views so each change can be recombined by
     * updateBadges.
     */
    private boolean redDotVisible;
    private boolean unreadShown;
    private TabActionListener tabActionListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            addView(createTab(context, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection();
    }

    private View createTab(Context context, final int index) {
        FrameLayout tab = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(TITLES[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titles[index] = title;
        // The dot and badge exist only on tab 1, and updateBadges relies on TITLES having at least
        // two entries so they are created.
        if (index == 1) {
            redDot = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            redDot.setBackground(dot);
            int size = dp(8);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            // Under center gravity, a left margin shifts the child right and a bottom margin
            // shifts it up, which puts the dot 24dp right of and 12dp above the tab's center.
            dotParams.leftMargin = dp(24);
            dotParams.bottomMargin = dp(12);
            tab.addView(redDot, dotParams);
            redDot.setVisibility(GONE);

            unreadBadge = new TextView(context);
            GradientDrawable badge = new GradientDrawable();
            // A 16dp-high badge with an 8dp radius and 16dp minimum width is a circle for one
            // digit and a pill for longer text.
            badge.setCornerRadius(dp(8));
            badge.setColor(Color.RED);
            unreadBadge.setBackground(badge);
            unreadBadge.setTextColor(Color.WHITE);
            unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            unreadBadge.setGravity(Gravity.CENTER);
            unreadBadge.setMinWidth(dp(16));
            unreadBadge.setPadding(dp(4), 0, dp(4), 0);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    dp(16), Gravity.CENTER);
            badgeParams.leftMargin = dp(34);
            badgeParams.bottomMargin = dp(14);
            tab.addView(unreadBadge, badgeParams);
            unreadBadge.setVisibility(GONE);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabActionListener == null) {
                    return;
                }
                // Compares with the highlighted tab, which changes only through setPosition, so a
                // tap on another tab counts as reselected until the owner moves the highlight.
                if (index == position) {
                    tabActionListener.onTabReselected(index);
                } else {
                    tabActionListener.onTabSelected(index);
                }
            }
        });
        return tab;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateSelection() {
        for (int i = 0; i < titles.length; i++) {
            titles[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            titles[i].setSelected(i == position);
        }
    }

    private void updateBadges() {
        // The dot shows only when it is requested and no unread count is shown, e.g. a true
        // red-dot flag with count "5" shows just the badge.
        redDot.setVisibility(redDotVisible && !unreadShown ? VISIBLE : GONE);
        unreadBadge.setVisibility(unreadShown ? VISIBLE : GONE);
    }

    /**
     * Highlights the tab at position (0 home, 1 my).
     */
    public void setPosition(int position) {
        // Out-of-range values are ignored and leave the current highlight unchanged.
        if (position < 0 || position >= titles.length) {
            return;
        }
        this.position = position;
        updateSelection();
    }

    public void setTabActionListener(TabActionListener listener) {
        this.tabActionListener = listener;
    }

    public void setRedDotVisible(boolean visible) {
        redDotVisible = visible;
        updateBadges();
    }

    /**
     * Shows the unread count on the user tab; counts above 99 read "99+".
     */
    public void showUnreadMsg(UnreadMsgCnt unreadMsgCnt) {
        if (unreadMsgCnt == null || !unreadMsgCnt.haveUnreadMsgCnt()) {
            hideUnreadMsg();
            return;
        }
        String count = unreadMsgCnt.getCount();
        try {
            // "120" becomes "99+"; a count that does not parse as a number falls to the catch and
            // is displayed unchanged.
            if (Long.parseLong(count) > 99) {
                count = "99+";
            }
        } catch (NumberFormatException e) {
            // a non-numeric count is shown as it came
        }
        unreadBadge.setText(count);
        unreadShown = true;
        updateBadges();
    }

    public void hideUnreadMsg() {
        unreadShown = false;
        updateBadges();
    }

    public interface TabActionListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
