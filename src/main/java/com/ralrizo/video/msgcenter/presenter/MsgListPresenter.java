/*
 * Loads message-center pages and enriches them through follow-up requests. loadMsgs fetches a page
 * at the stored offset, maps each Msg to a view-type model and shows it. It then starts two
 * follow-ups: praiser lookups for messages with one fixed id, and a single user-info request for
 * every message's uid. The offset, firstLoad and fetchAll fields carry state between calls.
 * buildOffsetParam combines offset with visibleBase and the view's item count to compute the value
 * sent when marking messages read.
 */
package com.ralrizo.video.msgcenter.presenter;

import android.text.TextUtils;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.msgcenter.entity.LikedUsers;
import com.ralrizo.video.msgcenter.entity.Msg;
import com.ralrizo.video.msgcenter.entity.Msgs;
import com.ralrizo.video.msgcenter.service.MsgCenterService;
import com.ralrizo.video.msgcenter.ui.CommentListView;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.entity.Commenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgListPresenter implements MsgPresenter {
    /**
     * Offset meaning there is no further page; buildOffsetParam also returns it in the fetch-all
     * cases.
     */
    public static final String END_OFFSET = "-1";
    /**
     * Item span taken from the view once by initVisibleBase unless set earlier; buildOffsetParam
     * subtracts with it.
     */
    private int visibleBase;
    String offset = "";
    boolean firstLoad = true;
    boolean fetchAll = false;
    CommentListView view;
    MsgCenterService msgModel;
    CommentApi commenterModel;

    public MsgListPresenter(CommentListView view) {
        this.view = view;
        msgModel = new MsgCenterService();
        commenterModel = new CommentApi();
    }

    /*
    * 请求消息
    * */
    @Override
    public void loadMsgs() {
        msgModel.requestOffsetMessages(offset, new JsonResponseCallback<Msgs>() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                Msgs data = (Msgs) ((BaseEntityData) response.body()).data;
                String nextOffset = data.getOffset();
                // Stored before the page is shown, so the next loadMsgs and buildOffsetParam use
                // the new offset.
                offset = nextOffset;
                List<InKeHolderModel> holderModels = toModels(data);
                //显示消息
                view.showPage(holderModels, !nextOffset.equals(END_OFFSET), firstLoad);
                firstLoad = false;
                //若是有获赞的点赞数还需加载
                loadThumbUpDetails(holderModels);
                //拼接用户ID, 加载头像列表
                collectUserIds(holderModels);
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    /*
    * 收集消息用户ID
    * */
    private void collectUserIds(List<InKeHolderModel> models) {
        StringBuffer userIds = new StringBuffer();
        for (InKeHolderModel item : models) {
            Msg data = (Msg) item.getData();
            userIds.append(data.getUid()).append(",");
        }
        // Skips the request when the page had no messages; otherwise it trims the trailing comma,
        // so "a,b," becomes "a,b".
        if (!TextUtils.isEmpty(userIds)) {
            userIds.deleteCharAt(userIds.length() - 1);
            loadAvatars(userIds.toString());
        }
    }

    /*
     * 处理点赞评论需要现实点赞人数
     * */
    public void loadThumbUpDetails(List<InKeHolderModel> models) {
        for (InKeHolderModel model : models) {
            Msg item = (Msg) model.getData();
            // Only messages with this fixed id get a praiser lookup, with one request per matching
            // message.
            if (item.getId().equals("7rnanj22c60h")) {
                loadPraisers(item);
            }
        }
    }

    /*
     * 加载点赞的人模型
     * */
    private void loadPraisers(final Msg msg) {
        String cid = msg.getCid();
        final String vid = msg.getVid();
        // An empty offset requests only the first page of likers.
        msgModel.requestLikedUsers(vid, cid, "", new JsonResponseCallback<LikedUsers>() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                LikedUsers data = (LikedUsers) ((BaseEntityData) response.body()).data;
                String userIds = joinUserIds(data);
                // The count is stored on the Msg before the user-info call, so showMsg displays it
                // together with the avatars.
                msg.setPraisedNum(data.getLikecnt());
                showPraisers(userIds, msg);
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    /*
    * 拼接点赞用户ID
    * */
    private String joinUserIds(LikedUsers data) {
        JsonObject likedusers = data.getLikedusers();
        Set<Map.Entry<String, JsonElement>> entries = likedusers.entrySet();
        StringBuffer userIds = new StringBuffer();
        for (Map.Entry<String, JsonElement> item : entries) {
            String key = item.getKey();
            userIds.append(key).append(",");
        }
        // The length check keeps an empty map from trimming a character that is not there, so the
        // result is an empty string.
        if (userIds.length() > 0) {
            userIds.deleteCharAt(userIds.length() - 1);
        }
        return userIds.toString();
    }

    /**
     * 根据拼接好的点赞用户ID加载用户信息, 显示点赞人
     */
    private void showPraisers(String userIds, final Msg msg) {
        commenterModel.fetchUserInfos(userIds, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                List<Commenter> list = (List<Commenter>) o;
                // Attaching the list and then calling showMsg redraws that one message with its
                // praisers.
                msg.setCommenterList(list);
                view.showMsg(msg);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 加载消息用户的头像信息
     */
    private void loadAvatars(String userIds) {
        //请求评论者
        commenterModel.fetchUserInfos(userIds, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                List<Commenter> list = (List<Commenter>) o;
                // The list goes to the view as a whole and is not matched to individual messages
                // here.
                view.showCommenters(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private List<InKeHolderModel> toModels(Msgs data) {
        List<InKeHolderModel> holderModels = new ArrayList<>();
        List<Msg> msglist = data.getMsglist();
        // Null entries are skipped, so the model list can be shorter than msglist. Ids outside the
        // six fixed strings get type -1, which MsgAdapter handles in its default branch.
        for (int i = 0, size = msglist.size(); i < size; i++) {
            Msg msg = msglist.get(i);
            if (msg != null) {
                int type = -1;
                String id = msg.getId();
                if (id.equals("7rnanj22c60h")) {
                    type = 0;
                } else if (id.equals("syvp1amt8te4")) {
                    type = 1;
                } else if (id.equals("qnunrs3uxx99")) {
                    type = 2;
                } else if (id.equals("zaxoh64ru2nh")) {
                    type = 3;
                } else if (id.equals("g5r5wnswjg47")) {
                    type = 4;
                } else if (id.equals("e6n0r4xrvdca")) {
                    type = 5;
                }
                holderModels.add(new InKeHolderModel(type, msg));
            }
        }
        return holderModels;
    }

    @Override
    public void setVisibleBase(int visibleBase) {
        this.visibleBase = visibleBase;
    }

    @Override
    public void markMessagesRead(String offset) {
        // Empty or "0" offsets send nothing; "0" is what buildOffsetParam returns before any page
        // has loaded.
        if (TextUtils.isEmpty(offset) || offset.equals("0")) return;
        commenterModel.markMessagesRead(offset, new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    /**
     * Marks everything through clearMessages; the response is not used to update any Msg here.
     */
    public void markAllRead() {
        msgModel.clearMessages(new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

    /**
     * Asks the view only once. A non-zero value from setVisibleBase or an earlier call is kept.
     */
    public void initVisibleBase() {
        if (visibleBase == 0) {
            visibleBase = view.getVisibleItemSpan();
        }
    }

    /**
     * Sets fetchAll first so that buildOffsetParam returns "-1" whenever a page offset exists;
     * nothing in this class resets fetchAll to false.
     */
    public void loadAll() {
        fetchAll = true;
        markMessagesRead(buildOffsetParam());
    }

    // offset为空, 说明第一次请求
    public String buildOffsetParam() {
        String result;
        if (TextUtils.isEmpty(offset)) result = "0";
        else {
            long nextOffset = Long.valueOf(offset);
            if (fetchAll) {
                result = END_OFFSET;//获取全部
            } else {
                if (nextOffset == -1) {
                    result = END_OFFSET;//获取全部
                } else
                    result = Long.valueOf(nextOffset - (view.getTotalCount() - visibleBase)).toString();
            }
        }
        return result;
    }
}
