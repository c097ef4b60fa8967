/*
 * Receives liked-user pages with a more-pages flag and reports its row count.
 */
package com.ralrizo.video.msgcenter.ui;

import com.ralrizo.video.msgcenter.entity.LikedUser;

import java.util.List;

public interface LikedUserListView {

    void showLikedUsers(List<LikedUser> users, boolean hasMore);

    long getTotalCount();
}
