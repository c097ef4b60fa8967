/*
 * User POST that asks for the comments of a video, sending vid, offset and mcid; parsing of the
 * reply is left to UserPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

public class CommentListV4Request extends UserPostRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_OFFSET = "offset";
    public final static String KEY_MCID = "mcid";
  }

  public static CommentListV4Request create() {
    return new CommentListV4Request();
  }

  @Override
  public String getUrl() {
    return ApiUrls.GET_COMMENTS_V4;
  }
}
