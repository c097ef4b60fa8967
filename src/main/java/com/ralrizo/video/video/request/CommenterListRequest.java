/*
 * Fetches profile info for several commenters through the ouids key and turns the JSON object of
 * users into a list of Commenter. create() returns the base HttpRequest type.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.video.entity.Commenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get评论的用户的信息
 */

public class CommenterListRequest extends UserApiRequest {

  public static class ParamKeys {
    public final static String KEY_OUIDS = "ouids";
  }

  public static HttpRequest create() {
    return new CommenterListRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.USERS_INFO;
  }

  @Override public Object parseResponse(String resp) {
    // Each key is a user's ouid and its value that user's JSON, mapped through JsonUtils into a
    // Commenter. The key is written into uid after mapping, so it wins over any uid in the body.
    // On a JSONException the list gathered so far is returned.
    List<Commenter> ret = new ArrayList<>();
    try {
      JSONObject o = new JSONObject(resp);
      Iterator<String> iterator = o.keys();
      while (iterator.hasNext()) {
        String ouid = String.valueOf(iterator.next());
        String userInoString = o.getString(ouid);
        Commenter user = JsonUtils.fromJson(userInoString, Commenter.class);
        user.setUid(ouid);
        ret.add(user);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ret;
  }
}
