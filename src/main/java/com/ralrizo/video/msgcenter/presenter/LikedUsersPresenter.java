/*
 * Pages through the users who liked a comment and shows them with their profile data.
 * loadLikedUsers requests a page at the stored offset, handleLikedUsers turns the JSON map into
 * LikedUser rows and saves the next offset, and attachCommenters fetches user info for those ids
 * before passing the rows to the view. The offset field is the state shared across calls: an empty
 * string asks for the first page and "-1" means there are no more pages.
 */
package com.ralrizo.video.msgcenter.presenter;

import android.text.TextUtils;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.msgcenter.entity.LikedUser;
import com.ralrizo.video.msgcenter.entity.LikedUsers;
import com.ralrizo.video.msgcenter.service.MsgCenterService;
import com.ralrizo.video.msgcenter.ui.LikedUserListView;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.entity.Commenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LikedUsersPresenter {
    /**
     * Offset value that marks the end of the list; loadLikedUsers stops requesting once it is
     * stored.
     */
    private static final String END_OFFSET = "-1";

    int pageSize;
    String offset = "";
    LikedUserListView view;
    MsgCenterService likeModel;
    CommentApi commenterModel;

    public LikedUsersPresenter(LikedUserListView view) {
        this.view = view;
        likeModel = new MsgCenterService();
        commenterModel = new CommentApi();
    }

    public void loadLikedUsers(String vid, String cid) {
        if (offset.equals(END_OFFSET)) return;//没有了
        likeModel.requestLikedUsers(vid, cid, offset, new JsonResponseCallback<LikedUsers>() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                LikedUsers data = (LikedUsers) ((BaseEntityData) response.body()).data;
                handleLikedUsers(data);
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    //处理点赞用户
    public void handleLikedUsers(LikedUsers data) {
        JsonObject likedusers = data.getLikedusers();
        // Saved before the rows are built, so hasMore below and the next loadLikedUsers call both
        // see the new page's offset.
        offset = data.getOffset();
        Set<Map.Entry<String, JsonElement>> entries = likedusers.entrySet();
        StringBuffer userIds = new StringBuffer();
        List<LikedUser> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> item : entries) {
            LikedUser user = new LikedUser();
            String key = item.getKey();
            // Each value is read as a string and kept as the like time for that user.
            String ts = item.getValue().getAsString();
            user.setUid(key);
            user.setTime(ts);
            children.add(user);
            userIds.append(key).append(",");
        }
        // An empty page is shown at once, with no user-info request and no comma to trim.
        if (children.isEmpty()) {
            view.showLikedUsers(children, hasMore());
            return;
        }
        // Drops the trailing comma.
        userIds.deleteCharAt(userIds.length() - 1);
        // Passes hasMore as evaluated now; for example, offset "20" gives true, while "-1" or an
        // empty offset gives false.
        attachCommenters(userIds.toString(), children, hasMore());
    }

    private boolean hasMore() {
        return !(TextUtils.isEmpty(offset) || offset.equals(END_OFFSET));
    }

    /*
    * 更新点赞用户信息
    * */
    private void attachCommenters(String userIds, final List<LikedUser> children, final boolean hasMore) {
        // Indexes the rows by uid so that each returned commenter can be matched back to its row
        // whatever the response order.
        final Map<String, LikedUser> userMap = new HashMap<>();
        for (LikedUser user : children) {
            userMap.put(user.getUid(), user);
        }
        commenterModel.fetchUserInfos(userIds, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                List<Commenter> list = (List<Commenter>) o;
                //提取数据
                for (Commenter commenter : list) {
                    LikedUser likedUser = userMap.get(commenter.getUid());
                    likedUser.getDataFromCommenter(commenter);
                }
                //显示列表
                view.showLikedUsers(children, hasMore);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
