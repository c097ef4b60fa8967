package com.ralrizo.video.common.http;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a response body as JSON into T, given either a Type or a Class.
 */
public class JsonConverter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConverter(Type type) {
        this.type = type;
    }

    public JsonConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Returns null for a response without a body. The body is consumed and closed.
     */
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            if (clazz != null) {
                return JsonUtils.fromJson(body.charStream(), clazz);
            }
            return JsonUtils.fromJson(body.charStream(), type);
        } finally {
            body.close();
        }
    }
}
