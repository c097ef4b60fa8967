/*
 * Builds and sends the play-history requests: each public method creates a fresh LoginApiRequest
 * subclass, optionally adds a parameter, and executes it with the caller's callback. The three
 * inner request classes each supply an endpoint from ApiUrls and a parser for the response body.
 * The list request turns JSON into a NiceVideoList, while the clear and remove requests hand back
 * the raw response string. Requests are never reused, so a parameter added for one call cannot
 * carry over into another.
 */
package com.ralrizo.video.history.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.entity.NiceVideoList;

public class HistoryApi {

    public void loadHistory(ResponseCallback successCallback) {
        HistoryListRequest request = new HistoryListRequest();
        request.execute(successCallback);
    }

    /**
     * Same request as loadHistory plus an "offset" parameter, which the caller takes from the
     * previous page's NiceVideoList.getOffset().
     */
    public void loadHistoryPage(String offset, ResponseCallback successCallback) {
        HistoryListRequest request = new HistoryListRequest();
        request.addParam("offset", offset);
        request.execute(successCallback);
    }

    public void deleteHistory(ResponseCallback successCallback) {
        DeleteHistoryRequest request = new DeleteHistoryRequest();
        request.execute(successCallback);
    }

    public void removeHistoryItems(String vids, ResponseCallback successCallback) {
        RemovePlayHistoryRequest request = new RemovePlayHistoryRequest();
        request.addParam("vid", vids);
        request.execute(successCallback);
    }

    public class HistoryListRequest extends LoginApiRequest {

        @Override
        public Object parseResponse(String response) {
            return parseVideoList(response);
        }

        @Override
        public String getUrl() {
            return ApiUrls.PLAY_HISTORY;
        }

        public NiceVideoList parseVideoList(String result) {
            // Deserializes the whole body into a NiceVideoList, then returns the result of its
            // transform method applied to itself rather than the parsed object as is.
            NiceVideoList videoList = JsonUtils.fromJson(result, NiceVideoList.class);
            return videoList.transform(videoList);
        }

    }

    public class DeleteHistoryRequest extends LoginApiRequest {

        @Override
        public Object parseResponse(String response) {
            return extractId(response);
        }

        @Override
        public String getUrl() {
            return ApiUrls.CLEAR_PLAY_HISTORY;
        }

        public String extractId(String result) {
            return result;
        }

    }

    public class RemovePlayHistoryRequest extends LoginApiRequest {

        @Override
        public Object parseResponse(String response) {
            return extractVid(response);
        }

        @Override
        public String getUrl() {
            return ApiUrls.REMOVE_PLAY_HISTORY;
        }

        public String extractVid(String result) {
            return result;
        }

    }

}
