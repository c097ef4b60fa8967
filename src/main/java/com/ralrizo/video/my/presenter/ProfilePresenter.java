/*
 * Feeds MyView on the profile page. It copies the server profile into the User in UserManager and
 * loads unread counts, asset data, task status and a task tip, handing each result to the view
 * where the code checks that one is attached. Both share flows capture the ScrollView content as a
 * Bitmap: shareScreenshot only saves it in the share image directory, while shareToMoments saves
 * it as a .jpg, sends it to Weixin on the main thread and then calls reportShare, which shows a
 * coin popup for bounties on platforms other than "pyq".
 */
package com.ralrizo.video.my.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.bitmap.BitmapUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.home.api.SpreadApi;
import com.ralrizo.video.home.entity.SpreadShareInfo;
import com.ralrizo.video.my.entity.MyAsset;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.entity.UnreadMsgCnt;
import com.ralrizo.video.my.event.UnreadMsgEvent;
import com.ralrizo.video.my.model.MyRemoteRepository;
import com.ralrizo.video.my.ui.MyView;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfilePresenter {
    MyView view;
    MyRemoteRepository userModel;
    /**
     * Used only by reportShare to tell the server about a share.
     */
    SpreadApi shareHelper;

    /**
     * Creates its own repository and share API, so it needs only the view from the caller.
     */
    public ProfilePresenter(MyView myView) {
        this.view = myView;
        userModel = new MyRemoteRepository();
        shareHelper = new SpreadApi();
    }

    /**
     * Expects the result to be a User and casts it directly. Fifteen fields, covering profile,
     * VIP, tag, coin and follow-count data, are copied onto the existing local user, which is
     * stored back before the view is updated. Errors are ignored, so the local user keeps its old
     * values.
     */
    public void refreshUserInfo() {
        userModel.requestMyAsset(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User userInfo = (User) object;
                User user = UserManager.getInstance().getUser();
                user.setNick(userInfo.getNick());
                user.setGender(userInfo.getGender());
                user.setAge(userInfo.getAge());
                user.setPhone(userInfo.getPhone());
                user.setPortrait(userInfo.getPortrait());
                user.setIntro(userInfo.getIntro());
                user.setVippic(userInfo.getVippic());
                user.setTagpic(userInfo.getTagpic());
                user.setTagtxt(userInfo.getTagtxt());
                user.setVipstatus(userInfo.getVipstatus());
                user.setVipgroup(userInfo.getVipgroup());
                user.setCoinmulty(userInfo.getCoinmulty());
                user.setFirstLogin(userInfo.getFirstLogin());
                user.setFollowcnt(userInfo.getFollowcnt());
                user.setFollowedcnt(userInfo.getFollowedcnt());
                UserManager.getInstance().setUser(user);
                if (view != null) {
                    view.showUser(user);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The counts returned by requestUnreadCount go to the view and are posted as UnreadMsgEvent.
     * Both steps are skipped when the view is gone.
     */
    public void loadUnreadCount() {
        userModel.requestUnreadCount(new JsonResponseCallback<UnreadMsgCnt>() {
            @Override
            public void onSuccess(Response<BaseEntityData<UnreadMsgCnt>> response) {
                super.onSuccess(response);
                if (view != null) {
                    // The data is read only while a view is attached, so the event is not posted
                    // after the view is gone.
                    UnreadMsgCnt msgCount = response.body().data;
                    view.showUnreadCount(msgCount);
                    EventBus.getDefault().post(new UnreadMsgEvent(msgCount));
                }
            }

            @Override
            public void handleFailure(Response<BaseEntityData<UnreadMsgCnt>> response) {
            }
        });
    }

    /**
     * Despite the name, this calls requestMySettings; the result is cast to MyAsset and shown only
     * while a view is attached. Errors are dropped.
     */
    public void loadMyAsset() {
        userModel.requestMySettings(new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                if (view != null) {
                    MyAsset asset = (MyAsset) object;
                    view.showAsset(asset);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Returns at once if either view is null.
     */
    public void shareScreenshot(final ScrollView scrollView, final RelativeLayout scrollContent) {
        if (scrollView == null || scrollContent == null)
            return;
        int[] location = new int[2];
        scrollContent.getLocationInWindow(location);
        // location[1] is the content's top y in window coordinates. If the content starts 240 px
        // below the window top, 240 is passed to captureScrollView.
        int screenTop = location[1];

        // With no subscribeOn, capture and filter run on the calling thread. observeOn then moves
        // delivery, and so the file save, to a new thread.
        Observable.just(screenTop)
                .map(new Func1<Integer, Bitmap>() {
                    @Override
                    public Bitmap call(Integer integer) {
                        Bitmap bitmap = ShareUtil.captureScrollView(scrollView, integer);
                        return bitmap;
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // An invalid bitmap is dropped here, so the stream completes without
                        // saving anything.
                        return BitmapUtils.isValid(bitmap);
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors raised in the chain, including from saving, are printed and
                        // reported to Bugly rather than rethrown.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        saveShareImage(bitmap);
                    }

                    private void saveShareImage(Bitmap bitmap) {
                        // The path is built by string concatenation, so the uid is appended
                        // straight to getShareImageDir with no extension, unlike the .jpg name in
                        // shareToMoments.
                        BitmapUtils.save(new File(CacheDirs.getShareImageDir() + UserManager.getInstance().getUser().getUid()), bitmap);
                    }

                });
    }

    /**
     * Same null guard, window offset, capture and validity filter as shareScreenshot. After that
     * the image is saved on a new thread and shared from the main thread.
     */
    public void shareToMoments(final Activity activity, final String platform, final ScrollView scrollView, final RelativeLayout scrollContent) {
        if (scrollView == null || scrollContent == null)
            return;
        int[] location = new int[2];
        scrollContent.getLocationInWindow(location);
        int screenTop = location[1];
        Observable.just(screenTop)
                .map(new Func1<Integer, Bitmap>() {
                    @Override
                    public Bitmap call(Integer integer) {
                        Bitmap bitmap = ShareUtil.captureScrollView(scrollView, integer);
                        return bitmap;
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return BitmapUtils.isValid(bitmap);
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap bitmap) {
                        // The file is named after the current user's uid plus ".jpg", so each
                        // share overwrites that user's previous image.
                        File file = new File(CacheDirs.getShareImageDir()
                                .concat(UserManager.getInstance().getUser().getUid())
                                .concat(".jpg"));
                        BitmapUtils.save(file, bitmap);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        shareToWeixin(file);
                    }

                    private void shareToWeixin(File file) {
                        // Sharing is skipped for a finishing activity, and then no report is sent
                        // either.
                        if (!activity.isFinishing()) {
                            try {
                                ShareUtil.shareImageToWeixin(activity, platform, file);
                                // Reported only when shareImageToWeixin returns without throwing;
                                // a thrown exception is printed and skips the report.
                                reportShare("st", "pyq");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }).subscribe();
    }


    /**
     * Sends the share type and platform to the server. On success, a platform of "pyq" in any
     * letter case returns before any popup, so shares from shareToMoments never show one.
     */
    public void reportShare(String type, String platform) {
        shareHelper.loadSpreadShare(type, platform, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // no bounty popup for shares to Moments
                if (!TextUtils.isEmpty(platform) && platform.equalsIgnoreCase("pyq")) {
                    return;
                }

                if (object == null)
                    return;

                if (object instanceof SpreadShareInfo) {
                    SpreadShareInfo info = (SpreadShareInfo) object;
                    // A coin value of 0 shows nothing; a value of 20 opens the popup with "20".
                    // Replies that are not SpreadShareInfo are ignored.
                    if (info.coin > 0) {
                        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_bounty), String.valueOf(info.coin));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Only a TaskStatus reply reaches the view; null replies, other types and errors are ignored.
     */
    public void loadTaskStatus() {
        userModel.requestTaskStatus(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (view != null && response != null) {
                    if (response instanceof TaskStatus) {
                        view.showTaskStatus((TaskStatus) response);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * A non-null tip string is shown through the view's showError, and errors are ignored.
     */
    public void loadTaskTip() {
        userModel.requestRedpkgInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view != null && response != null) {
                    view.showError(response);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

}
