/*
 * Two factory methods return anonymous subclasses that read the same LayoutManager measurements,
 * one along x and one along y. The horizontal helper uses left and right margins, paddings and the
 * width, and the vertical one uses top and bottom and the height. Callers use getStartAfterPadding
 * and getTotalSpace for the usable region of the container, and getDecoratedStart and
 * getDecoratedMeasurement for the extent a child takes up with its margins.
 */
package com.ralrizo.video.tinyvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Measures children and the container of a LayoutManager along one axis (vertical or
 * horizontal), including the child decorations and margins, for the snap helper.
 */
public abstract class OrientationHelper2 {

    /**
     * Fixed when the helper is created, so a helper must be made again if the list gets another
     * layout manager.
     */
    public final RecyclerView.LayoutManager layoutManager;

    /**
     * Private, so only the anonymous subclasses in the two factories below can be made.
     */
    private OrientationHelper2(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Start of the child, decorations and leading margin included. */
    public abstract int getDecoratedStart(View view);

    /** Size of the child along the axis, decorations and margins included. */
    public abstract int getDecoratedMeasurement(View view);

    /** First pixel after the leading padding. */
    public abstract int getStartAfterPadding();

    /** Space between the paddings. */
    public abstract int getTotalSpace();

    /** Whole size of the container along the axis. */
    public abstract int getContainerSize();

    public static OrientationHelper2 createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper2(layoutManager) {
            @Override
            public int getDecoratedStart(View view) {
                // The cast expects the RecyclerView.LayoutParams that a RecyclerView gives its
                // children; other params throw ClassCastException.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // A decorated left of 120 with a left margin of 8 gives a start of 112.
                return this.layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // A decorated width of 300 with margins of 8 and 8 gives 316, so start plus
                // measurement ends after the right margin.
                return this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return this.layoutManager.getPaddingLeft();
            }

            @Override
            public int getTotalSpace() {
                // A width of 1080 with 20 padding on each side gives 1040.
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft()
                        - this.layoutManager.getPaddingRight();
            }

            @Override
            public int getContainerSize() {
                // Paddings included, unlike getTotalSpace.
                return this.layoutManager.getWidth();
            }
        };
    }

    public static OrientationHelper2 createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper2(layoutManager) {
            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // As in the horizontal helper, the top margin moves the start up: a top of 200
                // with a margin of 10 gives 190.
                return this.layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // A decorated height of 1920 with no margins stays 1920.
                return this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return this.layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                // A height of 1920 with a top padding of 60 and no bottom padding gives 1860.
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingTop()
                        - this.layoutManager.getPaddingBottom();
            }

            @Override
            public int getContainerSize() {
                return this.layoutManager.getHeight();
            }
        };
    }
}
