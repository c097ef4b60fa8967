/*
 * Callbacks through which HistoryPresenter hands loaded, refreshed or failed history results back
 * to the screen.
 */
package com.ralrizo.video.history.ui;

import com.ralrizo.video.home.entity.NiceVideoList;

public interface HistoryView {
    void onHistoryRefreshed(NiceVideoList result);

    void onHistoryLoaded(NiceVideoList result);

    void onLoadFailed();
}
