/*
 * Logged-in POST to the V3 comment endpoint with vid, content and replycid keys; unlike
 * CommentPostRequest it has no attachment keys and inherits parsing.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * Post a video comment.
 */
public class CommentPostV3Request extends LoginPostRequest {
 
  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CONTENT = "content";
    public final static String KEY_REPLY_CID = "replycid";
  }

  public static CommentPostV3Request create() {
    return new CommentPostV3Request();
  }

  @Override
  public String getUrl() {
    return ApiUrls.COMMENT_V3;
  }
}
