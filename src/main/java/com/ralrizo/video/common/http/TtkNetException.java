/*
 * Exception carrying this package's own error code beside its message; JsonResponseCallback throws
 * 10001 when the envelope does not parse and 10002 for a non-OK status.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.base.BaseEntityData;

public class TtkNetException extends Exception {

    int errorCode;
    /**
     * Set only by the three-argument constructor and null otherwise; handleBizError reads it for
     * code 10002.
     */
    BaseEntityData entityData;

    public TtkNetException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public TtkNetException(int errorCode, String message, BaseEntityData entityData) {
        super(message);
        this.errorCode = errorCode;
        this.entityData = entityData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public BaseEntityData getEntityData() {
        return entityData;
    }

}
