/*
 * Generic serializable response wrapper carrying a status, a message and typed data, plus the
 * request URL and raw JSON. Success means status 200.
 */
package com.ralrizo.video.base;

import java.io.Serializable;

public class BaseEntityData<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public static final int SUCCESS_STATUS = 200;

    public int status;
    public String message;
    public T data;

    public String requestUrl;
    public String jsonData;

    public boolean isSuccess() {
        return status == SUCCESS_STATUS;
    }

}
