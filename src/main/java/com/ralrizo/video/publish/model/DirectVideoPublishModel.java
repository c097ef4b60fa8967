/*
 * Variant of VideoPublishModel that uploads a file to Qiniu and then requests the endpoint from
 * getUrl through a nested AsyncRequest, reporting the raw response body as the result. submit and
 * uploadVideo are inherited; because both end in publishVideo, they use this class's version.
 * uploadMedia is overridden to upload only the current path under tokenInfo.key with the video
 * token, with no loop over picPaths.
 */
package com.ralrizo.video.publish.model;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.hash.LegacyMd5;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.upload.UpTokenInfo;
import com.ralrizo.video.login.request.AsyncRequest;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.CacheDirs;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class DirectVideoPublishModel extends VideoPublishModel {
    private static final String TAG = VideoPublishModel.class.getSimpleName();
    public DirectVideoPublishModel()
    {

    }

    @Override
    public String getUrl() {
        // Every publish in this class goes to this endpoint instead of the parent's upload
        // endpoint.
        return ApiUrls.UPDATE_RECEIPT_QR;
    }

    @Override
    public Object parseResponse(String body) {
        // Returns the body text unchanged rather than a NiceVideo.
        return body;
    }

    /**
     * Uses the image cache directory for Qiniu's resume recorder. On a good upload it calls
     * publishVideo below; a null ResponseInfo or a failed one ends in onError.
     */
    @Override
    public void uploadMedia(UpTokenInfo tokenInfo, final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        UploadManager uploadManager = new UploadManager(createConfiguration(CacheDirs.getUpImageDir()));
        LegacyMd5.md5String(localVideoInfo.path);
        // The key and uptoken come from the server token, so the same token serves both videos and
        // pictures here.
        uploadManager.put(localVideoInfo.path, tokenInfo.key, tokenInfo.uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    if (info == null) {
                        callback.onError(AppUtils.getString(R.string.publish_video_error));
                    } else if (info.isOK()) {

                        publishVideo(response.toString(), localVideoInfo, callback);
                    } else {
                        callback.onError(info.error);
                    }
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The percent is passed on unscaled; PublishController multiplies it by
                        // 100.
                        callback.onProgress(percent);
                    }
                }, null));
    }

    /**
     * Request whose endpoint is fixed when it is built. parseResponse hands the body to parseBody,
     * which returns it unchanged, so a ResponseCallback<String> receives the raw text.
     */
    class UrlRequest extends AsyncRequest{
        private String url2;
        @Override
        public Object parseResponse(String body) {
            return parseBody(body);
        }

        public UrlRequest(String url)
        {
            url2=url;
        }
        @Override
        public String getUrl() {
            return url2;
        }

        @Override
        public String parseBody(String body) {
            return body;
        }
    }

    /**
     * The fileName argument is not sent. With a null callback nothing is requested; otherwise a
     * non-null body becomes the success value, and a null body or a request error becomes onError.
     */
    @Override
    public void publishVideo(String fileName, LocalVideoInfo localVideoPath, final PublishCallback callback) {
            if (callback != null) {
                if(localVideoPath==null) {
                    callback.onError(AppUtils.getString(R.string.publish_video_error));
                }
                    else {
                    // Built on getUrl, so it targets the same endpoint as this model.
                    UrlRequest task=new UrlRequest(getUrl());
                    task.execute(new ResponseCallback<String>() {

                        @Override
                        public void onSuccess(String url) {
                            if (callback != null) {
                                if (url == null) {
                                    callback.onError(AppUtils.getString(R.string.publish_video_error));
                                } else {
                                    callback.onSuccess(url);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (callback != null)
                                callback.onError(message);
                        }
                    });

                }
            }

    }
}
