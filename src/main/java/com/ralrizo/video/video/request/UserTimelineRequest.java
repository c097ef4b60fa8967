package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * MyTimelineRequest inherits these keys unchanged and overrides only the URL. Renaming a key
 * here changes both requests.
 */
public class UserTimelineRequest extends UserPostRequest {
  public static class ParamKeys {
    public final static String KEY_OUID = "ouid";
    public final static String KEY_LIST_TYPE = "ltype";
    public final static String KEY_OFFSET = "offset";
  }

  public static UserTimelineRequest create() {
    return new UserTimelineRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.OTHER_UPLOADS;
  }
}
