/*
 * Keeps a detail list laid out in this order: a header at index 0, then a block of comments with
 * an optional load-more row (type 2) and an end footer (type 6), then related videos, then an
 * optional trailing no-more (4) or error (5) footer. extraItems mirrors the block after the
 * header, so onFollowChanged can drop it from data or put it back at index 1. While the block is
 * hidden, comment changes go only to extraItems. count is one more than the number of comments, so
 * it is the data index just after the last comment.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页，包含相关视频
 */

public class VideoDetailListAdapter extends CommentAndRelatedVideoAdapter {

    private boolean hasData = false;
    private boolean loadMoreShown = false;
    private boolean footerAdded = false;
    /**
     * Starts at 1 for the header, and each appended comment raises it. Data index i matches
     * extraItems index i - 1.
     */
    private int count = 1;
    private int relatedCount = 0;

    List<InKeHolderModel> extraItems = new ArrayList<>();
    /**
     * Whether the block after the header is in data; while false, changes go to extraItems only.
     */
    boolean extraItemsShown = true;

    public VideoDetailListAdapter(Context context, VideoDetailPresenter presenter, String mVid, String sourceType) {
        super(context, presenter, mVid, sourceType);
    }

    public int getRelatedCount() {
        return relatedCount;
    }

    public void appendComments(List<InKeHolderModel> list, boolean hasMore) {
        // An empty or null list changes nothing, including the load-more state.
        if (!ListUtils.isEmpty(list)) {
            hasData = true;
            if (extraItemsShown) {
                insertAll(list, count);
            }
            // Example: a first call with 3 comments and hasMore true puts the comments at data
            // 1..3 and extraItems 0..2. count becomes 4, the load-more row lands at data 4, and
            // the end footer lands at data 5.
            extraItems.addAll(count - 1, list);
            count += list.size();

            if (hasMore && !loadMoreShown) {
                addLoadMoreItem();
                loadMoreShown = true;
            } else if (!hasMore && count - 1 < extraItems.size() && extraItems.get(count - 1).getType() == 2) {
                if (extraItemsShown) {
                    removeAt(count);
                }
                extraItems.remove(count - 1);
                loadMoreShown = false;
            }
            addEndFooter();
        }
    }

    private void addEndFooter() {
        if (!footerAdded) {
            footerAdded = true;
            InKeHolderModel m = new InKeHolderModel(6, null);
            if (extraItemsShown) {
                // The footer is added only once, placed after the load-more row when that row is
                // shown and otherwise right after the comments.
                insert(m, loadMoreShown ? count + 1 : count);
            }
            extraItems.add(loadMoreShown ? count : count - 1, m);
        }
    }

    public void removeExtraItems() {
        getData().removeAll(extraItems);
        notifyDataSetChanged();
    }

    public void addExtraItems() {
        getData().addAll(1, extraItems);
        notifyDataSetChanged();
    }

    @Override
    public void onFollowChanged(boolean followed) {
        super.onFollowChanged(followed);

        extraItemsShown = followed;
        if (followed) {
            addExtraItems();
        } else {
            removeExtraItems();
        }
    }

    public int getCount() {
        int n = count;
        if (hasData) {
            n += loadMoreShown ? 2 : 1;
        }
        // Example: 3 comments with load-more give 4 + 2 = 6 rows. A hidden block gives 1, the
        // header alone.
        return !extraItemsShown ? 1 : n;
    }

    public void addLoadMoreItem() {
        if (hasData) {
            InKeHolderModel m = new InKeHolderModel(2, null);
            if (extraItemsShown) {
                insert(m, count);
            }
            extraItems.add(count - 1, m);
        }
    }

    public void addHeader() {
        // The header must stay at index 0, because every count-based offset assumes it is there.
        insert(new InKeHolderModel(0, null), 0);
    }

    public void addNoMoreFooter() {
        add(new InKeHolderModel(4, null));
    }

    public void addErrorFooter() {
        add(new InKeHolderModel(5, null));
    }

    public void addRelatedVideos(List<InKeHolderModel> data) {
        if (!ListUtils.isEmpty(data)) {
            this.addAll(data);
            relatedCount += data.size();
        }
    }

    public void addRelatedItem(InKeHolderModel m) {
        removeTrailingFooter();
        // Example: with count 4, comments present and load-more shown, the index is 6, the first
        // slot past the end footer, so a new related item goes ahead of earlier ones. With the
        // block hidden, the index is 1.
        int n = extraItemsShown ? count + (hasData ? (loadMoreShown ? 2 : 1) : 0) : 1;
        insert(m, n);
        relatedCount++;
    }

    //移除NoMoreFooter或LoadErrorFooter
    public void removeTrailingFooter() {
        // Expects data to be non-empty; only a last row of type 4 or 5 is removed.
        int n = data.size() - 1;
        InKeHolderModel m = data.get(n);
        if (m.getType() == 4
                || m.getType() == 5) {
            removeAt(n);
        }
    }

    /**
     * Scans data indices 1..currentItemCount and appends vid|plfrom for each type-1 NiceVideo; for
     * example, two videos give "v1|p1,v2|p2". Returns null when there is no data, when the count
     * is 0 or less, or when no type-1 row is found.
     */
    public String buildRelatedIds(int currentItemCount) {
        String ids = null;

        if (hasData && currentItemCount > 0) {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            while (i < currentItemCount) {
                InKeHolderModel m = data.get(i + 1);
                if (m.getType() == 1) {
                    NiceVideo nv = (NiceVideo) m.getData();
                    String rid = nv.getRelativedVid();
                    String t = nv.getPlfrom();
                    buffer.append(nv.getVid());
                    buffer.append("|");
                    buffer.append(nv.getPlfrom());
                    buffer.append(",");
                }
                i++;
            }
            if (buffer.length() > 0) {
                // Drops the trailing comma left by the last entry.
                ids = buffer.substring(0, buffer.length() - 1).toString();
            }

        }
        return ids;
    }

    /**
     * Negative positions, and rows of type 0, 1, 2, 4, 6 or 7, are not playable; any other type
     * is.
     */
    public boolean isPlayableType(int position) {
        if (position >= 0) {
            int type = data.get(position).getType();
            return !(type == 0
                    || type == 4
                    || type == 1
                    || type == 7
                    || type == 2
                    || type == 6);
        }
        return false;
    }
}
