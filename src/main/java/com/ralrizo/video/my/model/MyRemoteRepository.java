/*
 * Gathers the network calls behind the user's page; each method builds a fresh request and runs it
 * with the caller's callback, which receives the parsed result. Two request types are declared
 * here: one parses the task-status reply into TaskStatus, the other hands back the reply text
 * unchanged.
 */
package com.ralrizo.video.my.model;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.login.api.AccountApi.BindStatusRequest;
import com.ralrizo.video.msgcenter.request.MsgUnreadCountRequest;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.api.MyAssetRequest;
import com.ralrizo.video.my.api.MyAssetService;

public class MyRemoteRepository {

    /**
     * 请求用户提现体验金
     */
    public void requestMyAsset(ResponseCallback callback) {
        MyAssetService.create().execute(callback);
    }

    /**
     * 请求用户设置
     */
    public void requestMySettings(ResponseCallback callback) {
        MyAssetRequest.create().execute(callback);
    }

    public void requestUnreadCount(JsonResponseCallback callback) {
        // The only method here that takes a JsonResponseCallback instead of a ResponseCallback.
        MsgUnreadCountRequest.newInstance().execute(callback);
    }

    /**
     * 请求绑定的状态
     */
    public void requestLoginStatus(ResponseCallback callback) {
        BindStatusRequest bindStatusRequest = new BindStatusRequest();
        bindStatusRequest.execute(callback);
    }

    /**
     * 请求新手任务注册红包状态
     */
    public void requestTaskStatus(ResponseCallback callback) {
        // The callback's onSuccess receives the TaskStatus built by
        // TaskStatusRequest.parseResponse.
        TaskStatusRequest taskStatusRequest = new TaskStatusRequest();
        taskStatusRequest.execute(callback);
    }

    /**
     * 请求新人注册红包信息
     */
    public void requestRedpkgInfo(ResponseCallback callback) {
        // The callback receives the raw reply String from MY_EX_NUM, so the caller does its own
        // parsing.
        RawStringRequest taskStatusRequest = new RawStringRequest();
        taskStatusRequest.execute(callback);
    }


    /**
     * 请求用户是否有新人注册红包
     */
    public class TaskStatusRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.TASK_STATUS;
        }

        @Override
        public Object parseResponse(String response) {
            return JsonUtils.fromJson(response, TaskStatus.class);
        }
    }

    /**
     * 直接返回原始响应字符串的请求
     */
    public class RawStringRequest extends LoginApiRequest {

        @Override
        public Object parseResponse(String response) {
            return parseRaw(response);
        }

        @Override
        public String getUrl() {
            return ApiUrls.MY_EX_NUM;
        }

        public String parseRaw(String response) {
            return response;
        }
    }
}
