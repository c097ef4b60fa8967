/*
 * Loads pages of tiny videos into the list and, when a video is played, warms its play address in
 * the video cache. Page results arrive as NiceVideoList objects. Each success handler updates the
 * view, moves cursor to the page's offset and adds the new items through appendToList and
 * appendToPending. playVideo either reuses a proxy URL stored in KeyValueCache under the vid or
 * asks the server for the play address, which cacheVideo then stores when the video loops.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.text.TextUtils;

import com.ralrizo.video.TtkApplication;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.playback.KeyValueCache;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.presenter.VideoListPresenter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.api.PlayRequestSender;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class TinyVideoListPresenter extends VideoListPresenter {

    /**
     * One sender per presenter, used for every play-start request.
     */
    PlayRequestSender loader = new PlayRequestSender();

    public TinyVideoListPresenter(VideoItemDataView view, TabInfo.TabInfoItem itemInfo) {
        super(view, itemInfo);
    }

    @Override
    protected void onRefreshSuccess(Object pageData) {
        // The cast assumes the base presenter delivers a NiceVideoList here; any other type throws
        // ClassCastException.
        final NiceVideoList niceVideoList = (NiceVideoList) pageData;
        ArrayList<InKeHolderModel> inKeHolderModelList = niceVideoList.getNewList();
        // updateViewWithOffset receives the previous cursor and the new offset, so the cursor must
        // be updated only after this call.
        updateViewWithOffset(niceVideoList.getNewList(), cursor, niceVideoList.getOffset());
        cursor = niceVideoList.getOffset();
        appendToList(inKeHolderModelList, -1, -1);
        appendToPending(inKeHolderModelList, -1, -1);
    }

    @Override
    protected void onLoadMoreSuccess(Object pageData) {
        final NiceVideoList niceVideoList = (NiceVideoList) pageData;
        ArrayList<InKeHolderModel> inKeHolderModelList = niceVideoList.getNewList();
        // updateView gets only the new offset, so the cursor can be advanced straight after it.
        updateView(niceVideoList.getNewList(), niceVideoList.getOffset());
        cursor = niceVideoList.getOffset();
        appendToList(inKeHolderModelList, -1, -1);
        appendToPending(inKeHolderModelList, -1, -1);
    }

    public void playVideo(NiceVideo niceVideo, String action) {
        String proxyUrl;
        final String vid = niceVideo.getVid();
        final String plfrom = niceVideo.getPlfrom();
        // A non-empty value means cacheVideo already resolved and stored this vid earlier.
        proxyUrl = KeyValueCache.getInstance().get(vid);

        // When offline or when the vid is empty, nothing happens, and a cached URL is not
        // prestrained either.
        if (Network.isAvailable(AppUtils.getAppContext()) && !TextUtils.isEmpty(vid)) {
            if (!TextUtils.isEmpty(proxyUrl)) {
                //缓存过得播放地址
                TtkApplication.getVideoCache().processPrestrain(proxyUrl);
            } else {
                // Playback is reported only on the uncached path and only when an action is given,
                // so a replay of a cached looping video is not reported again.
                if (action != null) {
                    UmengUtil.reportVideoPlay(AppUtils.getCurrentContext(), action, niceVideo);
                }
                // The callback runs later. A failure is ignored, so nothing is cached and the next
                // playVideo for this vid sends the request again.
                loader.sendPlayStart(vid, plfrom, "pl", new JsonResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        // Assumes the body is a BaseEntityData whose data field holds the play URL
                        // as a String.
                        BaseEntityData result = (BaseEntityData) response.body();
                        String url = (String) result.data;
                        cacheVideo(niceVideo, vid, url);
                    }

                    @Override
                    public void handleFailure(Response response) {

                    }
                });
            }
        }
    }

    /**
     * 可循环播放的视频加入缓存
     */
    private void cacheVideo(NiceVideo niceVideo, String vid, String url) {
        // Only looping videos are cached. The cache maps vid to the proxy URL, and prestrain is
        // given the same proxy URL.
        if (niceVideo != null && niceVideo.isLooping()) {
            String proxyUrl = TtkApplication.getVideoCache().getProxyUrl(url);
            TtkApplication.getVideoCache().processPrestrain(proxyUrl);
            // Storing the proxy URL under the vid sends later playVideo calls for that vid into
            // the cached branch, which skips both the request and the report.
            KeyValueCache.getInstance().put(vid, proxyUrl);
        }
    }


}
