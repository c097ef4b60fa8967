/*
 * Callbacks through which the presenter hands list pages or a failure to the screen.
 */
package com.ralrizo.video.upload.ui;

import com.ralrizo.video.home.entity.NiceVideoList;

public interface UploadListView {
    void showRequestFailed();

    void showList(NiceVideoList videoList);

    void showRefreshList(NiceVideoList videoList);
}
