/*
 * Asks for comment counts of several videos at once through the vids key and turns the JSON reply
 * into a list. create() returns the base HttpRequest type.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.video.entity.CommentSum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 　* @Description:回复数量(视频的) 返回的对象是列表
 */
public class CommentSumRequest extends UserApiRequest {
  public static class ParamKeys {
    public final static String KEY_VIDS = "vids";
  }

  public static HttpRequest create() {
    return new CommentSumRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.COMMENT_COUNT;
  }

  @Override public Object parseResponse(String resp) {
    // Each top-level key becomes one CommentSum holding the key and its value as a string.
    // Example: {"v1":"3","v2":"0"} gives two entries, v1 with "3" and v2 with "0"; key order
    // follows the JSON object. On a JSONException the trace is printed and the entries collected
    // so far, possibly none, are returned.
    List<CommentSum> ret = new ArrayList<>();
      try {
        JSONObject o = new JSONObject(resp);
        Iterator<String> iterator = o.keys();
        while (iterator.hasNext()) {
          String key = String.valueOf(iterator.next());
          String val = o.getString(key);
          CommentSum sum = new CommentSum();
          sum.setKey(key);
          sum.setValue(val);
          ret.add(sum);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    return ret;
  }
}
