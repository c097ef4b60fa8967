/*
 * Data source contract: DataShareManager notifies it and asks it for list items by id.
 */
package com.ralrizo.video.home.ui;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.List;

public interface DataSharer {

    void onDataShared(String tabId);

    void onDataUpdated(String tabId);

    List<InKeHolderModel> provideData(String fragId);

}
