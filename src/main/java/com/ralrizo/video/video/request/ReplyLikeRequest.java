/*
 * Logged-in POST to the reply-like endpoint, identifying the reply by vid, cid and replycid;
 * parsing is inherited from LoginPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * Like a video comment's reply.
 */
public class ReplyLikeRequest extends LoginPostRequest {

   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CID = "cid";
    public final static String KEY_REPLY_CID = "replycid";
  }

  public static ReplyLikeRequest create() {
    return new ReplyLikeRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.LIKE_REPLY;
  }
}
