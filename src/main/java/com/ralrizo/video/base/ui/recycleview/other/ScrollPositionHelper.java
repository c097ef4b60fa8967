package com.ralrizo.video.base.ui.recycleview.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Finds the first and last visible adapter positions of a RecyclerView, whatever its layout
 * manager (linear, grid or staggered grid). The last positions found are remembered and returned
 * while the list cannot tell, e.g. before its first layout or while it has no layout manager.
 */
public class ScrollPositionHelper {

    private final RecyclerView recyclerView;
    private int firstVisiblePosition = RecyclerView.NO_POSITION;
    private int lastVisiblePosition = RecyclerView.NO_POSITION;

    private ScrollPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ScrollPositionHelper create(RecyclerView recyclerView) {
        return new ScrollPositionHelper(recyclerView);
    }

    public int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = min(((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null));
        }
        if (position != RecyclerView.NO_POSITION) {
            firstVisiblePosition = position;
        }
        return firstVisiblePosition;
    }

    public int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = max(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        }
        if (position != RecyclerView.NO_POSITION) {
            lastVisiblePosition = position;
        }
        return lastVisiblePosition;
    }

    // Spans without a visible item report NO_POSITION (-1) and are skipped.
    private static int min(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int position : positions) {
            if (position != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || position < result)) {
                result = position;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int position : positions) {
            if (position > result) {
                result = position;
            }
        }
        return result;
    }
}
