package com.ralrizo.video.publish.model;

import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.persistent.FileRecorder;

/**
 * Provides a no-op submit and publishVideo, a plain-string response and the shared upload
 * configuration used by the subclasses.
 */
public abstract class BaseUploadModel extends LoginApiRequest implements PublishModel   {


    @Override
    public void submit(final LocalVideoInfo localVideoInfo, final PublishCallback callback) {
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public Object parseResponse(String body) {
        return body;
    }



    @Override
    public void publishVideo(String fileName, LocalVideoInfo localVideoPath, PublishCallback callback) {

    }

    /**
     * Create qiniu uploadManager Configuration.
     *
     * @param filePath The file directory for qiniu.
     *
     * @return qiniu upload Configuration.
     */
    public Configuration createConfiguration(final String filePath)
    {
        // Files above the 1 MiB put threshold go up in 512 KiB chunks, so a 3 MiB video travels as
        // 6 chunks.
        final Configuration.Builder configBuilder = new Configuration.Builder()
                .chunkSize(512 * 1024).putThreshhold(1024 * 1024).connectTimeout(10)
                .useHttps(!System.getProperty("ttk.upload.base", "https://").startsWith("http:")).responseTimeout(60);

        // The recorder keeps chunk progress under filePath so an interrupted upload can resume. It
        // is null when FileRecorder construction throws.
        final Recorder recorder = createRecorder(filePath);
        // Record upload information.
        configBuilder.recorder((recorder), null);
        // Every upload uses this fixed zone rather than one looked up per token.
        configBuilder.zone(System.getProperty("ttk.upload.base") == null ? FixedZone.zone1 : new FixedZone(new String[]{System.getProperty("ttk.upload.base").replaceFirst("^https?://", "")}));
        return configBuilder.build();
    }

    /**
     * Create a Qiniu file recorder. Used for continuous transmission after a break in uploading files.
     *
     * @param filePath The file directory for qiniu.
     *
     * @return Qiniu file recorder.
     */
    private Recorder createRecorder(final String filePath)
    {
        FileRecorder fileRecorder = null;
        try
        {
            fileRecorder = new FileRecorder(filePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return fileRecorder;
    }
}
