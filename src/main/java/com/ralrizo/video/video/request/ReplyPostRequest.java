/*
 * Logged-in POST that sends a reply's content under a comment, identified by vid and cid, with
 * replycid and attachment type and ids as further keys. Parsing is inherited from
 * LoginPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * Post a reply for a video comment.
 */
public class ReplyPostRequest extends LoginPostRequest {
   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CONTENT = "content";
    public final static String KEY_CID = "cid";
    public final static String KEY_REPLY_CID = "replycid";
    public final static String KEY_ATTACH_TYPE = "attachtype";
    public final static String KEY_ATTACH_IDS = "attachids";
  }

  public static ReplyPostRequest create() {
    return new ReplyPostRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.REPLY;
  }
}
