// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result callbacks of an authorisation or a user-info request. */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
