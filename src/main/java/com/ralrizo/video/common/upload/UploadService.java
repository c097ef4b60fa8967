/*
 * A bound service that uploads one local file with the Qiniu storage SDK and reports progress and
 * outcome through an UploadListener. Clients bind, take the instance from LocalBinder, set the
 * token and any timeouts, then call upload(). Each upload() call builds a fresh configuration and
 * UploadManager. A file recorder in the cache directory lets chunked uploads resume. cancel() sets
 * a volatile flag that the SDK polls through the cancellation signal, and the completion and
 * progress handlers forward to whichever listener is set when they fire.
 */
package com.ralrizo.video.common.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

public class UploadService extends Service {

    public interface UploadListener {
        void onStart();

        void onProgress(double percent);

        void onSuccess();

        void onFailure();
    }


    @Override
    public void onCreate() {

        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, and every one of them hands back this same service
        // instance.
        return new LocalBinder();
    }


    public class LocalBinder extends Binder {

        public UploadService getService() {
            return UploadService.this;
        }
    }

    /***************************
     * 七牛上传用
     *******************/

    //上传超时时间 秒
    private int responseTimeout = 60;
    /**
     * Connection timeout in seconds. Like responseTimeout, it is read only when upload() builds
     * its configuration, so a change affects later uploads only.
     */
    private int connectTimeout = 10;
    /**
     * Upload token; upload() refuses to start while it is null or empty.
     */
    private String token;
    private UploadListener listener;  //上传状态监听

    /**
     * Returns null if the FileRecorder cannot be created, and buildConfiguration then skips
     * resumable recording.
     */
    public Recorder createRecorder() {
        File cacheDir = getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        String path = getCacheDir().getPath();
        Recorder recorder;
        try {
            recorder = new FileRecorder(path);
        } catch (Exception e) {
            recorder = null;
        }
        return recorder;
    }

    public UploadService setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
        return this;
    }

    public UploadService setToken(String token) {
        this.token = token;
        return this;
    }

    public UploadService setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }


    public void cancel() {
        cancelled = true;
    }

    public void upload(String textPath, String fileKey) {
        // Precondition: setToken must be called first, otherwise this throws an unchecked
        // exception before any upload starts.
        if(TextUtils.isEmpty(token))
                throw new RuntimeException() {
                };

        // Clears any earlier cancel() so the new upload is not aborted at once.
        cancelled = false;

        Recorder recorder = createRecorder();
        // Builds the record key for resumable progress from the upload key plus the reversed
        // absolute path. For example, key "a" and "/x/v.mp4" give "a_._4pm.v/x/", so the same key
        // and file map to the same record.
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // 不必使用url_safe_base64转换，uploadManager内部会处理
                // 该回调需确保key不重复即可
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
        Configuration config = buildConfiguration(recorder, keyGen);

        UploadManager uploadManager = new UploadManager(config);

        // put runs asynchronously and results come back through completionHandler and
        // progressHandler. The UploadOptions carry no extra params, no mime type and no CRC check,
        // plus the progress and cancellation hooks.
        String key = fileKey;
        //开始上传
        uploadManager.put(textPath, key, token, completionHandler, new UploadOptions(null, null, false, progressHandler, cancellationSignal));

    }

    UpCompletionHandler completionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo respInfo, JSONObject response) {
            // isOK means the server accepted the file. Any other status, including a cancelled or
            // failed request, goes to onFailure.
            if (respInfo.isOK()) {

                if (listener != null)
                    listener.onSuccess();
                Log.i("qiniu", "Upload Success");

            } else {

                if (listener != null)
                    listener.onFailure();

                Log.i("qiniu", "Upload Fail");
            }
            Log.i("qiniu", key + ",\r\n " + respInfo + ",\r\n " + response);
        }
    };

    /**
     * Logs every progress tick and forwards it only while a listener is set.
     */
    UpProgressHandler progressHandler = new UpProgressHandler() {

        @Override
        public void progress(String key, double percent) {
            Log.d("QiniuUpload", Double.valueOf(percent).toString());
            if (listener != null) {
                listener.onProgress(percent);
            }
        }
    };

    public Configuration buildConfiguration(Recorder recorder, KeyGenerator keyGen) {
        // With these sizes, files over 1 MB are sent in 512 KB chunks; a 3 MB file, for example,
        // goes up as 6 chunks. Smaller files go in one request.
        Configuration.Builder builder = new Configuration.Builder()
                .chunkSize(1024 * 512)        // 分片上传时，分片大小(512K)
                .putThreshhold(1024 * 1024)        // 启用分片上传阀值(1M)
                .connectTimeout(connectTimeout)           // 链接超时
                .responseTimeout(responseTimeout);           // 服务器响应超时

        if (recorder != null) {       // 记录上传进度，【断点续传时必须指定该值】
            builder.recorder(recorder, keyGen);
        }

        // Uploads go to FixedZone.zone1, or to the host that the ttk.upload.base setting names.
        builder.zone(System.getProperty("ttk.upload.base") == null ? FixedZone.zone1 : new FixedZone(new String[]{System.getProperty("ttk.upload.base").replaceFirst("^https?://", "")}));

        return builder.build();
    }

    private UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            // Polled by the SDK during put. cancelled is volatile because cancel() writes it on
            // the caller's thread while the SDK reads it on its own.
            return cancelled;
        }
    };

    private volatile boolean cancelled = false;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * After this call, completion and progress callbacks only log.
     */
    public void clearListener() {
        listener = null;
    }

}
