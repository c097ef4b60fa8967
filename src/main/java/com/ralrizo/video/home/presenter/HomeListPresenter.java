/*
 * Runs a home video list view. refresh and loadMore fetch a page of a tab's videos by page and
 * cursor. A non-empty page then goes through two chained requests before the view replaces or
 * appends it: first comment counts matched by vid, then author nick and portrait matched by
 * creator uid. The page field is shared: refresh resets it to 0 and loadMore raises it, so
 * load-more pages count up from the last refresh. playVideo turns a video into a local proxy-cache
 * URL for the view and can prefetch it. reportExposure sends the visible range as a display
 * report, and searchVideos loads an author's videos through the same chain with append semantics.
 */
package com.ralrizo.video.home.presenter;

import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralrizo.video.TtkApplication;
import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.api.HomeVideoLoaderImpl;
import com.ralrizo.video.home.ui.view.VideoListContract;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.api.PlayRequestSender;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.Commenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeListPresenter {
    private static final String TAG = HomeListPresenter.class.getSimpleName();
    protected VideoListContract view;
    protected PlayRequestSender videoRepo;
    protected CommentApi commentRepo;
    protected AuthorRequests authorRepo;
    /**
     * Page index sent with each tab request. refresh sets it to 0 and loadMore increments it
     * before sending, so the first loadMore after a refresh asks for page 1.
     */
    private int page = 0;

    private HomeVideoLoaderImpl homeDataRepo = new HomeVideoLoaderImpl();

    /**
     * The request helpers are created once per presenter. Every callback checks view for null
     * before using it.
     */
    public HomeListPresenter(VideoListContract view) {
        this.view = view;
        videoRepo = new PlayRequestSender();
        commentRepo = new CommentApi();
        authorRepo = new AuthorRequests();
    }

    //刷新视频
    public void refresh(TabInfo.TabInfoItem tabItem, String cursor) {
        // The page is reset and current playback is stopped, with its requests cancelled, before
        // the new list can arrive, so the old list's player does not keep running.
        page = 0;
        DefaultPlayer.getInstance().stopAndCancelRequests();

        homeDataRepo.loadTabVideos(tabItem,page, cursor,new JsonResponseCallback() {
            @Override
            public Object parseData(String body) {
                // The parsed list goes through transformImageInfos here. onSuccess below then
                // looks for a NiceVideoList in BaseEntityData.data.
                NiceVideoList videoList = JsonUtils.fromJson(body, NiceVideoList.class);
                return videoList.transformImageInfos(videoList);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                // A missing body, or one that is not a BaseEntityData, ends silently with no view
                // call.
                if(response == null || response.body() == null || !(response.body() instanceof BaseEntityData)){
                    return;
                }
                BaseEntityData objData=(BaseEntityData) response.body();
                if( objData.data instanceof NiceVideoList) {
                    NiceVideoList videoList = ((NiceVideoList)objData.data);
                    // An empty page is appended straight away, even on refresh, and no comment
                    // requests are made. A non-empty page goes through the chain with
                    // refresh=true, so the view replaces its list.
                    if (ListUtils.isEmpty(videoList.getList())) {
                        if(view != null){
                            view.appendVideoList(videoList);
                        }
                    } else {
                        fetchCommentCountsAndShow(videoList, true);
                    }
                }else{
                    // Any other payload asks the view to refresh itself, and so does a failed
                    // request below.
                    if(view != null){
                        view.refresh();
                    }
                }
            }

            @Override
            public void handleFailure(Response response) {
                if(view != null){
                    view.refresh();
                }
            }
        });
    }

    public void loadMore(TabInfo.TabInfoItem tabItem, String cursor) {
        // The increment stays even if the request fails, so the next call asks for the following
        // page.
        page++;

        homeDataRepo.loadTabVideos(tabItem,page, cursor,new JsonResponseCallback() {
            @Override
            public Object parseData(String body) {
                NiceVideoList videoList = JsonUtils.fromJson(body, NiceVideoList.class);
                return videoList.transformImageInfos(videoList);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);

                if(response == null || response.body() == null || !(response.body() instanceof BaseEntityData)){
                    return;
                }
                BaseEntityData objData=(BaseEntityData) response.body();
                if( objData.data instanceof NiceVideoList) {
                    NiceVideoList videoList = ((NiceVideoList)objData.data);

                    if (ListUtils.isEmpty(videoList.getList())) {
                        if(view != null){
                            view.appendVideoList(videoList);
                        }
                    } else {
                        // refresh=false makes the end of the chain append instead of replace.
                        fetchCommentCountsAndShow(videoList, false);
                    }
                }else{
                    if(view != null){
                        view.refresh();
                    }
                }


            }

            @Override
            public void handleFailure(Response response) {
                if(view != null){
                    view.refresh();
                }
            }
        });
    }

    /**
     * 获取 playurl --> 本地 代理缓存
     *
     * @param needPrestrain 是否需要预加载该条视频
     */
    public void playVideo(final NiceVideo video, final boolean needPrestrain,final int pos) {
        // A null video is ignored.
        if (video == null) return;
        //取消当前视频的所有 请求
        OkGo.getInstance().cancelTag(video.getVid());
        // The play-start reply is read below as a BaseEntityData whose data is the raw play URL
        // string.
        videoRepo.sendPlayStart(video.getVid(), video.plfrom, "pl", new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // An empty or null URL does nothing, and the view is not told.
                String playUrl = (String) ((BaseEntityData) response.body()).data;
                if (!TextUtils.isEmpty(playUrl)) {
                    //获取视频 代理 缓存 Url
                    HttpProxyCacheServer proxy = TtkApplication.getVideoCache();
                    // The view receives the local proxy URL, the original URL, pos and the
                    // prefetch flag. Prefetch of the proxy URL starts only after the view has been
                    // told.
                    String proxyUrlCache = proxy.getProxyUrl(playUrl);
                    if (view != null) {
                        view.onVideoAction( needPrestrain, video, proxyUrlCache, playUrl,pos);
                    }
                    //预加载 Url
                    if (needPrestrain) {
                        proxy.processPrestrain(proxyUrlCache);
                    }
                }
            }

            // Failures are ignored, so the view gets no play action.
            @Override
            public void handleFailure(Response response) {

            }
        });

    }

    /**
     * Final step of the chain. It requests user info with a string joined in mode 0 and copies
     * nick, portrait and the Commenter object onto each video whose creator uid matches. It then
     * replaces the list on refresh or appends it otherwise. A null list is ignored, and an empty
     * list is appended with no request.
     */
    public void fetchCommentsAndShow(final NiceVideoList videoList, final boolean refresh) {
        if (videoList == null) {
            return;
        }

        if (ListUtils.isEmpty(videoList.getList())) {
            if(view != null){
                view.appendVideoList(videoList);
            }
        } else {
            commentRepo.fetchUserInfos(NiceVideo.getNiceVideoSplitJointString(videoList.getList(), 0), new ResponseCallback() {
                @Override
                public void onSuccess(Object out) {
                    if(out != null){
                        List<Commenter> commenters = (List<Commenter>) out;
                        // This scans videos against commenters. The break stops at the first
                        // commenter with the same uid, so duplicate uids in the reply fill from
                        // the first match. Videos with an empty creator uid stay untouched.
                        for (NiceVideo niceVideo : videoList.getList()) {
                            for (Commenter commenter : commenters) {
                                if (!TextUtils.isEmpty(niceVideo.getCrtuid()) && niceVideo.getCrtuid().equals(commenter.getUid())) {
                                    niceVideo.setAuthorNick(commenter.getNick());
                                    niceVideo.setAuthorPortrait(commenter.getPortrait());
                                    niceVideo.commenter = commenter;
                                    break;
                                }
                            }
                        }
                    }
                    // A null reply still shows the list, only without author data.
                    if(view != null){
                        if (refresh){
                            view.replaceVideoList(videoList);
                        }else{
                            view.appendVideoList(videoList);
                        }

                    }
                }
                @Override
                public void onError(int code, String msg) {
                    // On error the list is still shown, just without author data.
                    if(!ListUtils.isEmpty(videoList.getList()) && view != null ){
                        if (refresh){
                            view.replaceVideoList(videoList);
                        }else{
                            view.appendVideoList(videoList);
                        }
                    }
                }
            });
        }
    }

    /**
     * First step of the chain. It requests comment counts and sets commentcnt on each video whose
     * vid equals a CommentSum key, then passes the same list to fetchCommentsAndShow. If the count
     * request fails, the list is shown at once and author info is never requested.
     */
    public void fetchCommentCountsAndShow(final NiceVideoList videoList, final boolean refresh) {
        if (videoList == null) {
            return;
        }

        if (ListUtils.isEmpty(videoList.getList())) {
            if(view != null){
                view.appendVideoList(videoList);
            }
        } else {
            String tmpUids = NiceVideo.getNiceVideoSplitJointString(videoList.getList(), 1);
            commentRepo.fetchCommentCounts(tmpUids, new ResponseCallback() {
                @Override
                public void onSuccess(Object out) {
                    if(out != null){
                        List<CommentSum> commentSums = (List<CommentSum>) out;
                        for (NiceVideo niceVideo : videoList.getList()) {
                            for (CommentSum sum : commentSums) {
                                if (!TextUtils.isEmpty(niceVideo.getVid()) && niceVideo.getVid().equals(sum.getKey())) {
                                    niceVideo.setCommentcnt(sum.getValue());
                                    break;
                                }
                            }
                        }
                    }
                    // This runs even when out is null, so the author lookup does not depend on the
                    // count reply.
                    fetchCommentsAndShow(videoList, refresh);
                }

                @Override
                public void onError(int error, String msg) {
                    if(!ListUtils.isEmpty(videoList.getList()) && view != null ){
                        if (refresh){
                            view.replaceVideoList(videoList);
                        }else{
                            view.appendVideoList(videoList);
                        }
                    }
                }
            });
        }
    }

    /**
     * 上报视频展示
     */
    public void reportExposure(final List<NiceVideo> videoList, int visibleStartPos, int visibleEndPos) {

        // Sends one display report for the visible slice of videoList. The report is built from
        // each item's vid and plfrom.
        if (ListUtils.isEmpty(videoList)) {
            return;
        }

        //用于跟踪哪些视频是展示，展示日志上报

        //普通视频个数
        int normalVideoCount = videoList.size();


        // Rejects the range when both ends are negative or either end is past the last index. For
        // example, with 10 videos 3..9 passes but 3..10 returns. A negative start with a valid end
        // passes here, but the loop's i >= 0 test then ends it at once, so nothing is sent.
        if (visibleStartPos < 0 && visibleEndPos < 0
                || normalVideoCount == 0
                || visibleStartPos >= normalVideoCount
                || visibleEndPos >= normalVideoCount) {
            return;
        }


        //visibleEndPos 可能大于normalVideoCount ,上面有限制了
        int count = visibleEndPos - visibleStartPos + 1;
        // Reversed ranges stop here. For example, start 5 and end 2 give -2.
        if (count <= 0) {
            return;
        }

        final ArrayList<NiceVideo> dataList = new ArrayList<NiceVideo>(count);
        final StringBuffer stringBuffer = new StringBuffer();
        // Each visible video adds "vid|plfrom,". For example, two videos give "a|x,b|y,".
        for (int i = visibleStartPos; i <= visibleEndPos && i >= 0 && i <= normalVideoCount - 1; i++) {
            NiceVideo item = videoList.get(i);

            dataList.add(item);
            stringBuffer.append(item.getVid());
            stringBuffer.append("|");
            stringBuffer.append(item.getPlfrom());
            stringBuffer.append(",");
        }

        // Any exception while building or sending is printed and swallowed.
        try {
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                return;
            }
            // Cuts at the last comma, so the example becomes "a|x,b|y".
            final String tmpStr = stringBuffer.toString().substring(0, stringBuffer.toString().lastIndexOf(","));
            if (TextUtils.isEmpty(tmpStr)) {
                return;
            }
            // The report result is ignored either way.
            commentRepo.reportVideoDisplay(tmpStr, new ResponseCallback() {
                @Override
                public void onSuccess(Object out) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getPage() {
        return page;
    }

    /**
     * Lets callers set the page. The next loadMore sends this value plus one, and the next refresh
     * resets it to 0.
     */
    public void setPage(int page) {
        this.page = page;
    }


    /**
     * Loads videos for uid, filtered by keyword and cursor. Results always go through the chain
     * with refresh=false, so they are appended. A failure, or a payload that is not a
     * NiceVideoList, does nothing.
     */
    public void searchVideos(String keyword,String cursor, String uid) {
        authorRepo.loadAuthorVideos(uid,keyword,cursor,new JsonResponseCallback() {
            @Override
            public Object parseData(String body) {
                // Unlike the tab loads, the parsed list is returned without transformImageInfos.
                return JsonUtils.fromJson(body, NiceVideoList.class);
            }

            @Override
            public void onSuccess(Response response) {

                NiceVideoList videoList =null;
                // Only a BaseEntityData whose data is a non-null NiceVideoList is used. An empty
                // list is appended directly, and a non-empty one starts the comment-count chain.
                if (response.body() != null && ((BaseEntityData) response.body()).data != null && ((BaseEntityData) response.body()).data instanceof NiceVideoList) {
                    videoList = (NiceVideoList) ((BaseEntityData) response.body()).data;
                    if (ListUtils.isEmpty(videoList.getList())) {
                        if(view != null){
                            view.appendVideoList(videoList);
                        }
                    } else {
                        fetchCommentCountsAndShow(videoList, false);
                    }

                }

            }

            @Override
            public void handleFailure(Response response) {

            }
        });
    }

}
