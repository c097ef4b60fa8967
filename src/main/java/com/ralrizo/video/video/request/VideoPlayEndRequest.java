/*
 * User POST that reports the end of playback for a video, sending vid and plfrom, with parsing
 * left to UserPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Statistics video play end
 */
public class VideoPlayEndRequest extends UserPostRequest {

  public static final String WORKER_NAME = "VdoPlyEndWorker";

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_PLFROM = "plfrom";
  }

  public static VideoPlayEndRequest create() {
    return new VideoPlayEndRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.VIDEO_PLAY_END;
  }
}
