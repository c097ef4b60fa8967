/*
 * Logged-in POST to the complaint endpoint; callers fill vid, cid and replycid from ParamKeys, and
 * parsing of the reply is left to LoginPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * Report abuse/harass.
 */

public class CommentComplainRequest extends LoginPostRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_CID = "cid";
    public final static String KEY_REPLY_CID = "replycid";
  }

  public static CommentComplainRequest create() {
    return new CommentComplainRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.COMPLAIN;
  }
}
