/*
 * Callback contract for a video item screen: implementers receive full or replacing lists of video
 * models, sometimes with a message, single additions, like and comment counts, toasts, alerts and
 * empty, failed or shown states, and report their current item count.
 */
package com.ralrizo.video.home.ui.videoItem;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;

public interface VideoItemDataView {
    void setVideos(ArrayList<InKeHolderModel> videos, boolean isUpdate);

    void setVideosWithMessage(ArrayList<InKeHolderModel> videos, boolean isUpdate, String message);

    void setVideosResult(boolean success, ArrayList<InKeHolderModel> videos, String message);

    void addVideo(InKeHolderModel video);

    void updateCounts(int likeCount, int commentCount);

    void showToast2(String message);

    void showAlert(String message);

    void onNoItems();

    void onItemsFailed();

    void onItemsShown();

    int getItemCount();
}
