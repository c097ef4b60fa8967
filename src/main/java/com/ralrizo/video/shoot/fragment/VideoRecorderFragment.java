/*
 * Previews a camera on a TextureView and records microphone and camera into an mp4 in the record
 * cache directory, then sends its path and size to the publish screen. The preview starts when the
 * surface texture becomes available, through the permission check, or on resume if the texture is
 * already there. onPause and texture destruction release the recorder first and then the camera.
 * The start button unlocks the camera for MediaRecorder, configures and starts the recording and
 * runs the chronometer, whose tick reveals the next button once ten seconds are shown. Next
 * releases both, measures the file and opens publishing.
 */
package com.ralrizo.video.shoot.fragment;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AndroidCompat;
import com.ralrizo.video.base.utils.permission.PermissionUtils;
import com.ralrizo.video.publish.ui.PublishVideoActivity;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.CacheDirs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoRecorderFragment extends TtkBaseFragment implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, TextureView
        .SurfaceTextureListener, Chronometer.OnChronometerTickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = VideoRecorderFragment.class.getSimpleName();

    @BindView(R.id.video_record_texture)
    TextureView videoRecordTexture;
    @BindView(R.id.video_record_close)
    ImageView videoRecordClose;
    @BindView(R.id.video_record_switch)
    ImageView videoRecordSwitch;
    @BindView(R.id.video_record_start)
    ImageView videoRecordStart;
    @BindView(R.id.video_record_time)
    Chronometer videoRecordTime;
    @BindView(R.id.video_record_next)
    TextView videoRecordNext;
    Unbinder unbinder;

    /**
     * True only from a successful mediaRecorder.start until releaseRecorder or stopRecording; it
     * blocks a second start and any camera switch during recording.
     */
    private boolean isRecording;
    private Camera camera;
    /**
     * Only 0 or 1 is ever passed; switchCamera toggles between them.
     */
    private int cameraId;
    private int previewHeight;
    private int previewWidth;
    private int cameraCount;
    private MediaRecorder mediaRecorder;
    /**
     * Null after a failed start, so the next button reports that nothing was recorded.
     */
    private String outputPath;
    private boolean isPrepared;
    private LocalVideoInfo videoInfo;
    /**
     * Set from the texture callback or in onResume; startPreview binds the camera to it.
     */
    protected SurfaceTexture surfaceTexture;
    private String pendingPath = "";
    /**
     * Lets startRecording open a preview first when none is running.
     */
    private boolean isPreviewing = false;
    /**
     * Compared with the chronometer's "MM:SS" text; after ten seconds the text reads "00:10" and
     * the next button appears.
     */
    private String maxDurationText = "00:10";

    public static VideoRecorderFragment newInstance() {
        return new VideoRecorderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_recorder, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registering here lets onSurfaceTextureAvailable start the preview once the texture is
        // ready.
        videoRecordTexture.setSurfaceTextureListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A texture that is already available gets no new onSurfaceTextureAvailable call, so the
        // camera released in onPause is reopened here.
        if (videoRecordTexture != null && videoRecordTexture.isAvailable() && PermissionUtils.hasRecordPermission()) {
            this.surfaceTexture = videoRecordTexture.getSurfaceTexture();
            startPreview(this.cameraId);
        }
    }

    @Override
    public void onPause() {
        // The recorder goes first because it uses the camera.
        releaseRecorder();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initViews() {
        initWakeLock();
        this.cameraId = 0;
        this.previewWidth = 640;
        this.previewHeight = 480;
        cameraCount = Camera.getNumberOfCameras();
        // With a single camera there is nothing to switch to.
        if (cameraCount <= 1) {
            videoRecordSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        videoInfo = new LocalVideoInfo();
    }

    @OnClick({R.id.video_record_close, R.id.video_record_switch, R.id.video_record_next, R.id.video_record_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_record_close:
                getActivity().onBackPressed();
                break;
            case R.id.video_record_next:
                // outputPath is empty or null if no recording was started or a start failed.
                if(TextUtils.isEmpty(outputPath)) {
                    ToastHelper.show(AppUtils.getString(R.string.no_record_video_tip));
                    return;
                }
                videoInfo.path = this.outputPath;
                // Releasing the recorder ends its writing before the file length is read below.
                releaseRecorder();
                releaseCamera();
                // Measured once the recorder has finished writing the file.
                videoInfo.size = new File(this.outputPath).length();
                if (isActivityAvailable()) {
                    PublishVideoActivity.start(activity, videoInfo);
                }
                break;
            case R.id.video_record_start:
                // While recording, the start button shows a tip instead of starting again.
                if (this.isRecording) {
                    ToastHelper.show(AppUtils.getString(R.string.record_video_ing_tip));
                } else {
                    startRecording();
                }
                break;
            case R.id.video_record_switch:
                switchCamera();
                break;
        }
    }

    /**
     * EasyPermissions calls this again when request code 5 is granted, so the preview then starts.
     */
    @AfterPermissionGranted(5)
    public void requestVideoPermission() {
        if (PermissionUtils.hasRecordPermission()) {
            startPreview(this.cameraId);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.apply_permission_record),
                    5, PermissionUtils.RECORD_PERMISSIONS);
        }
    }

    /**
     * startPreview reuses an open camera, so the current one is released first to make it open the
     * other id; for example, cameraId 0 becomes 1, and 1 becomes 0.
     */
    private void switchCamera() {
        if (this.isRecording) {
            ToastHelper.show(AppUtils.getString(R.string.record_video_ing_tip));
            return;
        }
        if (camera == null) {
            startPreview(cameraId);
        } else {
            releaseCamera();
            if (cameraId == 0) {
                startPreview(1);
            } else {
                startPreview(0);
            }
        }
    }

    /**
     * Opens cameraID only when no camera is held; otherwise it just rebinds and reconfigures the
     * current one. An IOException from setPreviewTexture leaves isPreviewing false.
     */
    private void startPreview(int cameraID) {
        this.cameraId = cameraID;
        if (camera == null) {
            camera = Camera.open(cameraID);
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            configureCamera(camera);
            camera.startPreview();
            isPreviewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {
        if (!isPreviewing) {
            startPreview(this.cameraId);
        }
        if (!this.isRecording) {
            try {
                // MediaRecorder can use the camera only after unlock; if it fails, nothing is
                // recorded.
                camera.unlock();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (mediaRecorder == null) {
                createRecorder();
            }
            try {
                // reset clears the previous session's configuration so a recorder can be reused.
                mediaRecorder.reset();

                mediaRecorder.setCamera(camera);
                mediaRecorder.setOnInfoListener(this);
                mediaRecorder.setOnErrorListener(this);

                // MediaRecorder requires the sources before setOutputFormat and the encoders after
                // it.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                mediaRecorder.setAudioEncodingBitRate(44100);
                // The profile sets only the bitrate tier and the frame rate: a 480p bitrate of
                // 3,000,000 is over 2,097,152 and is capped at 2,097,152, while 1,500,000 gets
                // 1,048,576.
                if (profile.videoBitRate > 2 * 1024 * 1024) {
                    mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
                } else {
                    mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
                }
                mediaRecorder.setVideoFrameRate(profile.videoFrameRate);

                // 90 degrees matches the display orientation set in configureCamera.
                mediaRecorder.setOrientationHint(90);
                outputPath = createOutputFile().getAbsolutePath();
                mediaRecorder.setOutputFile(outputPath);
                mediaRecorder.prepare();
                mediaRecorder.start();
                videoRecordTime.setOnChronometerTickListener(this);
                videoRecordTime.setBase(SystemClock.elapsedRealtime());
                videoRecordTime.start();
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
                outputPath = null;
                mediaRecorder.reset();
                camera.lock();
            }

        }
    }

    /**
     * Prefers continuous video focus, falls back to auto, and otherwise leaves the focus mode as
     * it is.
     */
    private void configureCamera(Camera camera) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            params.setRecordingHint(true);
            // Stabilization is turned on only where the compat flag and the device both allow it.
            if (AndroidCompat.HAS_VIDEO_STABILIZATION_API && params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            camera.setDisplayOrientation(90);
            camera.setParameters(params);
        }
    }

    /**
     * Besides freeing the recorder, this clears isRecording and stops the chronometer; once the
     * recorder is null, further calls do nothing.
     */
    private void releaseRecorder() {
        if (this.mediaRecorder != null) {
            this.mediaRecorder.setOnErrorListener(null);
            this.mediaRecorder.setPreviewDisplay(null);
            this.mediaRecorder.reset();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.isRecording = false;
            this.videoRecordTime.stop();
        }
    }

    /**
     * Clears isPreviewing so the next startRecording or resume reopens the camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            isPreviewing = false;
        }
    }

    private void stopRecording() {
        if (camera != null) {
            camera.lock();
        }
        if (this.mediaRecorder != null) {
            this.mediaRecorder.stop();
            this.videoRecordTime.stop();
            this.isRecording = false;
        }
    }

    /**
     * The name has second resolution, so two starts in the same second produce the same file name.
     */
    private File createOutputFile() {
        return new File(CacheDirs.getRecordDir(), createFileName() + ".mp4");
    }

    private String createFileName() {
        return "TTKVID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    private void createRecorder() {
        if (this.mediaRecorder == null) {
            this.mediaRecorder = new MediaRecorder();
            this.isRecording = false;
        }
    }

    /**
     * Runs once per chronometer tick; the next button stays visible once it has been shown.
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        CharSequence time = chronometer.getText();
        if (time != null) {
            String textTime = time.toString();
            if (!TextUtils.isEmpty(textTime)) {
                if (maxDurationText.equals(textTime)) {
                    videoRecordNext.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        // Goes through the permission check, so the preview starts at once or after the grant.
        requestVideoPermission();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseRecorder();
        releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Any error ends the recording and drops the recorder.
        releaseRecorder();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so EasyPermissions can call requestVideoPermission again on a
        // grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {

    }
}
