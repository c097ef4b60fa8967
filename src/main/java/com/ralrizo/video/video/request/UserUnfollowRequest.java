/*
 * Logged-in request to the unfollow endpoint for the user given by ouid; parseResponse drops the
 * body and always returns an empty string.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;

public class UserUnfollowRequest extends LoginApiRequest {
  public static class ParamKeys {
    public final static String KEY_OUID = "ouid";
  }

  public static HttpRequest create() {
    return new UserUnfollowRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.UNFOLLOW;
  }

  @Override public Object parseResponse(String resp) {
    return "";
  }
}
