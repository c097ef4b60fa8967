/*
 * Chooses between a text-only publish and an upload-then-publish flow for a LocalVideoInfo, and
 * forwards the outcome to a PublishCallback view. When the info has neither a video path nor
 * pictures, VideoPublishModel.publishBasic runs; otherwise submit uploads first. Each outcome also
 * shows a toast, and progress fractions are scaled to whole percentages before reaching the view.
 */
package com.ralrizo.video.publish.controller;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.publish.model.PublishModel;
import com.ralrizo.video.publish.model.VideoPublishModel;
import com.ralrizo.video.publish.ui.PublishCallback;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;

/**
 * Publishes a local video or pictures and reports progress and result to the view.
 */

public class PublishController {
    private static final String TAG = PublishController.class.getSimpleName();
    private PublishCallback view;
    /**
     * The callback may be null; every forwarding step checks it, so a null view still gets the
     * toasts but no callbacks.
     */
    public PublishController(PublishCallback callback)
    {
        view= callback;
    }

    public void publish(final LocalVideoInfo localVideoInfo)
    {
        // Delegates with an empty tag, which comes back unchanged in onPublishResult.
        publishWithTag(localVideoInfo,"");
    }
    /**
     * The tag is never sent to the server; it is only echoed back with the vid, so the caller can
     * tell which publish finished.
     */
    public void publishWithTag(final LocalVideoInfo localVideoInfo,final String tag)
    {
        // A new model is created for each call, so its request parameters belong to this publish
        // only.
        VideoPublishModel task=new VideoPublishModel();
        // Without a video and without pictures only the text content is published.
        if(TextUtils.isEmpty(localVideoInfo.path)&& ListUtils.isEmpty(localVideoInfo.picPaths))
        {
            task.publishBasic(localVideoInfo, new PublishModel.PublishCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String publishVid) {
                    ToastHelper.show(AppUtils.getString(R.string.common_publish_success));
                   if(view!=null)
                       view.onPublishResult(publishVid,tag);
                }

                @Override
                public void onError(String errMsg) {
                    ToastHelper.show(errMsg);
                    if(view!=null) {
                        view.onPublishFailed(errMsg);
                    }
                }

                @Override
                public void onProgress(double progress) {
                    if(view!=null)
                        view.onProgressChanged(new Double(progress*100).intValue());
                }
            });
        }
        else
             task.submit(localVideoInfo, new PublishModel.PublishCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String publishVid) {
                // Success and error handling here match the text-only branch; only the model entry
                // point differs.
                ToastHelper.show(AppUtils.getString(R.string.common_publish_success));
                if(view!=null)
                    view.onPublishResult(publishVid,tag);
            }

            @Override
            public void onError(final String errMsg) {
                ToastHelper.show(errMsg);
                if(view!=null) {
                    view.onPublishFailed(errMsg);
                }
            }

            @Override
            public void onProgress(double progress) {
                if(view!=null)
                    view.onProgressChanged(new Double(progress*100).intValue());
            }
        });


    }


}
