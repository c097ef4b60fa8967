/*
 * Wraps a downloaded silent update so it can be posted on the event bus.
 */
package com.ralrizo.video.update.event;

import com.ralrizo.video.update.entity.UpdateInfo;

public class UpdateInfoEvent {
    public UpdateInfo info;

    public UpdateInfoEvent(UpdateInfo updateInfo) {
        info = updateInfo;
    }
}
