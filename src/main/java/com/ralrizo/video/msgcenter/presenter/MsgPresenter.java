/*
 * Declares the message-list operations a view calls: loading, setting the visible span and marking
 * messages read.
 */
package com.ralrizo.video.msgcenter.presenter;

public interface MsgPresenter {
    /*
    * 加载消息列表
    * */
    void loadMsgs();

    /*
    * 设置基数
    * */
    void setVisibleBase(int visibleBase);

    void markMessagesRead(String offset);
}
