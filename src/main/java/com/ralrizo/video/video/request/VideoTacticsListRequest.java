/*
 * User POST for videos related to a given vid, sending offset and tactics as well, with parsing
 * left to UserPostRequest.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Get recommended video list Tactics
 */
public class VideoTacticsListRequest extends UserPostRequest {

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_OFFSET = "offset";
    public final static String KEY_TACTICS = "tactics";
  }

  public static VideoTacticsListRequest create() {
    return new VideoTacticsListRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.RELATED_VIDEOS;
  }
}
