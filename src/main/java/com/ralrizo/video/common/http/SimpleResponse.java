/*
 * A bare code-and-message response; toBaseEntityData copies code into status and msg into message
 * on a fresh BaseEntityData and leaves its data unset.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.base.BaseEntityData;

import java.io.Serializable;

/**
 * 直接解析到有效字段
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String msg;

    public BaseEntityData toBaseEntityData() {
        BaseEntityData data = new BaseEntityData();
        data.status = code;
        data.message = msg;
        return data;
    }
}
