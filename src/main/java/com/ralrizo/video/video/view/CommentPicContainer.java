/*
 * Lays out a comment's pictures as a table with three per row, and picks one item style from the
 * picture count. A single picture keeps its own aspect ratio, two pictures use the double style,
 * and three or more use the multi style. setDataList rebuilds every row on each call, and hides
 * the container when the list is null or empty.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.video.ui.CommentActionCallback;

import java.util.List;

public class CommentPicContainer extends TableLayout {
    CommentActionCallback holder;
    public void setHolder(CommentActionCallback holder) {
        this.holder = holder;
    }
    public CommentPicContainer(Context context) {
        super(context);
        initView();
    }

    public CommentPicContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
    }

    public void setDataList(List<ImageInfo> data) {
        if (data == null || data.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        int res = 0;
        float aspectRatio = 0;
        if (data.size() == 1) {
            res = CommentPicItemView.STYLE_SINGLE;
            // Height over width of the only picture. For example, 300 wide by 600 high gives 2.0,
            // so the item view is twice as tall as it is wide.
            aspectRatio = (float) data.get(0).imageViewHeight / data.get(0).imageViewWidth;
        }
        if (data.size() == 2) {
            res = CommentPicItemView.STYLE_DOUBLE;
        }
        if (data.size() > 2) {
            res = CommentPicItemView.STYLE_MULTI;
        }
        // All rows are removed first, so count below is zero and one item view is created for each
        // picture.
        this.removeAllViews();
        int count = this.getChildCount();
        if (count < data.size()) {
            int newRequestCount = data.size() - count;
            TableRow row = null;
            // three pictures per row
            for (int i = 0; i < newRequestCount; i++) {
                // A new row starts at items 0, 3 and 6, which gives rows of three.
                if (i == 0 || i == 3 || i == 6) {
                    row = new TableRow(this.getContext());
                    this.addView(row);
                }
                CommentPicItemView itemView = new CommentPicItemView(this.getContext());
                itemView.setStyleAndRatio(res, aspectRatio);
                row.addView(itemView);
            }
        }
        int newCount = this.getChildCount();
        for (int i = 0; i < newCount; i++) {
            TableRow row = (TableRow) this.getChildAt(i);
            int rowCount = row.getChildCount();
            for (int j = 0; j < rowCount; j++) {
                boolean isFirst = (j == 0);
                CommentPicItemView itemView = (CommentPicItemView) row.getChildAt(j);
                // i * 3 + j maps row and column back to a picture index; for example, row 1,
                // column 2 binds picture 5.
                if (i * 3 + j < data.size()) {
                    itemView.setVisibility(VISIBLE);
                    itemView.bindData(data, i * 3 + j);
                    itemView.setFirst(isFirst);
                } else {
                    itemView.setVisibility(GONE);
                }
            }
        }
    }
}
