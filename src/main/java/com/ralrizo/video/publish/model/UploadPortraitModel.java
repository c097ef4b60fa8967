/*
 * Uploads a profile picture in two steps. execute asks UPLOAD_PHOTO_TOKEN for a token, parsed into
 * PortraitUploadModel. uploadPortraitFile then puts the local file to Qiniu under the returned
 * file name plus the local extension. On success the matching URL is reported through
 * PublishCallback.onSuccess. The PublishModel publish methods overridden here have empty bodies.
 */
package com.ralrizo.video.publish.model;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.file.FileNameUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.upload.UpTokenInfo;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.CacheDirs;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.Serializable;

import org.json.JSONObject;

public class UploadPortraitModel extends BaseUploadModel  {
    private static final String TAG = VideoPublishModel.class.getSimpleName();
    /**
     * Portrait upload result entity.
     */
    private class PortraitUploadModel implements Serializable {
        /**
         * Filled by JsonUtils from the token response: phototoken is used as the upload token,
         * photofile as the storage key prefix, and photourl as the reported URL prefix.
         */
        String phototoken;
        String photofile;
        String photourl;
    }
    public UploadPortraitModel()
    {

    }

    @Override
    public String getUrl() {
        return ApiUrls.UPLOAD_PHOTO_TOKEN;
    }

    @Override
    public Object parseResponse(String body) {
        // The result type must match the ResponseCallback type in uploadPortrait.
        return com.ralrizo.video.common.http.JsonUtils.fromJson(body, PortraitUploadModel.class);
    }

    /**
     * onStart fires only once the token has arrived. With a null callback the token request still
     * runs but nothing further happens.
     */
    public void uploadPortrait(final String portraitPath,final PublishCallback callback)
    {
        execute(new ResponseCallback<PortraitUploadModel>() {


            @Override
            public void onSuccess(PortraitUploadModel model) {
                if(callback!=null) {
                    callback.onStart();
                    uploadPortraitFile(portraitPath,model,callback);
                }
            }

            @Override
            public void onError(int code, String message) {
                if(callback!=null) {
                    callback.onError(message);
                }
            }
        });
    }

    public void uploadPortraitFile(String localFilePath,PortraitUploadModel uploadParam,PublishCallback publishCallback)
    {
        // This directory holds Qiniu's resume records, so an interrupted portrait upload can
        // continue.
        UploadManager uploadManager = new UploadManager(createConfiguration(CacheDirs.getUpVideoDir()));
        final String extensionName = FileNameUtils.getExtension(localFilePath);
        // Example: if getExtension returns jpg for /sd/me.jpg and photofile is p/abc, the key is
        // p/abc.jpg.
        String key=uploadParam.photofile.concat(".").concat(extensionName);
        uploadManager.put(localFilePath, key, uploadParam.phototoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(publishCallback!=null) {
                    // A missing response body counts as failure, just like a missing ResponseInfo.
                    if (info == null || response == null) {
                        publishCallback.onError(AppUtils.getString(R.string.publish_video_error));
                    } else if (info.isOK()) {
                        // The URL is built the same way as the key, so photourl u/abc gives
                        // u/abc.jpg for the file just stored.
                        notifyPortraitUrl(uploadParam.photourl.concat(".").concat(extensionName),publishCallback);
                    } else {
                        publishCallback.onError(info.error);
                    }
                }

            }
        },new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Fires per chunk with the raw fraction.
                        publishCallback.onProgress(percent);
                    }
                }, null));
    }

    /**
     * Reports the URL right away, with no further request. It is reached only after the null check
     * in the completion handler.
     */
    public void notifyPortraitUrl(String portraitUrl,final PublishCallback callback)
    {
        callback.onSuccess(portraitUrl);
    }



    /**
     * These overrides have empty bodies and never call the callback.
     */
    @Override
    public void publishPictures(LocalVideoInfo localVideoPath, PublishCallback publishCallback) {
    }



    @Override
    public void uploadMedia(UpTokenInfo tokenInfo, LocalVideoInfo localVideoInfo, PublishCallback publishCallback) {

    }

    @Override
    public void uploadVideo(UpTokenInfo tokenInfo, LocalVideoInfo localVideoPath, PublishCallback callback) {

    }
}
