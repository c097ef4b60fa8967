/*
 * Runs the apk download started by startUpdate and finishes it by either installing or announcing
 * the file. The UpdateInfo arrives as a Parcelable extra and is kept in a field, which the
 * download callbacks update with the path of the saved file. When the request finishes, the file
 * is checked against the expected MD5. A silent update is then posted as an UpdateInfoEvent. A
 * non-silent one gets a progress notification and an install prompt. Every path through onFinish
 * stops the service, except when updateInfo is null.
 */
package com.ralrizo.video.update.ui;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.hash.Md5Helper;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.push.notify.NotificationBuilder;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.update.entity.UpdateInfo;
import com.ralrizo.video.update.event.UpdateInfoEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    public static final String EXTRA_UPDATE_INFO = "update_info";

    /**
     * Shared by the download callbacks, which read the field at call time. Each start command
     * replaces it.
     */
    private UpdateInfo updateInfo;
    /**
     * Created only for non-silent updates; when it is null, the progress and finish notifications
     * are skipped.
     */
    private NotificationBuilder notification;

    /**
     * The service sees only the fields that writeToParcel writes.
     */
    public static void startUpdate(Context context, UpdateInfo updateInfo) {
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_UPDATE_INFO, updateInfo);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, no extras or no record, nothing is downloaded.
        if (intent != null && intent.getExtras() != null) {
            updateInfo = intent.getParcelableExtra(UpdateService.EXTRA_UPDATE_INFO);
            if (updateInfo != null) {
                startDownload();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.downurl)) {
            showDownloadNotification();

            String tag;
            // Without an md5, a tag is made by hashing detail, id, title, vercode and ver joined
            // together. The tag serves as both the request tag and the cache key, so the same
            // update maps to the same cached file. The concat calls need detail, title and ver to
            // be non-null.
            if (TextUtils.isEmpty(updateInfo.md5)) {
                tag = Md5Helper.md5String(updateInfo.detail.concat(String.valueOf(updateInfo.id))
                        .concat(updateInfo.title).concat(String.valueOf(updateInfo.vercode)).concat(updateInfo.ver));
            } else {
                tag = updateInfo.md5;
            }
            // IF_NONE_CACHE_REQUEST returns the cached copy when one exists under the key,
            // reported through onCacheSuccess, and downloads otherwise.
            GetRequest<File> request = OkGo.<File>get(updateInfo.downurl)
                    .tag(tag)
                    .cacheKey(tag)
                    .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);

            // The file is saved in the apk directory under the name from buildApkFileName, for
            // example md5 plus ".apk" when the md5 is known.
            request.execute(new FileCallback(CacheDirs.getApkDir(),
                    buildApkFileName(updateInfo.md5, updateInfo.downurl)) {

                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    updateDownloadNotification();
                }

                @Override
                public void onSuccess(Response<File> response) {

                }

                @Override
                public void onCacheSuccess(Response<File> response) {
                    // A cached copy fills installPath from the cached file's location.
                    if (response != null && response.body() != null) {
                        String path = response.body().getAbsolutePath();
                        if (updateInfo != null) {
                            updateInfo.installPath = path;
                        }
                    }
                }

                @Override
                public void onError(Response<File> response) {

                }

                @Override
                public void uploadProgress(Progress progress) {

                }

                @Override
                public void downloadProgress(Progress progress) {

                    // The fraction runs from 0 to 1, so 0.425 becomes step 42 of a 100-step bar.
                    if (notification != null && progress != null) {
                        notification.setProgress(100, new Float(progress.fraction * 100).intValue(), false);
                    }

                    // installPath follows the file being written, so by onFinish it names the
                    // downloaded file.
                    if (progress != null) {
                        String path = progress.filePath;
                        if (updateInfo != null) {
                            updateInfo.installPath = path;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (updateInfo != null) {
                        // An empty path or an MD5 mismatch stops the service without notifying or
                        // installing anything.
                        if (TextUtils.isEmpty(updateInfo.installPath)
                                || !matchesMd5(updateInfo.installPath, updateInfo.md5)) {
                            UpdateService.this.stopSelf();
                            return;
                        }
                        if (updateInfo.isSilentUpd()) {
                            EventBusHelper.post(new UpdateInfoEvent(updateInfo));
                            UpdateService.this.stopSelf();
                        } else {
                            installApk(updateInfo.installPath);
                        }
                    }
                }

            });
        }
    }

    /**
     * An empty expected md5 counts as a match. Otherwise, the file is streamed through MD5 in 8 KB
     * blocks, and the hex digest is compared case-insensitively with the trimmed expected value.
     * Any read or digest error counts as a mismatch.
     */
    private boolean matchesMd5(String path, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask turns each signed byte into 0–255, so every byte gives exactly two hex
                // digits; for example, -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * With an md5, the name is md5 plus ".apk". Without one, the url's hash is appended to the
     * last path segment, so ".../app.apk" becomes "app.apk_<hash>.apk". An empty url yields an
     * empty name, but startDownload calls this only with a non-empty downurl.
     */
    private String buildApkFileName(String md5, String url) {
        String apkName;
        if (TextUtils.isEmpty(url)) {
            apkName = "";
        } else {
            // lastIndexOf gives -1 for a url with no slash, so the whole url becomes the name.
            int slashIndex = url.lastIndexOf("/");
            String name = url.substring(slashIndex + 1);
            StringBuilder finalName = new StringBuilder();
            if (TextUtils.isEmpty(md5)) {
                if (!TextUtils.isEmpty(url)) {
                    String shortMd5 = Md5Helper.md5String(url);
                    finalName.append(name).append("_").append(shortMd5);
                } else {
                    finalName.append(name);
                }
                finalName.append(".apk");
            } else {
                finalName.append(md5).append(".apk");
            }
            apkName = finalName.toString();
        }
        return apkName;
    }

    private void showDownloadNotification() {
        // Silent updates download without any notification.
        if (updateInfo != null && !updateInfo.isSilentUpd()) {
            notification = new NotificationBuilder(this, 7);
            notification.notify(null,
                    R.drawable.ic_launcher,
                    AppUtils.getString(R.string.common_start_download),
                    AppUtils.getString(R.string.common_download_title_ing),
                    AppUtils.getString(R.string.common_download_ing),
                    true, true, false);
        }
    }

    private void updateDownloadNotification() {
        if (notification != null) {
            notification.notify(null,
                    R.drawable.ic_launcher,
                    AppUtils.getString(R.string.common_start_download),
                    AppUtils.getString(R.string.common_download_title_ing),
                    AppUtils.getString(R.string.common_download_ing),
                    false, false, false);
        }
    }

    /**
     * Posts a finished notification whose tap opens the installer, then launches the installer
     * immediately. The service stops whether or not an intent could be built.
     */
    public void installApk(String path) {
        Intent installApkIntent = createInstallIntent(this, path);
        if (installApkIntent != null) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
            // this intent's extras.
            PendingIntent pi = PendingIntent.getActivity(this, 110,
                    installApkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (notification != null) {
                notification.notifyFinished(pi,
                        R.drawable.ic_launcher,
                        AppUtils.getString(R.string.common_download_finish),
                        AppUtils.getString(R.string.app_name),
                        AppUtils.getString(R.string.common_download_finish),
                        true, true, true);
            }
            try {
                startActivity(installApkIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopSelf();
    }

    /**
     * Builds a VIEW intent for the apk. From API 24, file uris cannot be handed to other apps, so
     * a FileProvider content uri with a read grant is used instead; this needs a provider
     * registered under the app id plus ".fileProvider". The path must be non-null because the File
     * is built outside the try. Any failure inside the try returns null.
     */
    public static Intent createInstallIntent(Context context, String updatePkgPath) {
        File updateFile = new File(updatePkgPath);
        Intent install = null;
        try {
            install = new Intent(Intent.ACTION_VIEW);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            // NEW_TASK lets the intent start from a service or another non-activity context.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Build.VERSION.SDK_INT >= 24) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, "com.ralrizo.video".concat(".fileProvider"), updateFile);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
            }
        } catch (Exception e) {
            e.printStackTrace();
            install = null;
        }
        return install;
    }

}
