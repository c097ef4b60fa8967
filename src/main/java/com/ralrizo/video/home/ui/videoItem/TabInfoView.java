/*
 * Callback through which a list of tab items is handed over for display.
 */
package com.ralrizo.video.home.ui.videoItem;

import com.ralrizo.video.home.entity.TabInfo;

import java.util.List;

public interface TabInfoView {
    void showTabs(List<TabInfo.TabInfoItem> tabs);
}
