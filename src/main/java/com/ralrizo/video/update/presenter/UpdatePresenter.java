/*
 * Fetches the latest update record and decides what the listener sees. A silent update goes
 * straight to UpdateService for a background download. A non-silent one reaches onUpdateAvailable,
 * optionally only while the per-update show limits stored in preferences still allow it.
 * UpdateDialog.showAndRecord writes those limits under the same key strings, so the keys must stay
 * identical in both files.
 */
package com.ralrizo.video.update.presenter;

import android.content.Context;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.update.entity.UpdateInfo;
import com.ralrizo.video.update.request.UpdateInfoRequest;
import com.ralrizo.video.update.ui.UpdateListener;
import com.ralrizo.video.update.ui.UpdateService;

import java.util.concurrent.TimeUnit;

public class UpdatePresenter {

    private UpdateListener mListener;
    private UpdateInfoRequest mRequester;


    public UpdatePresenter(UpdateListener listener) {
        mListener = listener;
        mRequester = new UpdateInfoRequest();
    }

    /**
     * When checkLimit is false, the count and interval checks are skipped. An Integer 0 response
     * produces the no-update tip. A null response or any other response type produces no callback
     * at all. Errors are forwarded to the listener as messages.
     */
    public void checkUpdate(final Context context, final boolean checkLimit) {
        mRequester.fetchUpdateInfo(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    if (response instanceof UpdateInfo) {
                        UpdateInfo info = (UpdateInfo) response;
                        if (info.isSilentUpd()) {
                            UpdateService.startUpdate(context, info);
                        } else {
                            if (mListener != null) {
                                if (checkLimit) {
                                    if (hasShowCountLeft(info) && isIntervalPassed(info)) {
                                        mListener.onUpdateAvailable(info);
                                    }
                                } else {
                                    mListener.onUpdateAvailable(info);
                                }
                            }
                        }
                    } else if (response instanceof Integer && ((Integer) response).intValue() == 0) {
                        if (mListener != null) {
                            mListener.onUpdateMessage(AppUtils.getString(R.string.common_update_tip));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (mListener != null) {
                    mListener.onUpdateMessage(error);
                }
            }

        });
    }

    /**
     * Returns true when popcnt is 0 or below, or when the stored count for this md5 is under
     * popcnt. With no stored count, the default of -1 always passes. For example, popcnt 2 with a
     * stored count of 2 gives false. A null info gives false.
     */
    public boolean hasShowCountLeft(UpdateInfo updateInfo) {
        if (updateInfo == null) return false;
        boolean isHasShowCountLeft = true;
        if (updateInfo.popcnt > 0) {
            int showCount = PreferenceUtils.getInt(
                    "update_dialog_show_count".concat("_").concat(String.valueOf(updateInfo.md5)), -1);
            isHasShowCountLeft = (showCount < updateInfo.popcnt);
        }
        return isHasShowCountLeft;
    }

    /**
     * Compares the current time with the last show time stored for this md5. With no stored time,
     * the default of 0 makes the gap huge, so the check passes. For example, popinterval 3 needs
     * at least 259,200,000 ms since the last show. A popinterval of 0 or below always passes, and
     * a null info fails.
     */
    public boolean isIntervalPassed(UpdateInfo updateInfo) {
        boolean isIntervalPassed = false;
        if (updateInfo != null) {
            long n = PreferenceUtils.getLong("update_dialog_time_interval"
                    .concat("_").concat(String.valueOf(updateInfo.md5)), 0L);
            if (updateInfo.popinterval > 0) {
                isIntervalPassed = System.currentTimeMillis() -
                        n >= TimeUnit.DAYS.toMillis(updateInfo.popinterval);
            } else {
                isIntervalPassed = true;
            }
        }
        return isIntervalPassed;
    }
}
