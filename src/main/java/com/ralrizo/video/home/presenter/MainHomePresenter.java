/*
 * Groups home-screen start-up work that reports by side effect rather than to a view. It routes a
 * launch intent's data URI, stores the share URL config, registers the push services, fetches a
 * popup and fetches bind status. Results go to shared singletons (AppConfigManager and
 * PopupDialogPresenter) or to an event bus post. Every error callback is empty, so a failure
 * leaves earlier state as it was. The methods do not depend on each other, so they can be called
 * in any order.
 */
package com.ralrizo.video.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.device.BrandFlags;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.home.entity.AppConfigEntity;
import com.ralrizo.video.home.entity.PopupEntity;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.api.AppConfigApi;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.my.model.MyRemoteRepository;
import com.ralrizo.video.push.getui.TtkGetuiIntentService;
import com.ralrizo.video.push.getui.TtkPushService;
import com.igexin.sdk.PushManager;

public class MainHomePresenter {
    private static final String TAG = "MainHomePresent";
    private AppConfigApi homeModel = new AppConfigApi();
    MyRemoteRepository myModel = new MyRemoteRepository();

    public void handleDeepLink(Context context, Intent intent) {
        // Only intents carrying a data URI are routed, and the URI is passed as its string form.
        if (intent != null && intent.getData() != null) {
            DeepLinkRouter.handleUri(context, intent.getData().toString());
        }
    }

    public void loadShareUrl(){
        homeModel.loadAppConfig(new ResponseCallback<AppConfigEntity.ShareUrlEntity>() {
            @Override
            public void onSuccess(AppConfigEntity.ShareUrlEntity shareUrlEntity) {
                AppConfigManager.getInstance().setShareUrl(shareUrlEntity);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void initPush() {
        // Push setup is skipped entirely when the brand flag checked here is set. Otherwise the
        // push SDK is initialised with the app context and then given the intent service that
        // receives its messages.
        if (!BrandFlags.isXiaomi){
            PushManager.getInstance().initialize(AppUtils.getContext(), TtkPushService.class);
            PushManager.getInstance().registerPushIntentService(AppUtils.getContext(), TtkGetuiIntentService.class);
        }

    }

    public void loadPopup(String message){
        // The message is sent to reportRef, and the reply may carry a popup to show.
        homeModel.reportRef(message, new ResponseCallback() {
            @Override
            public void onSuccess(Object out) {
                // Only a PopupEntity reply is used. It is stored before SimpleNameHolder is
                // posted, so subscribers that react to the event find the popup already set.
                if (out != null && out instanceof PopupEntity){
                    PopupEntity popupEntity = (PopupEntity)out;
                    PopupDialogPresenter.getInstance().setPopup(popupEntity);
                    EventBusHelper.post(new SimpleNameHolder(MainHomePresenter.class));
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void loadBindStatus(final Activity activity){
        myModel.requestLoginStatus(new ResponseCallback<BindStatus>() {
            @Override
            public void onSuccess(final BindStatus bindStatus) {
                // A null status shows nothing. The callback keeps a reference to the activity
                // until the reply arrives.
                if (bindStatus != null){
                    PopupDialogPresenter.getInstance().showBindDialog(bindStatus, activity);
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }



}
