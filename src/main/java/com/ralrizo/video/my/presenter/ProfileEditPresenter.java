/*
 * Drives the profile-editing screen. Each update method sends one field through ProfileUpdater; on
 * success it writes the new value into the User held by UserManager, refreshes PersonalDataView
 * and, for nick, intro and portrait, posts an EventBus event. A new portrait goes
 * compressAndUpload, then Luban compression on a new thread, then uploadPortrait, then
 * updatePortrait, so the profile points at the uploaded URL only when both the upload and the
 * update succeed. bindWeixin, checkBindState and loadBindStatus ask AccountApi about the Weixin
 * binding, and loadUserInfo copies the server profile into the local user.
 */
package com.ralrizo.video.my.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.StatusCodes;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.login.api.AccountApi;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.my.event.IntroEvent;
import com.ralrizo.video.my.event.NickEvent;
import com.ralrizo.video.my.event.PortraitEvent;
import com.ralrizo.video.my.model.MyRemoteRepository;
import com.ralrizo.video.my.model.ProfileUpdater;
import com.ralrizo.video.my.ui.PersonalDataActivity;
import com.ralrizo.video.my.ui.PersonalDataView;
import com.ralrizo.video.publish.model.PublishModel;
import com.ralrizo.video.publish.model.UploadPortraitModel;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ProfileEditPresenter {
    /**
     * The screen being driven. bindWeixin's error path, loadBindStatus and loadUserInfo check it
     * for null; the update callbacks and checkBindState use it directly.
     */
    PersonalDataView view;
    ProfileUpdater profileModel;
    MyRemoteRepository userModel;
    UploadPortraitModel portraitUploader;

    /**
     * Handles the Weixin bind call, the bind-state check and the bind-status query.
     */
    private AccountApi bindModel;

    /**
     * Builds its own four model instances, so each presenter owns separate models and needs only
     * the view from its caller.
     */
    public ProfileEditPresenter(PersonalDataView personalDataView) {
        this.view = personalDataView;
        profileModel = new ProfileUpdater();
        bindModel = new AccountApi();
        userModel = new MyRemoteRepository();
        portraitUploader = new UploadPortraitModel();
    }

    /**
     * On success the current user is read from UserManager, changed and handed back with setUser,
     * so later reads of the user see the new gender before the view redraws. On failure the server
     * message is shown as a long toast.
     */
    public void updateGender(final int gender) {
        profileModel.updateGender(gender, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = UserManager.getInstance().getUser();
                // The int gender is stored as its decimal string, so 2 becomes "2".
                user.setGender(Integer.valueOf(gender).toString());
                UserManager.getInstance().setUser(user);
                view.showUserInfo();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.showLong(AppUtils.getContext(), errorMsg);
            }
        });
    }

    /**
     * Same read, change and setUser flow as updateGender, followed by a redraw and a NickEvent.
     */
    public void updateNick(final String nick) {
        profileModel.updateNickname(nick, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = UserManager.getInstance().getUser();
                user.setNick(nick);
                UserManager.getInstance().setUser(user);
                view.showUserInfo();
                // The event carries no value; the new nick exists only in the user held by
                // UserManager.
                EventBus.getDefault().post(new NickEvent());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.showLong(AppUtils.getContext(), errorMsg);
            }
        });
    }

    /**
     * Saves the intro through ProfileUpdater, stores it on the current user, redraws and posts an
     * IntroEvent with no value set.
     */
    public void updateIntro(final String intro) {
        profileModel.updateIntro(intro, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = UserManager.getInstance().getUser();
                user.setIntro(intro);
                UserManager.getInstance().setUser(user);
                view.showUserInfo();
                EventBus.getDefault().post(new IntroEvent());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.showLong(AppUtils.getContext(), errorMsg);
            }
        });
    }

    /**
     * Same flow as updateGender with the age string, but no event is posted.
     */
    public void updateAge(final String age) {
        profileModel.updateAge(age, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = UserManager.getInstance().getUser();
                user.setAge(age);
                UserManager.getInstance().setUser(user);
                view.showUserInfo();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.showLong(AppUtils.getContext(), errorMsg);
            }
        });
    }

    /**
     * Expects the URL of an already uploaded image. It is saved as the photo URL, shown with
     * showAvatar rather than a full redraw, and then broadcast.
     */
    public void updatePortrait(final String portrait) {
        profileModel.updatePhotoUrl(portrait, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = UserManager.getInstance().getUser();
                user.setPortrait(portrait);
                UserManager.getInstance().setUser(user);
                view.showAvatar(portrait);

                PortraitEvent event = new PortraitEvent();
                // Unlike NickEvent and IntroEvent, this event carries the new portrait URL.
                event.setValue(portrait);
                EventBus.getDefault().post(event);
                // The local file is removed only after the server accepts the URL, so a failed
                // update leaves it in place.
                deletePortraitCache();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.showLong(AppUtils.getContext(), errorMsg);
            }
        });
    }

    /**
     * Deletes the file at PersonalDataActivity.portraitUploadPath if it exists; a missing file
     * does nothing, and the delete result is ignored.
     */
    private void deletePortraitCache() {
        File file = new File(PersonalDataActivity.portraitUploadPath);
        if (file.exists())
            file.delete();
    }

    /**
     * The map's entries are serialized into one JSON object string and sent with packetId. A
     * successful reply is a bounty count.
     */
    public void bindWeixin(Map<String, String> map, int packetId) {
        JSONObject jsonObject = new JSONObject(map);
        bindModel.bindWeixin(jsonObject.toString(), packetId, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // The parameter is typed Integer, so this test fails only for a null response,
                // which shows the bind-failure toast.
                if (response instanceof Integer) {
                    int bountyCount = response;

                    // The binding info is reloaded before any toast so the view shows the new
                    // bound state.
                    loadBindStatus();

                    // A count of 0 gives the plain success toast; a count of 5 opens the coin
                    // popup with "5".
                    if (bountyCount == 0) {
                        ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_success));
                    } else {
                        CoinPraiseHelper.show(AppUtils.getString(R.string.personal_wx_bind_bounty), String.valueOf(bountyCount));
                    }
                } else {
                    ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only WX_BIND_NEEDS_AGREEMENT opens a dialog, and only while a view is attached.
                // Code 1145 and every other code show the server message as a toast.
                switch (code) {
                    case 1145:
                        ToastHelper.show(message);
                        break;
                    case StatusCodes.WX_BIND_NEEDS_AGREEMENT:
                        if (view != null) {
                            view.showAgreementDialog(message);
                        }
                        break;
                    default:
                        ToastHelper.show(message);
                        break;
                }
            }
        });
    }

    /**
     * Maps the reply to the view: an Integer 0 shows the account as not bound, any other Integer
     * changes nothing, and any non-Integer result, null included, shows it as bound. Errors are
     * ignored.
     */
    public void checkBindState() {
        bindModel.fetchString(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Integer) {
                    if (((Integer) object).intValue() == 0) {
                        view.showWxBound(false);
                    }
                } else {
                    view.showWxBound(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Shows the status only when both the status and the view are non-null. Errors are dropped
     * silently.
     */
    public void loadBindStatus() {
        bindModel.getBindStatus(new ResponseCallback<BindStatus>() {
            @Override
            public void onSuccess(BindStatus bindStatus) {
                if (bindStatus != null && view != null) {
                    view.showBindStatus(bindStatus);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Copies nick, gender, age, phone, portrait and intro from the server reply onto the existing
     * local user and keeps its other fields. A null or non-User reply leaves everything unchanged.
     */
    public void loadUserInfo() {
        userModel.requestMyAsset(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null || !(object instanceof User))
                    return;
                User userInfo = (User) object;
                User user = UserManager.getInstance().getUser();
                user.setNick(userInfo.getNick());
                user.setGender(userInfo.getGender());
                user.setAge(userInfo.getAge());
                user.setPhone(userInfo.getPhone());
                user.setPortrait(userInfo.getPortrait());
                user.setIntro(userInfo.getIntro());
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
     * Compression runs on a new thread started here. Luban's a and b calls take the source path
     * and the value 100 as they stand. A compression error is swallowed and nothing is uploaded;
     * on success the output file goes to uploadPortrait.
     */
    public <T> void compressAndUpload(final Context context, final String originImageFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // compress everything except GIFs, then upload the result as the new portrait
                Luban.with(context).a(originImageFile).b(100).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The predicate is false for an empty path and for any path ending in .gif
                        // in any case: "Photo.GIF" lowercases to "photo.gif" and returns false,
                        // while "photo.jpg" returns true.
                        return TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif") ? false : true;
                    }
                }).setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadPortrait(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
            }
        }).start();
    }

    /**
     * Upload start, progress and error are ignored. Only a non-null image URL moves on to
     * updatePortrait, which saves it on the profile.
     */
    private void uploadPortrait(String imageFilePath) {
        if (portraitUploader != null) {
            portraitUploader.uploadPortrait(imageFilePath, new PublishModel.PublishCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String imageUrl) {
                    if (imageUrl != null) {
                        updatePortrait(imageUrl);
                    }
                }

                @Override
                public void onProgress(double progress) {

                }

                @Override
                public void onError(String errorMessage) {

                }
            });
        }
    }

}
