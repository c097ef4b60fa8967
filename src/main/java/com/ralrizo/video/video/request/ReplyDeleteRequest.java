package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * Delete a video comment's reply.
 */
public class ReplyDeleteRequest extends LoginPostRequest {
   /**
    * The keys are the same as in CommentComplainRequest. The caller supplies vid, cid and replycid,
    * and none has a default.
    */
   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CID = "cid";
    public final static String KEY_REPLY_CID = "replycid";
  }

  public static ReplyDeleteRequest create() {
    return new ReplyDeleteRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.DELETE_REPLY;
  }
}
