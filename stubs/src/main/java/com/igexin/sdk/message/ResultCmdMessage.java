// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: it lets
// the app's code run; it registers nothing, so no push message ever arrives.
package com.igexin.sdk.message;

/** A command result that carries the request's serial number and the result code. */
abstract class ResultCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    ResultCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
