package com.ralrizo.video.msgcenter.service;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.msgcenter.request.CommentListRequest;
import com.ralrizo.video.msgcenter.request.MsgListRequest;
import com.ralrizo.video.msgcenter.request.OffsetMsgRequest;

/**
 * Builds message-center requests and runs them with the caller's callback. Each call creates a new
 * request object.
 */
public class MsgCenterService {
    /**
     * The offset is passed through unchanged. Nothing here checks it for null or empty.
     */
    public void requestOffsetMessages(final String offset, JsonResponseCallback callback) {
        final OffsetMsgRequest offsetMsgRequest = OffsetMsgRequest.newInstance();
        offsetMsgRequest.addParam(OffsetMsgRequest.Params.PARAM_OFFSET, offset);
        offsetMsgRequest.execute(callback);
    }

    /**
     * vid, cid and offset are added as given, without validation.
     */
    public void requestComments(String vid, String cid, String offset, JsonResponseCallback callback) {
        final CommentListRequest listRequest = CommentListRequest.newInstance();
        listRequest.addParam(CommentListRequest.Params.PARAM_VID, vid);
        listRequest.addParam(CommentListRequest.Params.PARAM_CID, cid);
        listRequest.addParam(CommentListRequest.Params.PARAM_OFFSET, offset);
        listRequest.execute(callback);
    }

    /**
     * Sends MsgListRequest with no parameters.
     */
    public void requestMessages(JsonResponseCallback callback) {
        final MsgListRequest commentCenterListRequest = MsgListRequest.newInstance();

        commentCenterListRequest.execute(callback);


    }

}
