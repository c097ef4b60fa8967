/*
 * Logged-in request that sends a comment's vid and content, with a reply target and attachment
 * type and ids as further keys. create() returns the base HttpRequest type, so callers add params
 * through that type.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;

/**
 * Post a video comment.
 */
public class CommentPostRequest extends LoginApiRequest {
   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CONTENT = "content";
    public final static String KEY_REPLY_CID = "replycid";
    public final static String KEY_ATTACH_TYPE = "attachtype";
    public final static String KEY_ATTACH_IDS = "attachids";
  }

  public static HttpRequest create() {
    return new CommentPostRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.COMMENT;
  }

  /**
   * Returns the raw body unparsed, leaving JSON handling to the callback.
   */
  @Override public Object parseResponse(String resp) {
    return resp;
  }
}
