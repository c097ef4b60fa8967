/*
 * Drives publishing for videos and picture sets. submit gets an upload token from UpTokenParser
 * (vdocnt for a video, piccnt for pictures), uploads to Qiniu, then posts the text fields and the
 * storage response JSON to UPLOAD_VIDEO through the inherited execute, reporting the returned
 * NiceVideo's vid. Pictures upload one at a time, and the passed LocalVideoInfo is their shared
 * cursor: path is the current picture, position its index, picPaths those still pending and
 * avInfoJson the collected responses. publishBasic skips storage entirely.
 */
package com.ralrizo.video.publish.model;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.file.FileNameUtils;
import com.ralrizo.video.base.utils.hash.LegacyMd5;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.location.GeoLocation;
import com.ralrizo.video.common.upload.UpTokenInfo;
import com.ralrizo.video.common.upload.UpTokenParser;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.CacheDirs;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoPublishModel extends BaseUploadModel  {
    private static final String TAG = VideoPublishModel.class.getSimpleName();

    public  VideoPublishModel()
    {

    }
    @Override
    public String getUrl() {
        return ApiUrls.UPLOAD_VIDEO;
    }

    @Override
    public Object parseResponse(String body) {
        // publishVideo, publishPictures and publishBasic all rely on this producing a NiceVideo or
        // null.
        return JsonUtils.fromJson(body, NiceVideo.class);
    }

    /**
     * A video path takes priority over pictures. If both are empty, no request is made and the
     * callback is never called.
     */
    @Override
    public void submit(final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        UpTokenParser tokenParser = new UpTokenParser();
        if (!TextUtils.isEmpty(localVideoInfo.path)) {
            tokenParser.addParam("vdocnt", String.valueOf(1));
            tokenParser.execute(new ResponseCallback<UpTokenInfo>() {

                @Override
                public void onSuccess(UpTokenInfo tokenInfo) {
                    if (callback != null) {
                        // onStart fires only after the token succeeds, just before uploading
                        // begins.
                        callback.onStart();
                        uploadVideo(tokenInfo, localVideoInfo, callback);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (callback != null)
                        callback.onError(message);
                }
            });
        } else if (!ListUtils.isEmpty(localVideoInfo.picPaths)) {
            // Tells the server how many pictures need keys, for example 3 for three paths.
            tokenParser.addParam("piccnt", String.valueOf(localVideoInfo.picPaths.size()));
            // Mutates the caller's object to start the cursor at the first picture; uploadMedia
            // reads path and position from it.
            localVideoInfo.path = localVideoInfo.picPaths.get(0);
            localVideoInfo.position = 0;
            tokenParser.execute(new ResponseCallback<UpTokenInfo>() {

                @Override
                public void onSuccess(UpTokenInfo tokenInfo) {
                    if (callback != null) {
                        callback.onStart();
                        uploadMedia(tokenInfo, localVideoInfo, callback);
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

    @Override
    public void uploadVideo(UpTokenInfo tokenInfo, final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        // The video cache directory holds Qiniu's resume records for this upload.
        UploadManager uploadManager = new UploadManager(createConfiguration(CacheDirs.getUpVideoDir()));
        LegacyMd5.md5String(localVideoInfo.path);
        uploadManager.put(localVideoInfo.path, tokenInfo.key, tokenInfo.uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    // A missing response body is treated as failure, since its text becomes the
                    // avinfo parameter.
                    if (info == null || response == null) {
                        callback.onError(AppUtils.getString(R.string.publish_video_error));
                    } else if (info.isOK()) {

                        // The storage response JSON string is passed as fileName and sent as
                        // avinfo.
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
                        // Per-file fraction; during picture uploads it restarts from zero for each
                        // picture.
                        callback.onProgress(percent);
                    }
                }, null));
    }
    /**
     * Uploads one picture and, on success, calls itself for the next until picPaths is empty. The
     * steps run one after another, never in parallel. If picPaths is already empty when an upload
     * finishes, the response is published as a video instead.
     */
    @Override
    public void uploadMedia(UpTokenInfo tokenInfo, final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        UploadManager uploadManager = new UploadManager(createConfiguration(CacheDirs.getUpVideoDir()));
        LegacyMd5.md5String(localVideoInfo.path);
        // Example: key k1, position 2 and path a.png (if getExtension returns png) give
        // k1pic2.png, so each picture gets its own key.
        String key=tokenInfo.key.concat("pic").concat(String.valueOf(localVideoInfo.position).concat(".").concat(FileNameUtils.getExtension(localVideoInfo.path)));
        // Pictures use pictoken, not the uptoken used for videos.
        uploadManager.put(localVideoInfo.path, key, tokenInfo.pictoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    if (info == null || response == null) {
                        callback.onError(AppUtils.getString(R.string.publish_video_error));
                    } else if (info.isOK()) {
                        // Created lazily, so the caller may leave it null.
                        if(localVideoInfo.avInfoJson==null)
                            localVideoInfo.avInfoJson=new ArrayList<String>();

                        // Pictures are uploaded one after another; publish once the last one is done.
                        if(!ListUtils.isEmpty(localVideoInfo.picPaths)) {
                            // Responses are appended in upload order, which publishPictures keeps
                            // when numbering them.
                            localVideoInfo.avInfoJson.add(response.toString());
                            // path was taken from index 0, and remove by value drops the first
                            // match, so the head is removed even if the same path appears twice.
                            localVideoInfo.picPaths.remove(localVideoInfo.path);
                            if(ListUtils.isEmpty(localVideoInfo.picPaths)) {
                                // The last picture is done, so every response is in avInfoJson.
                                publishPictures(localVideoInfo, callback);
                            }
                            else {
                                // Moves the cursor to the next picture; position stays aligned
                                // with the key suffix.
                                localVideoInfo.path=localVideoInfo.picPaths.get(0);
                                localVideoInfo.position++;
                                uploadMedia(tokenInfo, localVideoInfo, callback);
                            }
                        }else
                            publishVideo(response.toString(), localVideoInfo, callback);
                    } else {
                        // Any failed picture stops the chain, and no later picture is uploaded.
                        callback.onError(info.error);
                    }
                }

            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        callback.onProgress(percent);
                    }
                }, null));
    }

    /**
     * With a null callback nothing is sent. area comes from the shared GeoLocation instance's
     * adCode.
     */
    @Override
    public void publishVideo(String fileName, final LocalVideoInfo localVideoPath, final PublishCallback callback) {
        if (callback != null) {
            if(localVideoPath==null) {
                callback.onError(AppUtils.getString(R.string.publish_video_error));
            }
            else {
                addParam("text", localVideoPath.title);
                addParam("contentstyle",localVideoPath.uptype);
                addParam("cmtvid", localVideoPath.cmtvid);
                addParam("avinfo", fileName);
                addParam("area", GeoLocation.getInstance().adCode);

                execute(new ResponseCallback<NiceVideo>() {

                    @Override
                    public void onSuccess(NiceVideo video) {
                        if (callback != null) {
                            if (video == null) {
                                callback.onError(AppUtils.getString(R.string.publish_video_error));
                            } else {
                                // Success reports the server's vid rather than any local value.
                                callback.onSuccess(video.getVid());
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

    /**
     * Sends each stored upload response as a numbered parameter, then posts; a null model or error
     * ends in onError.
     */
    @Override
    public void publishPictures(LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        if (callback != null) {
            if(localVideoInfo==null) {
                callback.onError(AppUtils.getString(R.string.publish_video_error));
            }
            else {
                addParam("text", localVideoInfo.title);
                addParam("cmtvid", localVideoInfo.cmtvid);
                addParam("contentstyle",localVideoInfo.uptype);
                if(localVideoInfo.avInfoJson!=null) {
                    // Numbering starts at 1 even though picture positions start at 0, so three
                    // responses become picavinfo1 to picavinfo3.
                    int index = 1;
                    for (String pictureInfo : localVideoInfo.avInfoJson) {
                        addParam("picavinfo".concat(String.valueOf(index)), pictureInfo);
                        index++;
                    }
                }
                execute(new ResponseCallback<NiceVideo>() {

                    @Override
                    public void onSuccess(NiceVideo video) {
                        if (callback != null) {
                            if (video == null) {
                                callback.onError(AppUtils.getString(R.string.publish_video_error));
                            } else {
                                callback.onSuccess(video.getVid());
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

    /**
     * Publishes only the text and content style, with no upload, cmtvid, avinfo or area.
     * PublishController uses it when there is no video and no picture.
     */
    public void publishBasic(final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
        if (callback != null) {
            if(localVideoInfo==null) {
                callback.onError(AppUtils.getString(R.string.publish_video_error));
            }
            else {
                addParam("text", localVideoInfo.title);
                addParam("contentstyle",localVideoInfo.uptype);

                // Same result handling as publishVideo: a null NiceVideo becomes the generic
                // publish error.
                execute(new ResponseCallback<NiceVideo>() {

                    @Override
                    public void onSuccess(NiceVideo video) {
                        if (callback != null) {
                            if (video == null) {
                                callback.onError(AppUtils.getString(R.string.publish_video_error));
                            } else {
                                callback.onSuccess(video.getVid());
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
