/*
 * Acts as an OkGo callback that converts the HTTP response into T through JsonConverter. The
 * target type comes from, in this order, an explicit Type, an explicit Class, or the type argument
 * of the subclass declaration.
 */
package com.ralrizo.video.common.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // With no Type or Class given, the type is read from the generic superclass, so
                // new JsonCallback<User>(){} yields User. The subclass must supply a concrete type
                // argument for the ParameterizedType cast to work. The result is kept in type, so
                // later responses skip this lookup.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return new JsonConverter<T>(clazz).convertResponse(response);
            }
        }
        return new JsonConverter<T>(type).convertResponse(response);
    }
}
