/*
 * Delivers a batch of loaded search result rows along with a boolean more flag.
 */
package com.ralrizo.video.follow.ui;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;

public interface SearchResultCallback {
    void onResultsLoaded(ArrayList<InKeHolderModel> data, boolean more);
}
