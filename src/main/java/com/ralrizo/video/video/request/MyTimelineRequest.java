package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;

/**
 * Same parameters as UserTimelineRequest, with another URL.
 */
public class MyTimelineRequest extends UserTimelineRequest {

  /**
   * Use this factory. The inherited create() builds a plain UserTimelineRequest, not this
   * subclass.
   */
  public static MyTimelineRequest create2() {
    return new MyTimelineRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.MY_UPLOADS;
  }

}
