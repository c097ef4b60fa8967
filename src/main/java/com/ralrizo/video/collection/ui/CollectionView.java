/*
 * Callbacks that CollectionPresenter uses to hand list pages, delete results and load failures
 * back to the screen.
 */
package com.ralrizo.video.collection.ui;

import com.ralrizo.video.home.entity.NiceVideoList;

public interface CollectionView {
    void showRefreshed(NiceVideoList videoList);

    void showPage(NiceVideoList videoList);

    void onDeleteSuccess();

    void showLoadError();
}
