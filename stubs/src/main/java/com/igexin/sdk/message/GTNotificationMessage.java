// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: it lets
// the app's code run; it registers nothing, so no push message ever arrives.
package com.igexin.sdk.message;

/** A notification message shown by the SDK. */
public class GTNotificationMessage {
}
