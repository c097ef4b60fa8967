package com.ralrizo.video.base.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.ralrizo.video.base.utils.AppUtils;

/**
 * Run-time permission sets of the app and checks against the application context.
 */
public class PermissionUtils {

    /** Asked for at start: the phone state for the device ids and storage for the image cache. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Reading local videos and writing images to shared storage. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Picking local files for upload. */
    public static final String[] FILE_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Recording a video with sound. */
    public static final String[] RECORD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private PermissionUtils() {
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppUtils.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllPermissionsGranted() {
        return hasPermissions(REQUIRED_PERMISSIONS);
    }

    public static boolean hasStoragePermission() {
        return hasPermissions(STORAGE_PERMISSIONS);
    }

    public static boolean isStoragePermitted() {
        return hasStoragePermission();
    }

    public static boolean hasFileStoragePermission() {
        return hasPermissions(FILE_STORAGE_PERMISSIONS);
    }

    public static boolean hasRecordPermission() {
        return hasPermissions(RECORD_PERMISSIONS);
    }
}
