/*
 * Carries an UnreadMsgCnt that is given at construction. ProfilePresenter.loadUnreadCount posts it
 * on the EventBus after passing the same counts to its view.
 */
package com.ralrizo.video.my.event;

import com.ralrizo.video.my.entity.UnreadMsgCnt;

public class UnreadMsgEvent {
    UnreadMsgCnt value;

    public UnreadMsgEvent(UnreadMsgCnt value) {
        this.value = value;
    }

    public UnreadMsgCnt getValue() {
        return value;
    }

    public void setValue(UnreadMsgCnt value) {
        this.value = value;
    }
}
