/*
 * Callback that passes one video entry, wrapped for the grid, per call.
 */
package com.ralrizo.video.shoot.fragment;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

public interface VideoSelectListener {
    void onVideoSelected(InKeHolderModel data);
}
