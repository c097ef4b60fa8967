/*
 * Settings screen. initViews titles each row and wires its click action, and initPresenters
 * creates SettingsPresenter for logout and UpdatePresenter for version checks. The cache size is
 * measured on a computation thread and posted back to the UI thread; clearing runs on an IO thread
 * and then resets the shown size. Update results arrive through the UpdateListener callbacks or
 * through an intercepted UpdateInfoEvent, and end in an update dialog or a toast.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.rx.RxExecutors;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.my.presenter.SettingsPresenter;
import com.ralrizo.video.my.ui.dialog.TextSizeWheelDialog;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.update.entity.UpdateInfo;
import com.ralrizo.video.update.event.UpdateInfoEvent;
import com.ralrizo.video.update.presenter.UpdatePresenter;
import com.ralrizo.video.update.ui.UpdateDialog;
import com.ralrizo.video.update.ui.UpdateListener;
import com.ralrizo.video.webkit.MainWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class SettingActivity extends TtkSwipeBackActivity implements SettingView, UpdateListener {
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.btn_exit)
    Button btnExit;

    /**
     * Created in initPresenters after initViews; only the exit button uses it.
     */
    SettingsPresenter presenter;
    private TextView cacheSizeText;

    /**
     * Gets this activity as its UpdateListener; only the version row uses it.
     */
    private UpdatePresenter updateChecker;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleTv.setText(R.string.common_setting);
        initViews();
        initPresenters();
    }

    private void initPresenters() {
        presenter = new SettingsPresenter(this);
        updateChecker = new UpdatePresenter(this);
    }

    private void initViews() {
        // Logged-out users get no exit button. The same isLoggedIn check decides where the
        // edit-profile row leads.
        if (!isLoggedIn()) {
            btnExit.setVisibility(View.GONE);
        }
        //edit profile
        View nodeEditProfile = findViewById(R.id.layout_item_1_1);
        View nodeTextSize = findViewById(R.id.layout_item_1_2);

        //clear cache
        View nodeClearCache = findViewById(R.id.layout_item_2_1);
        View nodePraise = findViewById(R.id.layout_item_2_2);
        View nodeTerms = findViewById(R.id.layout_item_2_5);
        View nodeVersion = findViewById(R.id.layout_item_2_6);
        View nodeAbout = findViewById(R.id.layout_item_2_7);

        TextView itemTitleText = nodeEditProfile.findViewById(R.id.item_feature);
        itemTitleText.setText(getResources().getString(R.string.setting_item_update_personal_data));

        TextView textSizeTitleText = nodeTextSize.findViewById(R.id.item_feature);
        textSizeTitleText.setText(getResources().getString(R.string.setting_item_update_textsize));

        //clear cache
        TextView feedbackText = nodeClearCache.findViewById(R.id.item_feature);
        feedbackText.setText(getResources().getString(R.string.setting_item_clear_cache));
        // cacheSizeText stays hidden until the measured size is posted, and the clear action later
        // overwrites it.
        cacheSizeText = nodeClearCache.findViewById(R.id.item_feature_right_text);
        // Measuring runs on the computation executor, and only the view updates are posted back,
        // because views may be touched only on the UI thread.
        RxExecutors.Computation.execute(new Runnable() {
            @Override
            public void run() {
                final String value = CacheDirs.getFormattedCacheSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeText.setText(value);
                        cacheSizeText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        //评价我们
        TextView praiseText = nodePraise.findViewById(R.id.item_feature);
        praiseText.setText(getResources().getString(R.string.setting_item_praise_us));

        //服务条款
        TextView clearText = nodeTerms.findViewById(R.id.item_feature);
        clearText.setText(getResources().getString(R.string.setting_item_agreement));

        //版本号
        TextView versionTitleText = nodeVersion.findViewById(R.id.item_feature);
        versionTitleText.setText(getResources().getString(R.string.setting_item_update_version));
        TextView versionText = nodeVersion.findViewById(R.id.item_feature_right_text);
        // Shows the installed package's version name next to the row title that triggers the
        // update check.
        versionText.setText(AppInstallUtils.getVersionName(this));
        versionText.setVisibility(View.VISIBLE);

        TextView aboutText = nodeAbout.findViewById(R.id.item_feature);
        aboutText.setText(getResources().getString(R.string.setting_item_about_us));

        nodeEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login flow instead of the profile editor, which
                // reads the current user as soon as it opens.
                if (!isLoggedIn()) {
                    MainLoginActivity.startLoginIfNeeded(SettingActivity.this);
                } else {
                    PersonalDataActivity.start(SettingActivity.this);
                }
            }
        });

        nodeTextSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new wheel dialog is built on every tap.
                TextSizeWheelDialog wheelDialog = new TextSizeWheelDialog();
                wheelDialog.show(SettingActivity.this);
            }
        });

        nodeClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-progress toast shows at once. Clearing and the done toast happen on the
                // IO executor, and afterwards the label is set to the literal 0.0K rather than
                // measured again.
                ToastHelper.show(AppUtils.getString(R.string.common_clear_ing));
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheDirs.clearAllDirs();
                        ToastHelper.show(AppUtils.getString(R.string.common_clear_cache));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cacheSizeText.setText("0.0K");
                            }
                        });
                    }
                });
            }
        });

        nodePraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInstallUtils.openAppMarket(SettingActivity.this);
            }
        });

        nodeTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainWebActivity.start(SettingActivity.this, H5Urls.AGREEMENT_URL);
            }
        });

        //检查更新
        nodeVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChecker.checkUpdate(SettingActivity.this, false);
            }
        });

        nodeAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainWebActivity.start(SettingActivity.this, H5Urls.ABOUT_URL);
            }
        });
    }

    @OnClick({R.id.title_back_btn, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;

            // Finishes first and then asks the presenter to log out, so the screen closes whatever
            // the logout outcome.
            case R.id.btn_exit:
                finish();
                presenter.logout();
                break;
        }
    }

    /**
     * Priority 100 in POSTING mode lets this handler see UpdateInfoEvent before lower-priority
     * subscribers, and EventBus allows cancelEventDelivery only from a POSTING handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onDataSynEvent(UpdateInfoEvent event) {
        // 拦截更新事件，不再分发给优先级更低的订阅者
        EventBus.getDefault().cancelEventDelivery(event);
        // An event with null info is still consumed but shows nothing.
        if (event.info != null) {
            onUpdateAvailable(event.info);
        }
    }

    @Override
    public void onUpdateAvailable(UpdateInfo info) {
        // Skipped while finishing so no dialog is attached to a closing window. The dialog's
        // title, body and both button labels come straight from UpdateInfo.
        if (!isFinishing()) {
            if (info != null) {
                new UpdateDialog(this, info)
                        .setDialogTitle(info.title)
                        .setDialogContent(info.detail)
                        .setLeftButtonText(info.btncancel)
                        .setRightButtonText(info.btnconfirm)
                        .show();
            }
        }
    }

    @Override
    public void onUpdateMessage(String message) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.show(message);
        }
    }
}
