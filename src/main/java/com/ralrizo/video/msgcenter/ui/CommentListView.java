/*
 * View contract for a paged comment screen: the implementer receives a message, its commenters and
 * pages of holder models, and reports its visible item span and total count.
 */
package com.ralrizo.video.msgcenter.ui;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.msgcenter.entity.Msg;
import com.ralrizo.video.video.entity.Commenter;

import java.util.List;

public interface CommentListView {

    void showMsg(Msg msg);

    void showCommenters(List<Commenter> commenters);

    void showPage(List<InKeHolderModel> models, boolean hasMore, boolean isFirstPage);

    int getVisibleItemSpan();

    long getTotalCount();
}
