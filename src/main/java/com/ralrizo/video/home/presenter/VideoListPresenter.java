/*
 * Feeds one tab's video list view by cursor. refresh and loadMore send the tab, a page index from
 * nextPageIndex and the current cursor. The new items then go to the view and to two follow-up
 * lookups that fill author info and comment counts. The cursor is replaced by each reply's offset,
 * and "-1" means no more items; both entry points announce that case but still send the request.
 * videoList and pendingVideos queue items waiting for each lookup, and matched items leave the
 * queue. Other paths handle a pinned item from loadMessage, a per-tab cache, a one-time login tip
 * and exposure reporting.
 */
package com.ralrizo.video.home.presenter;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.ErrorState;
import com.ralrizo.video.home.http.HomeCacheManager;
import com.ralrizo.video.home.api.HomeVideoLoader;
import com.ralrizo.video.home.api.HomeVideoLoaderImpl;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.Commenter;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter {
    private static final String TAG = VideoListPresenter.class.getSimpleName();
    protected static final String NO_MORE_CURSOR = "-1";
    protected static final int TYPE_REFRESH = 0;
    protected static final int TYPE_LOAD_MORE = 1;
    /**
     * Empty at start and after clearCursor. It is sent with every feed request and replaced by
     * each successful reply's offset.
     */
    protected String cursor = new String();
    protected VideoItemDataView view;
    protected CommentApi commentModel;
    /**
     * Set by loadMessage, or from the cache's first item in loadFromCache. onLoadMoreSuccess
     * inserts it at index 0 of each load-more batch.
     */
    private InKeHolderModel pinnedModel;
    /**
     * Items still waiting for author info. fetchComments removes each item once matched, so
     * unmatched items are checked again against later replies.
     */
    protected List<InKeHolderModel> videoList = new ArrayList<>();
    /**
     * Items still waiting for a comment count. They are removed the same way by
     * fetchCommentCounts.
     */
    List<InKeHolderModel> pendingVideos = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Starts at -1 so the first request makes it 0. checkLoginTip needs 2 or more, which is
     * reached on the third request.
     */
    private int requestCount = -1;
    /**
     * Keeps the login tip to one post per presenter.
     */
    private boolean vipTipShown = false;

    /**
     * Page index from nextPageIndex. It is also saved to the cache and restored from it.
     */
    int pageNo=0;
    private String tabId;
    private TabInfo.TabInfoItem tabItem;
    HomeVideoLoader homeModel;

    /**
     * tabItem must be non-null. Its id keys the cache and the pinned-item request.
     */
    public VideoListPresenter(VideoItemDataView view, TabInfo.TabInfoItem tabItem) {
        this.view = view;
        this.tabId = tabItem.id;
        this.tabItem = tabItem;
        commentModel = new CommentApi();
        homeModel = new HomeVideoLoaderImpl();
    }

    /**
     * Shown as a toast. The load-more variant below uses an alert instead.
     */
    protected void showNoMoreTip() {
        if (cursor.equals(NO_MORE_CURSOR)) {
            view.showToast2(ResourceUtil.getString(R.string.no_more_video));
        }
    }

    //刷新
    public void refresh() {
        showNoMoreTip();
        // For a refresh the page is 0 on the first call, then one higher on each later refresh.
        int type = nextPageIndex(TYPE_REFRESH);

        // Counted before the reply, so failed requests also count toward the login tip.
        requestCount = requestCount + 1;
        homeModel.loadTabFeed(tabItem,type, cursor,new ResponseCallback() {
            @Override
            public void onSuccess(Object out) {
                onRefreshSuccess(out);
            }

            @Override
            public void onError(int code, String msg) {
                // Refresh failures show a toast. The failed state is shown only when the view has
                // no items.
                onLoadMoreError(msg);
            }
        });
    }


    protected void showLoadMoreTip() {
        if (cursor.equals(NO_MORE_CURSOR)) {
            view.showAlert(ResourceUtil.getString(R.string.no_more_video));
        }
    }

    public void loadMore() {
        showLoadMoreTip();
        int type = nextPageIndex(TYPE_LOAD_MORE);
        requestCount = requestCount + 1;
        homeModel.loadTabFeed(tabItem,type, cursor,new ResponseCallback() {
            @Override
            public void onSuccess(Object out) {
                onLoadMoreSuccess(out);
            }

            @Override
            public void onError(int code, String msg) {
                // Load-more failures show an alert instead, with the same empty-view check.
                onRefreshError(msg);
            }
        });
    }


    /**
     * Posts ErrorState once, only after at least three feed requests when no user is stored. It
     * runs only from onResume.
     */
    private void checkLoginTip(){
        if ((requestCount >= 2)
                && !UserManager.getInstance().hasStoredUser()
                && !vipTipShown) {
            EventBusHelper.post(new ErrorState());
            vipTipShown = true;
        }

    }

    /**
     * Called when the hosting page comes back to the front: a guest who has already loaded
     * pages gets the login tip once.
     */
    public void onResume() {
        checkLoginTip();
    }


    //刷新成功拉取数据后
    protected void onRefreshSuccess(Object out) {
        // start and end are the view's item count minus one, taken before and after the view gets
        // the batch, so they bracket the changed range. For example, 10 items before and 15 after
        // give 9..14. The old cursor is passed before it is replaced, so updateViewWithOffset can
        // tell a first page (empty cursor) from a later one.
        int start =view.getItemCount()-1;
        NiceVideoList videoList = (NiceVideoList) out;
        final ArrayList<InKeHolderModel> newList = videoList.getNewList();
        updateViewWithOffset(videoList.getNewList(), cursor, videoList.getOffset());
        final int end =view.getItemCount()-1;
        this.cursor = videoList.getOffset();
        addVideos(newList,start,end);
    }

    protected void onLoadMoreSuccess(Object out) {
        NiceVideoList videoList = (NiceVideoList) out;
        // The pinned item is placed at index 0 of every load-more batch before the view takes it.
        if(pinnedModel != null){
            videoList.add(pinnedModel,0);
        }
        final ArrayList<InKeHolderModel> newList = videoList.getNewList();
        updateView(videoList.getNewList(), videoList.getOffset());
        // The lookups' redraw range here runs from 0 to the view's item count after the update.
        final int end =view.getItemCount();
        this.cursor = videoList.getOffset();
        addVideos(newList, 0, end);

    }

    /**
     * Clamps negative bounds to 0; an empty view gives start -1 in onRefreshSuccess. Both lookups
     * start only for a non-empty batch.
     */
    public void addVideos(final ArrayList<InKeHolderModel> newList, final int start, final int end) {
        int rstart=start;
        int rend=end;
        if(rstart<0){
            rstart=0;
        }
        if(rend<0){
            rend=0;
        }
        if (!ListUtils.isEmpty(newList)) {
            appendToList(newList,rstart,rend);
            appendToPending(newList,rstart,rend);
        }


    }

    public void updateView(ArrayList<InKeHolderModel> data, String offset) {
        // Only a non-null empty list counts as no items, so null shows the items state. Playback
        // is stopped before the view gets the batch.
        if (data != null && data.isEmpty()) {
            view.onNoItems();
        } else {
            view.onItemsShown();
        }

        DefaultPlayer.getInstance().stopAndCancelRequests();
        // A null offset, or anything other than "-1", means more items can load.
        boolean hasMore = offset == null || !offset.equals("-1");
        view.setVideosWithMessage(data, hasMore, "");
    }

    public void onRefreshError(String msg) {
        if (view.getItemCount() == 0){
            view.onItemsFailed();
        }
        view.showAlert(msg);
    }

    public void updateViewWithOffset(ArrayList<InKeHolderModel> videoList, String oldOffset, String nextOffset) {
        // Shows no items only when the batch is empty and the old cursor was empty, which marks
        // the first page. An empty later page keeps the items state.
        if (videoList != null && videoList.isEmpty() && TextUtils.isEmpty(oldOffset)) {
            view.onNoItems();
        } else {
            view.onItemsShown();
        }
        boolean hasMore = nextOffset == null || !nextOffset.equals("-1");
        view.setVideosResult(hasMore, videoList, "");
    }

    public void onLoadMoreError(String msg) {
        if (view.getItemCount() == 0){
            view.onItemsFailed();
        }
        view.showToast2(msg);
    }

    /**
     * Queues the batch for author lookup and requests only this batch, using a string joined in
     * mode 0.
     */
    protected void appendToList(ArrayList<InKeHolderModel> videoAdapterItems,int start,int end) {
        videoList.addAll(videoAdapterItems);
        String niceVideoSplitJointString = NiceVideo.getSplitJointString(videoAdapterItems,0);
        fetchComments(niceVideoSplitJointString,start,end);
    }

    /**
     * Queues the batch for count lookup and requests only this batch, using a string joined in
     * mode 1.
     */
    protected void appendToPending(ArrayList<InKeHolderModel> videoAdapterItems,int start,int end) {
        pendingVideos.addAll(videoAdapterItems);
        String niceVideoSplitJointString = NiceVideo.getSplitJointString(videoAdapterItems, 1);
        fetchCommentCounts(niceVideoSplitJointString,start,end);
    }

    protected void fetchComments(String uids, int start, int end) {
        commentModel.fetchUserInfos(uids, new ResponseCallback() {
            @Override
            public void onSuccess(Object out) {
                // The whole queue is scanned through a copy, so matched items can be removed from
                // the live list during the loop. Items queued by earlier batches can therefore be
                // filled by this reply too.
                List<Commenter> commenters = (List<Commenter>) out;
                List<InKeHolderModel> copy =new ArrayList<InKeHolderModel>();
                copy.addAll(videoList);
                for (InKeHolderModel videoAdapterItem : copy) {
                    if(videoAdapterItem == null || videoAdapterItem.getData() == null ||(!(videoAdapterItem.getData() instanceof NiceVideo))){
                        continue;
                    }
                    for (Commenter commenter : commenters) {
                        if(commenter == null){
                            continue;
                        }

                        NiceVideo niceVideo = (NiceVideo)videoAdapterItem.getData();
                        if (!TextUtils.isEmpty(niceVideo.getCrtuid()) && niceVideo.getCrtuid().equals(commenter.getUid())) {
                            ((NiceVideo)videoAdapterItem.getData()).setAuthorNick(commenter.getNick());
                            ((NiceVideo)videoAdapterItem.getData()).setAuthorPortrait(commenter.getPortrait());
                            ((NiceVideo)videoAdapterItem.getData()).commenter = commenter;
                            // A matched item leaves the queue once its creator uid equals the
                            // commenter's uid. Videos with an empty creator uid never match and
                            // stay queued.
                            videoList.remove(videoAdapterItem);
                            break;
                        }
                    }
                }
                copy.clear();
                // The view redraws only the start..end range given for this batch. Errors leave
                // items queued and the view untouched.
                view.updateCounts(start,end);

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void fetchCommentCounts(String vid,int start,int end) {
        commentModel.fetchCommentCounts(vid, new ResponseCallback() {
            @Override
            public void onSuccess(Object out) {
                // Uses the same scheme as fetchComments, but for counts: pendingVideos is scanned
                // through a copy and matched on vid.
                List<CommentSum> commentSums = (List<CommentSum>) out;
                List<InKeHolderModel> copy =new ArrayList<InKeHolderModel>();
                copy.addAll(pendingVideos);
                for (InKeHolderModel videoAdapterItem : copy) {
                    if(videoAdapterItem == null || videoAdapterItem.getData() == null ||(!(videoAdapterItem.getData() instanceof NiceVideo))){
                        continue;
                    }
                    for (CommentSum sum : commentSums) {
                        if(sum == null){
                            continue;
                        }
                        NiceVideo niceVideo = (NiceVideo)videoAdapterItem.getData();
                        // A match sets commentcnt from the CommentSum value and removes the item
                        // from pendingVideos.
                        if (niceVideo.getVid().equals(sum.getKey())) {
                            niceVideo.setCommentcnt(sum.getValue());
                            pendingVideos.remove(videoAdapterItem);
                            break;
                        }
                    }
                }
                copy.clear();
                view.updateCounts(start,end);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    /**
     * Refresh returns 0 on the first call and one more on each later refresh (0, 1, 2 and so on).
     * Load-more always resets pageNo to 0 and returns 0, so the next refresh returns 1. Any other
     * type returns 0 and leaves pageNo unchanged.
     */
    public int nextPageIndex(int type){
        switch (type) {
            case TYPE_REFRESH:
                if (firstLoad) {
                    firstLoad = false;
                    pageNo=0;

                } else {
                    pageNo++;
                }

                return pageNo;
            case TYPE_LOAD_MORE:
                pageNo=0;
                return pageNo;
        }
        return 0;
    }



    /**
     * Requests the tab's pinned item by tabId with an empty second argument.
     */
    public void loadMessage() {
        homeModel.loadTabById(tabId,"",new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                if (o instanceof Integer && ((int) o) == 0){
                    return;
                }
                // An Integer 0 reply has already returned. pinnedModel is assigned before the data
                // check, so an item without data is still kept for load-more insertion but is not
                // added to the view.
                pinnedModel = (InKeHolderModel) o;
                if (pinnedModel == null || pinnedModel.getData() == null){
                    return;
                }
                view.addVideo(pinnedModel);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.simpleClassName("message");
            }
        });
    }

    /**
     * On a cache hit, marks the first load done and restores pageNo, so the next refresh continues
     * from the cached page plus one. No cache returns false and changes nothing.
     */
    public boolean loadFromCache(){
        final HomeCacheManager homeCacheManager =HomeCacheManager.getInst();
        if(homeCacheManager.haveCache(tabId)){
            firstLoad=false;

            pageNo =homeCacheManager.getCacheDirec(tabId);

            ArrayList<InKeHolderModel> videoAdapterItems =homeCacheManager.getCacheList(tabId);

            // For tab "1_0_0", a first cached item of type 2 becomes the pinned item.
            if(tabId.equals("1_0_0")){
                if(!ListUtils.isEmpty(videoAdapterItems)){
                    InKeHolderModel item = videoAdapterItems.get(0);
                    if(item.getType() == 2){
                        pinnedModel =item;
                    }

                }
            }

            // For tab "5_0_0", a cache of exactly one item is not shown and false is returned, but
            // firstLoad and pageNo have already changed. Otherwise the cached list goes to the
            // view and true is returned.
            if (tabId.equals("5_0_0") && !ListUtils.isEmpty(videoAdapterItems) && videoAdapterItems.size() == 1){
                return false;
            } else {
                view.onItemsShown();
                view.setVideos(videoAdapterItems,true);
                return true;

            }

        }
        return false;

    }

    /**
     * Stores the list with the current pageNo under this tab's id, which loadFromCache reads back.
     */
    public void saveCache(ArrayList<InKeHolderModel> niceVideos){
        final HomeCacheManager homeCacheManager =HomeCacheManager.getInst();
        homeCacheManager.setCache(tabId,pageNo,niceVideos);
    }

    /**
     * Resets to the empty cursor. The next request then asks from the start, and the no-more tips
     * stop until a reply sets "-1" again.
     */
    public void clearCursor(){
        this.cursor=new String();
    }

    /**
     * Uses the same range rules and "vid|plfrom" format as HomeListPresenter.reportExposure, but
     * over adapter items.
     */
    public void reportExposure(final List<InKeHolderModel> videoAdapterItems ,int visibleStartPos, int visibleEndPos) {

        if(ListUtils.isEmpty(videoAdapterItems)){
            return;
        }

        //用于跟踪哪些视频是展示，展示日志上报

        //普通视频个数
        int normalVideoCount =videoAdapterItems.size();


        if (visibleStartPos <0 && visibleEndPos<0
                || normalVideoCount ==0
                || visibleStartPos >= normalVideoCount
                || visibleEndPos >= normalVideoCount) {
            return;
        }


        //visibleEndPos 可能大于normalVideoCount ,上面有限制了
        int count = visibleEndPos- visibleStartPos+1;
        if (count <=0) {
            return;
        }

        final ArrayList<NiceVideo> dataList = new ArrayList<NiceVideo>(count);
        final StringBuffer stringBuffer = new StringBuffer();
        for (int i = visibleStartPos; i <= visibleEndPos && i >= 0 && i <= normalVideoCount - 1; i++) {
            InKeHolderModel item = videoAdapterItems.get(i);
            Object itemData = item.getData();
            // Only rows whose data is a NiceVideo are reported. For example, rows 0..2 with a
            // non-video at row 1 send "a|x,c|z".
            if(itemData instanceof NiceVideo){
                NiceVideo niceVideo =(NiceVideo) itemData;
                dataList.add(niceVideo);
                stringBuffer.append(niceVideo.getVid());
                stringBuffer.append("|");
                stringBuffer.append(niceVideo.getPlfrom());
                stringBuffer.append(",");
            }
        }

        try {
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                return;
            }
            final String tmpStr = stringBuffer.toString().substring(0, stringBuffer.toString().lastIndexOf(","));
            if (TextUtils.isEmpty(tmpStr)) {
                return;
            }

            commentModel.reportVideoDisplay(tmpStr, new ResponseCallback() {
                @Override
                public void onSuccess(final Object out) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
