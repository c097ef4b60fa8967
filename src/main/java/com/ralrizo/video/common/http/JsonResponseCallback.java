/*
 * Turns an HTTP response into a BaseEntityData<T> in two passes. convertResponse reads the body
 * text and parses it into a raw BaseEntityData to check its status. It then pulls the "data"
 * member out with org.json and hands it to parseData, which deserializes it as the subclass's type
 * argument. A non-OK status becomes a TtkNetException with code 10002 carrying the parsed
 * envelope; onError routes that code to handleBizError, which posts a re-login event for RELOGIN
 * and passes every other status to handleFailure.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonResponseCallback<T> extends JsonCallback<BaseEntityData<T>> {

    @Override
    public BaseEntityData<T> convertResponse(Response response) throws Throwable {
        // The body can be consumed only once, so its text is kept in a local and reused for both
        // the Gson pass and the org.json pass below.
        String responseJson = response.body().string();
        BaseEntityData data = JsonUtils.fromJson(responseJson, BaseEntityData.class);
        if (null == data) {
            throw new TtkNetException(10001, "json parse is fail");
        } else {
            final int status = data.status;
            // Example: status 202 throws with code 10002, onError sends it to handleBizError, and
            // there it matches RELOGIN, so the event is posted and handleFailure is not called.
            if (status != StatusCodes.OK) {
                throw new TtkNetException(10002, "status != 200 : " + status + " | "
                    + data.message + " | " + TimeFormatter.format(System
                    .currentTimeMillis(), "yyyy-mm-dd-hh:mm:ss"), data);
            } else {
                // The first pass cannot type the payload, so the text is parsed again to pull out
                // only the data member for parseData; with no data member, data keeps whatever the
                // first pass left.
                JSONObject jsonObject = new JSONObject(responseJson);
                if (jsonObject.has("data")) {
                    final String js = jsonObject.getString("data");
                    T t = parseData(js);
                    data.data = t;
                }
            }
        }
        return data;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<BaseEntityData<T>> response) {
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<BaseEntityData<T>> response) {
        super.onError(response);
        Throwable throwable = response.getException();
        if (throwable instanceof TtkNetException) {
            TtkNetException netException = (TtkNetException) throwable;
            // Only code 10002 is dispatched further; a parse failure (10001) or any other
            // exception stops after super.onError and never reaches handleFailure.
            switch (netException.getErrorCode()) {
                case 10002:
                    handleBizError(netException, response);
                    break;
            }
        }

    }

    @SuppressWarnings("unchecked")
    private void handleBizError(TtkNetException netException, com.lzy.okgo.model.Response
        response) {
        BaseEntityData entityData = netException.getEntityData();

        // entityData is always present here, because convertResponse builds every 10002 exception
        // with the envelope it parsed.
        switch (entityData.status) {
            case StatusCodes.RELOGIN:
                // 登录失效，发出重新登录事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.ralrizo.video.login.social.SocialPlatform());
                break;
            default:
                this.handleFailure(response);
                break;
        }
    }

    public abstract void handleFailure(com.lzy.okgo.model.Response<BaseEntityData<T>> response);


    @SuppressWarnings("unchecked")
    public T parseData(final String json) {
        // Starts as the raw string and stays so when there is no type argument, or when Gson
        // throws and T is String. If Gson throws for any other T, the error is rethrown.
        T data = (T) json;  // dealt with wrong json string.
        // For an anonymous subclass such as new JsonResponseCallback<User>(){...} the generic
        // superclass is JsonResponseCallback<User>, so ts[0] is User. A subclass of such a
        // subclass sees a plain class here and keeps the raw string.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] ts = ((ParameterizedType) type).getActualTypeArguments();
            try {
                data = JsonUtils.fromJson(json, ts[0]);
            } catch (Exception e) {
                if (ts[0] != String.class) {
                    throw new IllegalStateException("data parse is fail", e);
                }
            } // keep maximum compatible

        }
        return data;
    }
}
