/*
 * Builds a fresh request for each call, adds any parameter, and starts it with the caller's
 * callback, so results arrive only through that callback. refresh sends no offset, loadMore sends
 * the offset it is given, and deleteCollection sends the id string as "vid".
 */
package com.ralrizo.video.collection.b;

import com.ralrizo.video.collection.a.CollectionDeleteRequest;
import com.ralrizo.video.collection.a.CollectionListRequest;
import com.ralrizo.video.common.http.JsonResponseCallback;

public class CollectionRepository {
    public void loadMore(final String offset, JsonResponseCallback callback) {
        CollectionListRequest request = CollectionListRequest.create();
        request.addParam(CollectionListRequest.OffsetParam.OFFSET_KEY, offset);
        request.execute(callback);
    }

    public void refresh(JsonResponseCallback callback) {
        CollectionListRequest request = CollectionListRequest.create();
        request.execute(callback);
    }

    public void deleteCollection(final String delId, JsonResponseCallback callback) {
        CollectionDeleteRequest request = CollectionDeleteRequest.create();
        request.addParam(CollectionDeleteRequest.VidParam.VID_KEY, delId);
        request.execute(callback);
    }
}
