package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserApiRequest;

/**
 * Request that gets back the raw response as-is.
 */
public class VideoDisplayRequest extends UserApiRequest {

  @Override
  public String getUrl() {
    return ApiUrls.VIDEO_DISPLAY;
  }

  /**
   * No parsing is done. Callers receive the response body exactly as it was delivered.
   */
  @Override public Object parseResponse(String resp) {
    return resp;
  }
}
