/*
 * User POST for the comments written by one user, keyed by ouid and offset, with parsing left to
 * UserPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

public class UserCommentListRequest extends UserPostRequest {

  public static class ParamKeys {
    public final static String KEY_OUID = "ouid";
    public final static String KEY_OFFSET = "offset";
  }

  public static UserCommentListRequest create() {
    return new UserCommentListRequest();
  }

  @Override public String getUrl() {
    return ApiUrls.GET_USER_COMMENTS;
  }
}
