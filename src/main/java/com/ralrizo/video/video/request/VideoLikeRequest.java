/*
 * User request to the like-video endpoint with vid and plfrom keys. create() returns the base
 * HttpRequest type.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;

/**
 * Like a video.
 */
public class VideoLikeRequest extends UserApiRequest {
  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_PLFROM = "plfrom";
  }

  public static HttpRequest create() {
    return new VideoLikeRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.LIKE_VIDEO;
  }

  @Override public Object parseResponse(String resp) {
    // Always 0, whatever the body says.
    return 0;
  }
}
