/*
 * Listener for publish progress, a final result with a tip, or a failure.
 */
package com.ralrizo.video.publish.ui;

public interface PublishCallback {
    void onProgressChanged(int progress);

    void onPublishResult(String result, String tip);

    void onPublishFailed(String errorMsg);
}
