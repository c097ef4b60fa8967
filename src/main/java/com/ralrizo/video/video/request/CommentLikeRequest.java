/*
 * Logged-in POST to the comment-like endpoint, keyed by vid and cid, with parsing inherited from
 * LoginPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class CommentLikeRequest extends LoginPostRequest {
   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CID = "cid";
  }

  public static CommentLikeRequest create() {
    return new CommentLikeRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.LIKE_COMMENT;
  }
}
