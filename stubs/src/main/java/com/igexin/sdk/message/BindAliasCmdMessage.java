// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: it lets
// the app's code run; it registers nothing, so no push message ever arrives.
package com.igexin.sdk.message;

/** Result of binding an alias (action 10010): its serial number and result code. */
public class BindAliasCmdMessage extends ResultCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
