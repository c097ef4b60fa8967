/*
 * Scans device videos off the main thread and hands each one, wrapped in an InKeHolderModel, to a
 * VideoSelectListener on the main thread. The loader reports videos through a callback as it finds
 * them. Each one is emitted on its own, dropped if it is null or fails the provider's isValid
 * check, then wrapped. The WeChat scan runs only when the first scan's returned list is empty.
 * openPublish passes a chosen video on to the publish screen.
 */
package com.ralrizo.video.shoot.loader;

import android.content.Context;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.publish.ui.PublishVideoActivity;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.fragment.VideoSelectListener;
import com.ralrizo.video.shoot.local.LocalVideoProvider;
import com.ralrizo.video.shoot.local.LocalVideoSource;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Scans local videos in the background and hands each valid one to the listener.
 */

public class LocalVideoPresenter {
    private static final String TAG = LocalVideoPresenter.class.getSimpleName();

    /**
     * Receives each video found; when it is null, the results are dropped.
     */
    private VideoSelectListener fragment;
    private LocalVideoProvider videoLoader = new LocalVideoProvider();

    public LocalVideoPresenter(VideoSelectListener fragment) {
        this.fragment = fragment;
    }

    public void loadLocalVideos(){
        // Found videos are buffered up to 1000 while the main thread lags behind, and more than
        // that ends the stream with an overflow error. The source never calls onCompleted, and the
        // returned subscription is not stored, so the scan runs until loadVideos returns.
        Observable.create(new Observable.OnSubscribe<LocalVideoInfo>() {
            @Override
            public void call(Subscriber<? super LocalVideoInfo> subscriber) {
                List<LocalVideoInfo> videos = videoLoader.loadVideos(new LocalVideoSource.VideoScanListener() {
                    @Override
                    public void onVideoFound(LocalVideoInfo videoInfo) {
                        if(subscriber!=null){
                            subscriber.onNext(videoInfo);
                        }
                    }
                });
                // fall back to the second source when the first one found nothing
                if(ListUtils.isEmpty(videos)){
                    videoLoader.loadWeChatVideos(new LocalVideoSource.VideoScanListener() {
                        @Override
                        public void onVideoFound(LocalVideoInfo videoInfo) {
                            if(subscriber!=null){
                                subscriber.onNext(videoInfo);
                            }
                        }
                    });
                }
            }
        })
                .onBackpressureBuffer(1000L)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LocalVideoInfo, Boolean>() {
                    @Override
                    public Boolean call(LocalVideoInfo localVideoInfo) {
                        return localVideoInfo!=null;
                    }
                })
                .filter(new Func1<LocalVideoInfo, Boolean>() {
                    @Override
                    public Boolean call(LocalVideoInfo localVideoInfo) {
                        return videoLoader.isValid(localVideoInfo);
                    }
                })
                .map(new Func1<LocalVideoInfo, InKeHolderModel>() {
                    @Override
                    public InKeHolderModel call(LocalVideoInfo localVideoInfo) {
                        return new InKeHolderModel<>(localVideoInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<InKeHolderModel>() {
                    @Override
                    public void call(InKeHolderModel videoInfoHolder) {
                        // Each video reaches the listener in a separate call on the main thread,
                        // in the order it was found.
                        if (fragment != null) {
                            fragment.onVideoSelected(videoInfoHolder);
                        }
                    }
                }).subscribe();
    }

    /**
     * Only starts the publish screen for the given video; nothing is kept here.
     */
    public void openPublish(Context context, LocalVideoInfo videoInfo){
        PublishVideoActivity.start(context, videoInfo);
    }
}
