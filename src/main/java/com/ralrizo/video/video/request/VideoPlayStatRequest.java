/*
 * User POST to the play info endpoint with vid and plfrom, both filled by
 * PlayRequestSender.sendPlayInfo.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Query the play info after starting playing video.
 */
public class VideoPlayStatRequest extends UserPostRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_PLFROM = "plfrom";
  }

  public static VideoPlayStatRequest create() {
    return new VideoPlayStatRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.PLAY_INFO;
  }
}
