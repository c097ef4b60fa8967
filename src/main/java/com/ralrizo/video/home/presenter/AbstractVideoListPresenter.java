/*
 * Base presenter for paged video lists. It keeps a paging offset, feeds pages into a row list
 * shared with the view, and then fills in author details and comment counts per row. Subclasses
 * start requests and pass results to handleRefresh, which replaces the rows, or to handleLoadMore,
 * which hands a new page to the view. Both handlers then call the subclass's appendItems, which
 * chooses whether to run loadAuthorComments, loadVidComments or both. Rows wait in pending lists
 * until a response matches them.
 */
package com.ralrizo.video.home.presenter;

import android.text.TextUtils;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.video.api.CommentApi;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.Commenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractVideoListPresenter {

    /**
     * A next offset equal to this means the server has no further pages; subclasses test offset
     * against it before loading more.
     */
    protected static final String NO_MORE_FLAG = "-1";

    private static final int TYPE_AUTHOR = 0;
    private static final int TYPE_VID = 1;

    /**
     * Empty means the first page. It is sent with each request and replaced with the server's next
     * offset after each successful page.
     */
    String offset = new String();
    VideoItemDataView view;
    /**
     * The list passed in by the caller and given to the view; showList clears and refills it in
     * place and never replaces the reference.
     */
    ArrayList<InKeHolderModel> items;
    CommentApi commentRepo;

    /**
     * Rows still waiting for author info or comment counts. A row leaves only when a response
     * matches it, so unmatched rows, and rows whose request failed, are sent again with the next
     * batch.
     */
    List<InKeHolderModel> pendingAuthorItems = new ArrayList<>();
    List<InKeHolderModel> pendingVidItems = new ArrayList<>();

    public AbstractVideoListPresenter(VideoItemDataView view, ArrayList<InKeHolderModel> items) {
        this.view = view;
        this.items = items;
        commentRepo = new CommentApi();
    }

    /**
     * Handles a full refresh. The empty or shown state is chosen from the new items before the old
     * list is touched.
     */
    public void showList(ArrayList<InKeHolderModel> items, String next, String message) {
        if (ListUtils.isEmpty(items)) {
            view.onNoItems();
        } else {
            view.onItemsShown();
        }

        // stop the player of the previous first item before replacing the list
        if (!ListUtils.isEmpty(this.items)) {
            InKeHolderModel holder = this.items.get(0);
            Object data = holder.getData();
            NiceVideo video = (NiceVideo)data;
            DefaultPlayer.getInstanceFor(video).stopAndCancelRequests();
        }

        this.items.clear();
        this.items.addAll(items);

        // Has-more is true when next is null or anything other than "-1". For example, next "20"
        // or null gives true, and "-1" gives false.
        boolean b = (next == null) || !next.equals(NO_MORE_FLAG);
        view.setVideosWithMessage(this.items,  b, message);
    }

    /**
     * Only a first-page load (empty queryOffset) with no rows on screen switches the view to the
     * failed state; a failed later page keeps its rows. The message is always shown through
     * showAlert.
     */
    public void onLoadError(String queryOffset, String message) {

        if (TextUtils.isEmpty(queryOffset)) {
            if (items == null || items.isEmpty()) {
                view.onItemsFailed();
            }
        }

        view.showAlert(message);
    }

    /**
     * Handles a load-more page. It leaves the items field alone and passes the page to
     * setVideosResult. The empty state is used only for an empty, non-null page on the first
     * query; a null page or an empty later page still counts as shown.
     */
    public void showNiceList(ArrayList<InKeHolderModel> items, String queryOffset,
                                 String next, String message) {
        if (items != null && items.isEmpty() && TextUtils.isEmpty(queryOffset)) {
            view.onNoItems();
        } else {
            view.onItemsShown();
        }

        boolean b = (next == null) || !next.equals(NO_MORE_FLAG);

        view.setVideosResult(b, items, message);
    }


    /**
     * Same failure rule as onLoadError, but the message goes to showToast2 instead of showAlert.
     */
    public void onRefreshError(String queryOffset, String message) {
        if (TextUtils.isEmpty(queryOffset)) {
            if (items == null || items.isEmpty()) {
                view.onItemsFailed();
            }
        }

        view.showToast2(message);
    }


    protected void handleLoadMore(Object data) {
        // startIndex and stopIndex are read on either side of showNiceList, so the range covers
        // any rows the view added to the shared list while taking the page; if it added none, the
        // two are equal. showNiceList gets the old offset, so an empty offset still marks the
        // first page, and offset is advanced only afterwards.
        int startIndex = items.size();
        NiceVideoList list = (NiceVideoList) data;
        ArrayList<InKeHolderModel> newModels = list.getNewList();
        showNiceList(list.getNewList(), offset, list.getOffset(), list.getLength());
        int stopIndex = items.size();

        offset = list.getOffset();
        appendItems(newModels, startIndex, stopIndex);
    }

    protected void handleRefresh(Object data) {
        // Replaces all rows through showList, then asks for details on the whole range from 0 to
        // the new size. offset moves to the server's next value only after the list is shown.
        NiceVideoList list = (NiceVideoList) data;
        ArrayList<InKeHolderModel> rlist = list.getNewList();
        showList(list.getNewList(), list.getOffset(),
                list.getLength());

        int total = items.size();
        offset = list.getOffset();

        appendItems(rlist, 0, total);
    }

    public abstract void appendItems(ArrayList<InKeHolderModel> items, int startIndex, int stopIndex);

    public  void loadAuthorComments(ArrayList<InKeHolderModel> items, final int startIndex, final int stopIndex) {

        // Requests info for every pending row, including rows left over from earlier calls. If the
        // built id string is empty, no request is made.
        pendingAuthorItems.addAll(items);
        String authorIds = buildIdString(new ArrayList<>(pendingAuthorItems), TYPE_AUTHOR);
        if (!TextUtils.isEmpty(authorIds)) {
            fetchAuthorInfo(authorIds, startIndex, stopIndex);
        }
    }

    public  void loadVidComments(ArrayList<InKeHolderModel> items, final int startIndex, final int stopIndex) {

        // Same flow as loadAuthorComments, but for comment counts keyed by video id.
        pendingVidItems.addAll(items);
        String vids = buildIdString(new ArrayList<>(pendingVidItems), TYPE_VID);
        if (!TextUtils.isEmpty(vids)) {
            fetchCommentCounts(vids, startIndex, stopIndex);
        }
    }

    private void fetchAuthorInfo(String authorsId, final int startIndex, final int stopIndex){
        commentRepo.fetchUserInfos(authorsId, new ResponseCallback() {
            // Errors are ignored; the rows stay pending and are requested again on the next call.
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(Object resp) {
                List<Commenter> authorsInfo = (List<Commenter>) resp;
                // Loops over a copy so matched rows can be removed from pendingAuthorItems during
                // the loop. Each row takes the first commenter whose uid equals its crtuid.
                List<InKeHolderModel> copy = new ArrayList<>();
                copy.addAll(pendingAuthorItems);
                for(InKeHolderModel holder : copy){
                    for(Commenter commenter : authorsInfo){
                        NiceVideo video = (NiceVideo) holder.getData();
                        if (video.getCrtuid().equals(commenter.getUid())) {
                            video.setAuthorNick(commenter.getNick());
                            video.setAuthorPortrait(commenter.getPortrait());
                            video.commenter = commenter;
                            pendingAuthorItems.remove(holder);
                            break;
                        }
                    }
                    // A pending row is dropped only once a response has matched it.
                }
                copy.clear();
                // The view gets the range of the call that started this request, even if rows from
                // older calls were filled as well.
                view.updateCounts(startIndex, stopIndex);
            }
        });
    }

    private void fetchCommentCounts(String videos, final int startIndex, final int stopIndex){

        commentRepo.fetchCommentCounts(videos, new ResponseCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(Object response) {
                List<CommentSum> value = (List<CommentSum>) response;
                // Uses a copy again so matched rows can be removed. Each row takes the count from
                // the first CommentSum whose key equals its vid.
                List<InKeHolderModel> copy = new ArrayList<>();
                copy.addAll(pendingVidItems);

                for(InKeHolderModel holder : copy){
                    for(CommentSum sum : value){
                        NiceVideo video = (NiceVideo) holder.getData();
                        if (video.getVid().equals(sum.getKey())) {
                            video.setCommentcnt(sum.getValue());
                            pendingVidItems.remove(holder);
                            break;
                        }
                    }
                }
                copy.clear();
                view.updateCounts(startIndex, stopIndex);
            }
        });
    }

    /**
     * Duplicates are dropped by the holders' own equals and hashCode, not by id, and the HashSet
     * gives no fixed order. Example: rows with vids a, b and c give those ids joined as "a,b,c" in
     * set order; an empty list gives an empty string.
     */
    private String buildIdString(ArrayList<InKeHolderModel> items, int type){
        Set<InKeHolderModel> set = new HashSet<>();
        List<InKeHolderModel> models = new ArrayList<>();
        set.addAll(items);
        models.addAll(set);

        StringBuffer buffer = new StringBuffer();
        for(int i = 0, l=models.size(); i < l; ++i){
            final InKeHolderModel model = models.get(i);
            NiceVideo video = (NiceVideo)model.getData();
            switch (type){
                case TYPE_AUTHOR:
                    buffer.append(video.getCrtuid());
                    break;
                case TYPE_VID:
                    buffer.append(video.getVid());
                    break;
            }
            // A comma follows every id except the last.
            if(i != (l-1)){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }
}
