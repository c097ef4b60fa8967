/*
 * Builds and fires the two play-reporting requests for a video; both carry vid and plfrom, and the
 * start request also carries pltgt. Only the start request is tagged with vid, which lets
 * VideoPlayer.stopAndCancelRequests cancel it through OkGo.
 */
package com.ralrizo.video.video.api;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.video.request.VideoPlayStartRequest;
import com.ralrizo.video.video.request.VideoPlayStatRequest;

/**
 * Sends the play start and play info requests of a video.
 */
public class PlayRequestSender {

  public void sendPlayStart(String vid, String plfrom, String pltgt, JsonResponseCallback callback) {
    VideoPlayStartRequest req = VideoPlayStartRequest.create();
    req.addParam(VideoPlayStartRequest.ParamKeys.KEY_VID, vid);
    req.addParam(VideoPlayStartRequest.ParamKeys.KEY_PLFROM, plfrom);
    req.addParam(VideoPlayStartRequest.ParamKeys.KEY_PLTGT, pltgt);
    // The tag must equal the vid because stopAndCancelRequests cancels by niceVideo.getVid().
    req.setTag(vid);
    req.execute(callback);
  }

  public void sendPlayInfo(String vid, String plfrom, JsonResponseCallback callback) {
    VideoPlayStatRequest req = VideoPlayStatRequest.create();
    req.addParam(VideoPlayStatRequest.ParamKeys.KEY_VID, vid);
    req.addParam(VideoPlayStatRequest.ParamKeys.KEY_PLFROM, plfrom);

    req.execute(callback);
  }
}
