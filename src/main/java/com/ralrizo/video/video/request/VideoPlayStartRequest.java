/*
 * User POST to the play URL endpoint with vid, plfrom and pltgt; PlayRequestSender.sendPlayStart
 * fills all three and tags it with the vid.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Query the play info before starting playing video.
 */
public class VideoPlayStartRequest extends UserPostRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_PLFROM = "plfrom";
    public final static String KEY_PLTGT = "pltgt";
  }

  public static VideoPlayStartRequest create() {
    return new VideoPlayStartRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.PLAY_URL;
  }
}
