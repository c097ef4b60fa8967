package com.ralrizo.video.home.ui.view;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;

import java.util.List;

/**
 * Operations a video list view offers: replace or append a list of videos, refresh, and report the
 * visible range and video actions.
 */
public interface VideoListContract {

    void replaceVideoList(NiceVideoList videoList);

    void appendVideoList(NiceVideoList videoList);

    void refresh();

    List<NiceVideo> getVideos();

    void onPositionChanged(int firstVisiblePosition, int lastVisiblePosition);

    void onVideoAction(boolean isSupport, NiceVideo video,
            String from, String fromid, int position);
}
