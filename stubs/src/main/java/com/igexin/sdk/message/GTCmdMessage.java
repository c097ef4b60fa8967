// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: it lets
// the app's code run; it registers nothing, so no push message ever arrives.
package com.igexin.sdk.message;

/** Result of a command (set tag, bind alias, feedback ...); the action code tells which. */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
