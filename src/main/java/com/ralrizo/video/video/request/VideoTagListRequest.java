package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;

/**
 * Same parameters as UserTimelineRequest, with another URL.
 */
public class VideoTagListRequest extends UserTimelineRequest {

  /**
   * Use this factory. The inherited create() builds a plain UserTimelineRequest, not this
   * subclass.
   */
  public static VideoTagListRequest create2() {
    return new VideoTagListRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.MY_UPLOADS;
  }

}
