/*
 * Display callbacks for a profile screen, each passing one value: an asset, an unread message
 * count, a user, task status or error text.
 */
package com.ralrizo.video.my.ui;

import com.ralrizo.video.my.entity.MyAsset;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.entity.UnreadMsgCnt;
import com.ralrizo.video.user.User;

public interface MyView {

    void showAsset(MyAsset asset);

    void showUnreadCount(UnreadMsgCnt unreadMsgCnt);

    void showUser(User user);

    void showError(String errorMsg);

    void showTaskStatus(TaskStatus taskStatus);
}
