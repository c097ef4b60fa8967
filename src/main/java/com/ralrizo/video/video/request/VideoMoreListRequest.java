package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

public class VideoMoreListRequest extends UserPostRequest {

  /**
   * These are the parameter names for addParam. The caller supplies vid, offset and mcid, and none
   * has a default here.
   */
  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_OFFSET = "offset";
    public final static String KEY_MCID = "mcid";
  }

  public static VideoMoreListRequest create() {
    return new VideoMoreListRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.GET_COMMENTS_V4;
  }
}
