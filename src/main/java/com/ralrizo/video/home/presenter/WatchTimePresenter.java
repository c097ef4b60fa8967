/*
 * Counts seconds of video playback with a Handler tick and turns the count into coin rewards and
 * analytics. startTick schedules a first tick carrying the video; that tick asks the server for
 * watch gold and records the video id, and every tick reschedules itself one second later.
 * stopWatching cancels the ticks, reports the seconds for that same video to the server and,
 * through UmengUtil, as a bucketed time range, then resets the count.
 */
package com.ralrizo.video.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.common.view.bounty.GoldDialog;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.WatchVideoGoldInfo;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.CommentApi;

public class WatchTimePresenter {
    /**
     * Seconds counted since the last stopWatching; zero means the gold request has not yet been
     * sent for this viewing.
     */
    long watchedSeconds = 0;
    private String TAG = WatchTimePresenter.class.getSimpleName();
    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK:
                    // Only the message from startTick carries the video, since rescheduled ticks
                    // are empty messages; so gold is requested on the first tick after a reset,
                    // not after a stopTick/startTick pause, where watchedSeconds stays above zero.
                    if (watchedSeconds == 0 && msg.obj != null && msg.obj instanceof NiceVideo) {
                        NiceVideo video = (NiceVideo) msg.obj;
                        requestWatchGold(video.getVid(), video.getPlfrom());
                    }
                    watchedSeconds++;
                    tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    break;
                default:
                    break;
            }
        }
    };
    private static final int MSG_TICK = 0;
    CommentApi videoApi = new CommentApi();
    String currentVid;

    public void stopWatching(Context ctx, NiceVideo video){
        tickHandler.removeMessages(MSG_TICK);
        // ctx is cast to Activity here, so callers pass an Activity.
        reportWatchTime((Activity)ctx, video.getVid(), video.getPlfrom(), watchedSeconds);
        UmengUtil.reportSingleVideoPlayTime(ctx, video.getFromPage(), video, formatTimeRange(watchedSeconds), watchedSeconds);
        // Reset so the next startTick requests gold again.
        watchedSeconds = 0;
    }

    /**
     * Buckets the count into 20-second slots: 75 s gives minute 1, remainder 15, slot 0, so
     * "1m~1m20s"; 45 s gives slot 2, so "40s~59s"; 0 s gives "0s~20s".
     */
    private String formatTimeRange(long watchedSeconds) {
        return formatStartTime(watchedSeconds).append("~").append(formatEndTime(watchedSeconds)).toString();
    }

    private String formatEndTime(long watchedSeconds) {
        Long minute = watchedSeconds / 60;
        Long seconds = watchedSeconds % 60;
        Long slot = seconds / 20;
        StringBuffer sb = new StringBuffer();
        if (minute != 0) {
            sb.append(minute.toString() + "m");
        }
        // The top of the third slot would read 60s, so it is capped at 59s to stay inside the
        // minute.
        long ss = (slot + 1) * 20;
        if (ss == 60) {
            ss = 59;
        }
        sb.append(Long.toString(ss) + "s");
        return sb.toString();
    }

    private StringBuffer formatStartTime(long watchedSeconds) {
        Long minute = watchedSeconds / 60;
        Long seconds = watchedSeconds % 60;
        Long slot = seconds / 20;
        StringBuffer sb = new StringBuffer();
        if (minute != 0) {
            sb.append(minute.toString() + "m");
        }
        // At the start of a minute the seconds part is dropped, giving "1m" rather than "1m0s";
        // with no whole minutes "0s" is kept.
        if (minute != 0 && slot == 0) {
            return sb;
        }
        sb.append(Long.toString(slot * 20) + "s");
        return sb;
    }

    public void stopTick() {
        tickHandler.removeMessages(MSG_TICK);
    }

    public void startTick(NiceVideo video) {
        Message msg = Message.obtain();
        msg.obj = video;
        msg.what = MSG_TICK;
        tickHandler.sendMessageDelayed(msg, 1000);
    }

    private void requestWatchGold(String vid, String plfrom) {
        currentVid = vid;
        videoApi.reportWatchTime(vid, plfrom, 0, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof WatchVideoGoldInfo) {
                    WatchVideoGoldInfo info = (WatchVideoGoldInfo) obj;
                    if (info.coin > 0) {
                        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_watch), String.valueOf(info.coin));
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }

    public void reportWatchTime(final Activity activity, String vid, String plfrom, long duration) {
        // Reports only for the video whose gold was requested on its first tick, and clears
        // currentVid so one viewing is reported at most once; stopping before the first tick sends
        // nothing.
        if (currentVid == null || !currentVid.equals(vid)) {
            return;
        }
        currentVid = null;
        videoApi.reportWatchProgress(vid, plfrom, duration, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof WatchVideoGoldInfo) {
                    WatchVideoGoldInfo info = (WatchVideoGoldInfo) obj;
                    if (info.coin > 0) {
                        // With a stored user the reward is a toast; otherwise a GoldDialog appears
                        // only when the reply asks for the no-login gold dialog.
                        if (UserManager.getInstance().hasStoredUser()) {
                            CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_watch), String.valueOf(info.coin));
                        } else if (info.isNoLoginGoldDialog()) {// 登录红包
                            GoldDialog pop = new GoldDialog(activity);
                            pop.setContents(AppUtils.getString(R.string.common_share_watch),String.valueOf(info.coin))
                               .show();
                        }
                    }
                    // Whatever the coin amount, a reply flagged as lacking VIP hands off to the
                    // shared popup presenter, which applies its own gates.
                    if(info.isNotHasVip()){
                        PopupDialogPresenter.getInstance().showVipGuideDialog(activity);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }
}
