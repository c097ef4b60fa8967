/*
 * User POST for the replies of one comment, sending vid, cid and offset; parsing of the reply is
 * left to UserPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Get reply list of a comment.
 */

public class ReplyListRequest extends UserPostRequest {

   public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CID = "cid";
    public final static String KEY_OFFSET = "offset";
  }

  public static ReplyListRequest create() {
    return new ReplyListRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.GET_REPLIES;
  }
}
