/*
 * Sends message-center requests: each method builds a new request through newInstance, adds its
 * parameters and executes it with the caller's JsonResponseCallback, so results arrive only
 * through that callback. The service keeps no state, so one instance can serve any number of
 * calls.
 */
package com.ralrizo.video.msgcenter.service;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.msgcenter.request.LikedUsersRequest;
import com.ralrizo.video.msgcenter.request.MsgClearRequest;
import com.ralrizo.video.msgcenter.request.OffsetMsgRequest;

public class MsgCenterService {
    public void requestOffsetMessages(final String offset, JsonResponseCallback callback) {
        final OffsetMsgRequest offsetMsgRequest = OffsetMsgRequest.newInstance();
        offsetMsgRequest.addParam(OffsetMsgRequest.Params.PARAM_OFFSET, offset);
        offsetMsgRequest.execute(callback);
    }

    /**
     * Adds vid, cid and offset under the names in LikedUsersRequest.Params; the caller passes vid
     * before cid.
     */
    public void requestLikedUsers(String vid, String cid, String offset, JsonResponseCallback callback) {
        final LikedUsersRequest listRequest = LikedUsersRequest.newInstance();
        listRequest.addParam(LikedUsersRequest.Params.PARAM_VID, vid);
        listRequest.addParam(LikedUsersRequest.Params.PARAM_CID, cid);
        listRequest.addParam(LikedUsersRequest.Params.PARAM_OFFSET, offset);
        listRequest.execute(callback);
    }

    /**
     * Sends MsgClearRequest with no parameters.
     */
    public void clearMessages(JsonResponseCallback callback) {
        final MsgClearRequest clearRequest = MsgClearRequest.newInstance();

        clearRequest.execute(callback);


    }

}
