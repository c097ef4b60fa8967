/*
 * Adds delivery of a loaded list of video labels to the publish callbacks.
 */
package com.ralrizo.video.publish.ui;

import com.ralrizo.video.publish.entity.PublishVideoLabel;

import java.util.ArrayList;

public interface PublishLabelCallback extends PublishCallback {
    void onPublishLabelsLoaded(ArrayList<PublishVideoLabel> entities);
}
