/*
 * Spaces the items of a spanCount-column grid and, when built with a color, paints that color
 * behind each item across its spacing. Sizes are given in dp and converted to pixels once, at
 * construction. The column is taken as position modulo spanCount, which matches the layout only
 * when every item fills exactly one span.
 */
package com.ralrizo.video.base.ui.recycleview.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "RecyclerGridItemDecoration";
    private int spacing;
    private int bottomSpacing;
    private Drawable divider;
    private int spanCount;
    private int edgeSpacing;

    /**
     * Offsets only; with no divider, onDraw paints nothing.
     */
    public RecyclerGridItemDecoration(Context context, int edgeSpacing, int spacing, int bottomSpacing, int spanCount) {
        this.edgeSpacing = dpToPx(context, edgeSpacing);
        this.spacing = dpToPx(context, spacing);
        this.bottomSpacing = dpToPx(context, bottomSpacing);
        this.spanCount = spanCount;
    }

    public RecyclerGridItemDecoration(Context context, int edgeSpacing, int spacing, int bottomSpacing, int spanCount, int color) {
        this.edgeSpacing = dpToPx(context, edgeSpacing);
        this.spacing = dpToPx(context, spacing);
        this.bottomSpacing = dpToPx(context, bottomSpacing);
        this.spanCount = spanCount;
        ColorDrawable drawable = new ColorDrawable(color);
        this.divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (divider != null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Rect mBounds = new Rect();
                // The column comes from the child's index among attached views, not its adapter
                // position.
                int columnIndex = i % spanCount;
                View child = parent.getChildAt(i);
                // Extends the painted area into the item's left offset.
                int left = child.getLeft() - (columnIndex == 0 ? edgeSpacing : spacing / 2);
                mBounds.left = left;

                int top = child.getTop();
                // Inner columns extend by the full spacing, overlapping the right neighbour's left
                // half.
                int right = child.getRight() + (columnIndex == spanCount - 1 ? edgeSpacing : spacing);
                mBounds.right = right;

                // columnIndex is a modulo result and so is always below spanCount, which keeps top
                // at the child's top.
                if (columnIndex < spanCount) {
                    top = child.getTop();
                } else {
                    top = child.getTop() - bottomSpacing;
                }


                int bottom = child.getBottom() + bottomSpacing;
                mBounds.top = top;
                mBounds.bottom = bottom;
                divider.setBounds(mBounds);
                divider.draw(c);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int columnIndex = pos % spanCount;
        // Outer columns get edgeSpacing on their outer side, and inner sides get spacing/2 each so
        // neighbours add up to spacing; for example, edgeSpacing 16, spacing 10 and 3 columns
        // gives left/right 16/5, 5/5 and 5/16.
        outRect.left = columnIndex == 0 ? edgeSpacing : spacing / 2;
        outRect.right = columnIndex == spanCount - 1 ? edgeSpacing : spacing / 2;
        // Only the first row sets top, to 0; the top of other rows is left as passed in.
        if (pos < spanCount) {
            outRect.top = 0;
        }
        outRect.bottom = bottomSpacing;
    }

    private int dpToPx(Context context, float dp) {
        // Non-positive values give 0; otherwise the value is rounded to the nearest pixel, for
        // example 5 dp at density 1.5 gives 7.5 + 0.5, which is 8.
        if (dp <= 0) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

}
