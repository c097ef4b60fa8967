/*
 * Logged-in request to the follow endpoint for the user given by ouid; parseResponse drops the
 * body and always returns an empty string.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;

/**
 　* @Description: 关注用户
 */
public class UserFollowRequest extends LoginApiRequest {
      public static class ParamKeys {
    public final static String KEY_OUID = "ouid";
  }
  public static HttpRequest create() {
    return new UserFollowRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.FOLLOW;
  }

  @Override
  public Object parseResponse(String resp) {
    return "";
  }
}
