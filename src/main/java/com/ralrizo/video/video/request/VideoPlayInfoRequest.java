/*
 * User request to the play URL endpoint with vid, plfrom and pltgt keys. It shares that endpoint
 * with VideoPlayStartRequest but returns the raw body string to the callback.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;

/**
 * Query the play info before starting playing video.
 */
public class VideoPlayInfoRequest extends UserApiRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_PLFROM = "plfrom";
    public final static String KEY_PLTGT = "pltgt";
  }

  public static HttpRequest create() {
    return new VideoPlayInfoRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.PLAY_URL;
  }

  @Override public Object parseResponse(String resp) {
    return resp;
  }
}
