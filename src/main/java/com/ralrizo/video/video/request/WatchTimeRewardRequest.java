/*
 * User request that reports watch time for a video, sending vid, seq, watchtime and plfrom, and
 * maps the JSON reply into a WatchVideoGoldInfo. create() returns the base HttpRequest type.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.WatchVideoGoldInfo;

/**
 * Request for the number of gold added after watching a video.
 */
public class WatchTimeRewardRequest extends UserApiRequest {

  public static final String WORKER_NAME = "PlayPraiseWorker";

  /**
   * Result codes: 0 for success, 1 for failure.
   */
  public static final int RESULT_OK = 0;
  public static final int RESULT_FAILED = 1;

  public static class ParamKeys {
    public final static String KEY_VID = "vid";
    public final static String KEY_SEQ = "seq";
    public final static String KEY_WATCHTIME = "watchtime";
    public final static String KEY_PLFROM = "plfrom";
  }

  public static HttpRequest create() {
    return new WatchTimeRewardRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.USER_PLAY_LIST;
  }

  @Override public Object parseResponse(String resp) {
    // The whole body is mapped through JsonUtils into WatchVideoGoldInfo.
    return JsonUtils.fromJson(resp, WatchVideoGoldInfo.class);
  }
}
