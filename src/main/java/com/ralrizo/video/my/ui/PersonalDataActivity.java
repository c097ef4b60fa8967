/*
 * Screen where the current user edits profile fields and binds a phone number or a Weixin account.
 * onCreate builds each row with setupItem and fills the values from UserManager's current user. It
 * then creates ProfileEditPresenter and asks it for bind status. Edited values arrive as EventBus
 * events and are forwarded to the presenter, whose results come back through the PersonalDataView
 * methods. An avatar change runs the picker, then ClipPictureActivity, then compressAndUpload,
 * with each step returning through onActivityResult; Weixin binding runs through UMShareAPI with
 * this activity as the auth listener.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.MatisseHelper;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.login.ui.dialog.PhoneBindDialog;
import com.ralrizo.video.login.ui.dialog.PhoneBindListener;
import com.ralrizo.video.login.ui.dialog.SmsCodeListener;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.my.event.AgeEvent;
import com.ralrizo.video.my.event.GenderEvent;
import com.ralrizo.video.my.event.NickInputEvent;
import com.ralrizo.video.my.event.SignatureEvent;
import com.ralrizo.video.my.presenter.ProfileEditPresenter;
import com.ralrizo.video.my.ui.dialog.AgeWheelDialog;
import com.ralrizo.video.my.ui.dialog.GenderWheelDialog;
import com.ralrizo.video.my.ui.dialog.InfroDialog;
import com.ralrizo.video.my.ui.dialog.NickDialog;
import com.ralrizo.video.publish.ui.PublishCallback;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing UMAuthListener lets the Weixin authorization started in bindWeixin report
 * onComplete, onError or onCancel straight back to this activity.
 */
public class PersonalDataActivity extends TtkSwipeBackActivity implements PersonalDataView, PublishCallback, UMAuthListener {
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;

    /**
     * Created in initProfile after the rows exist, and given this activity as its view.
     */
    ProfileEditPresenter presenter;
    SimpleDraweeView avatarView;
    TextView nickText;
    TextView introText;
    TextView genderText;
    TextView ageText;
    /**
     * wxBindText and phoneText are the value TextViews returned by setupItem; the bind state is
     * shown through their hints, not their text.
     */
    TextView wxBindText;
    TextView phoneText;
    /**
     * The last status passed to showBindStatus. While it is null, tapping the phone row only
     * triggers another loadBindStatus.
     */
    private BindStatus bindStatus;
    /**
     * Set to true by showWxBound(true) or by a status whose Weixin side is bound, and nothing here
     * sets it back; once it is true, bindWeixin only shows the already-bound toast.
     */
    private boolean wxBound = false;

    /**
     * This request code routes ClipPictureActivity's result to the upload branch of
     * onActivityResult.
     */
    private final int clipRequestCode = 3333;
    private static String logTag = PersonalDataActivity.class.getSimpleName();
    /**
     * A fixed crop destination, computed once when the class loads and shared by every instance;
     * it is passed to ClipPictureActivity as image_path_after_crop.
     */
    public static final String portraitUploadPath = CacheDirs.getImageDir() + "portrait_upload.jpg";

    /**
     * 绑定微信时同意按钮的点击次数
     */
    private int agreementClickCount = 0;

    /**
     * Starts the screen with no extras, because everything it shows is read from UserManager and
     * the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ButterKnife.bind(this);
        titleTv.setText(R.string.complete_information);
        EventBusHelper.register(this);
        // initViews must run first, because showUserInfo (called from initProfile) writes into
        // the TextViews that initViews looks up.
        initViews();
        initProfile();
    }

    private void initProfile() {
        // Configures the share SDK, fills in the user fields, creates the presenter and starts
        // loading bind status.
        UMShareConfig config = new UMShareConfig();
        //获取用户资料时需要授权
        config.isNeedAuthOnGetUserInfo(true);
        // Applied here, before bindWeixin can call getPlatformInfo, so that the Weixin request
        // uses this config.
        UMShareAPI.get(this).setShareConfig(config);
        showUserInfo();
        presenter = new ProfileEditPresenter(this);
        presenter.loadBindStatus();
    }

    /**
     * The four event handlers run on the main thread and pass the edited value unchanged to the
     * matching presenter update; none of them touches the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GenderEvent event) {
        presenter.updateGender(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NickInputEvent event) {
        presenter.updateNick(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SignatureEvent event) {
        presenter.updateIntro(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AgeEvent event) {
        presenter.updateAge(event.getValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity and drops the EventBus registration made in
        // onCreate, so edit events stop arriving once the screen is destroyed.
        UMShareAPI.get(this).release();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showUserInfo() {
        // Takes no parameter and reads the current user from UserManager on every call, so the
        // fields show whatever that user holds at that moment; the bind hints are set elsewhere.
        User user = UserManager.getInstance().getUser();
        nickText.setText(user.getNick());
        genderText.setText(user.getGenderForShow());
        ageText.setText(user.getAge());
        introText.setText(user.getIntro());
        avatarView.setImageURI(user.getPortrait());
    }

    @Override
    public void showAvatar(String path) {
        avatarView.setImageURI(path);
    }

    @Override
    public void onProgressChanged(int percent) {

    }

    @Override
    public void onPublishResult(String imgPath, String imgUrl) {

    }

    @Override
    public void onPublishFailed(String errorMsg) {

    }

    /**
     * 以自定义方式启动裁剪头像界面
     *
     * @param imgPath 所选择的照片
     */
    protected void startClip(String imgPath) {
        Log.i(logTag, "通过自定义方式去剪辑这个照片");
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", imgPath);
        intent.putExtra("image_path_after_crop", portraitUploadPath);
        // The crop result comes back to onActivityResult under clipRequestCode, with the output
        // path in the clipImagePath extra.
        startActivityForResult(intent, clipRequestCode);
    }

    private void initViews() {
        // The click listeners below take the starting values for their edit dialogs from this one
        // User object, which is fetched once here.
        final User user = UserManager.getInstance().getUser();
        View nodeAvatar = findViewById(R.id.layout_item_1_1);
        View nodeNick = findViewById(R.id.layout_item_1_2);
        View nodeIntro = findViewById(R.id.layout_item_2_1);
        View nodeGender = findViewById(R.id.layout_item_2_2);
        View nodeAge = findViewById(R.id.layout_item_2_3);
        View nodeWxBind = findViewById(R.id.layout_item_2_4);
        View nodePhone = findViewById(R.id.layout_item_2_5);

        TextView avatarTitleText = nodeAvatar.findViewById(R.id.item_feature);
        avatarTitleText.setText("头像");
        // Only the avatar image gets this listener, not its row; the picked image comes back
        // through onActivityResult.
        View.OnClickListener avatarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatisseHelper.openStaticImagePicker(PersonalDataActivity.this);
            }
        };

        avatarView = nodeAvatar.findViewById(R.id.img_head);
        avatarView.setOnClickListener(avatarListener);

        nickText = setupItem(nodeNick, "昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NickDialog(user.getNick()).show(PersonalDataActivity.this);
            }
        });

        introText = setupItem(nodeIntro, "简介", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InfroDialog(user.getIntro()).show(PersonalDataActivity.this);
            }
        });

        genderText = setupItem(nodeGender, "性别", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenderWheelDialog(user.getGender()).show(PersonalDataActivity.this);
            }
        });

        // A hint shows only while the field's text is empty, so an unset gender or age reads as a
        // prompt to select.
        genderText.setHint(R.string.personal_data_select);

        ageText = setupItem(nodeAge, "年龄", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AgeWheelDialog(user.getAge()).show(PersonalDataActivity.this);
            }
        });
        ageText.setHint(R.string.personal_data_select);

        wxBindText = setupItem(nodeWxBind, "绑定微信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWeixin();
            }
        });

        // Shows as unbound until showBindStatus or showWxBound reports otherwise.
        wxBindText.setHint(R.string.personal_unbind);

        phoneText = setupItem(nodePhone, AppUtils.getString(R.string.bind_phone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        // The first phone hint comes from the user record alone: the phone number if there is one,
        // otherwise the unbound text. showBindStatus and showUser later recompute it, or swap in
        // coin text.
        phoneText.setHint(TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? AppUtils.getString(R.string.personal_unbind) :
                UserManager.getInstance().getUser().getPhone());
    }

    private void bindPhone() {
        // Without a loaded status the coin amount for the tip is unknown, so this tap only reloads
        // the status and shows no dialog; the user has to tap again.
        if (bindStatus == null) {
            presenter.loadBindStatus();
        } else {
            // The bind dialog opens only when the user record has no phone. If a phone exists, the
            // already-bound toast shows, whatever the status says.
            if (TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone())) {
                PhoneBindDialog dialog = new PhoneBindDialog(this);
                dialog.setTipText(AppUtils.getFormattedString(R.string.login_bind_phone_tip, Integer.valueOf(bindStatus.phonecoin))).setActionListener(new PhoneBindListener() {
                    @Override
                    public void onBindSuccess() {
                        // Success and dismissal both reload user info from the presenter, and each
                        // is guarded in case presenter is unset.
                        if (presenter != null) {
                            presenter.loadUserInfo();
                        }
                    }

                    @Override
                    public void onDialogDismiss() {
                        if (presenter != null) {
                            presenter.loadUserInfo();
                        }
                    }
                });
                dialog.show();
            } else {
                ToastHelper.show(AppUtils.getString(R.string.personal_isbind));
            }
        }
    }

    private void bindWeixin() {
        // Starts a Weixin platform-info request unless the account is already known to be bound;
        // the result arrives in onComplete, onError or onCancel.
        if (!wxBound) {
            //调用第三方登录
            UMShareAPI mShareAPI = UMShareAPI.get(AppUtils.getContext());
            // The SDK is fetched with the application context but launches from this activity. Its
            // result must be passed back through the last branch of onActivityResult.
            mShareAPI.getPlatformInfo(PersonalDataActivity.this, SHARE_MEDIA.WEIXIN, PersonalDataActivity.this);
        } else {
            ToastHelper.show(AppUtils.getString(R.string.personal_isbind));
        }
    }

    /**
     * Titles a row, makes the whole row clickable and returns the row's value TextView, so the
     * caller can set its text or hint later. Each row is expected to contain both item_feature and
     * txt_values.
     */
    public TextView setupItem(View node, String title, View.OnClickListener clickListener) {
        TextView titleText = node.findViewById(R.id.item_feature);
        titleText.setText(title);

        TextView valueText = node.findViewById(R.id.txt_values);
        node.setOnClickListener(clickListener);

        return valueText;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Any non-empty data map counts as success and goes to the presenter with the current
        // agreement count; a null or empty map is shown as a bind failure.
        if (data != null && data.size() > 0) {
            if (presenter != null) {
                presenter.bindWeixin(data, agreementClickCount);
            }
        } else {
            ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_cancel));
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showWxBound(boolean bound) {
        // A false value changes nothing. The null check covers a call that arrives before
        // initViews has created the row.
        if (bound && wxBindText != null) {
            wxBindText.setHint(R.string.personal_isbind);
            wxBound = true;
        }
    }

    @Override
    public void showAgreementDialog(String content) {
        // Empty content shows nothing. A finishing activity is skipped too, because showing a
        // dialog on a closing window can throw.
        if (!TextUtils.isEmpty(content) && !isFinishing()) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setContent(content);
            dialog.setConfirmText(AppUtils.getResources().getString(R.string.common_agreement));
            dialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel(TwoButtonDialog dialogView) {
                    dialogView.dismiss();
                }

                @Override
                public void onConfirm(TwoButtonDialog dialogView) {
                    // The first confirm raises the count from 0 to 1, and any later confirm sets
                    // it back to 1, so after any confirm it holds 1. Cancelling leaves it
                    // unchanged.
                    if (agreementClickCount == 0) {
                        ++agreementClickCount;
                    } else {
                        agreementClickCount = 1;
                    }
                    dialogView.dismiss();
                    // Confirming retries authorization at once, so the next onComplete passes the
                    // presenter a count of 1.
                    bindWeixin();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showBindStatus(BindStatus status) {
        // The status is stored even when it is null, and a null status leaves both hints as they
        // were. For an unbound phone or Weixin account, the reward system switch chooses between a
        // plain unbound hint and a coin hint.
        this.bindStatus = status;
        if (bindStatus != null) {
            if (status.isPhoneUnBind()) {
                // With the switch on, the plain unbound hint shows. With it off, the hint is
                // personal_unbind_coin formatted with the coin amount; for example, phonecoin 50
                // gives the argument "50".
                if (AppConfigManager.getInstance().isRewardSystemOn()) { //控制开关
                    phoneText.setHint(R.string.personal_unbind);
                } else {
                    phoneText.setHint(AppUtils.getFormattedString(R.string.personal_unbind_coin, String.valueOf(status.phonecoin)));
                }
            } else {
                // When the status says the phone is bound, the hint shows the stored phone number,
                // or the unbound text if the user record has none yet.
                phoneText.setHint(TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? AppUtils.getString(R.string.personal_unbind) :
                        UserManager.getInstance().getUser().getPhone());
            }

            if (status.isWxUnBind()) {
                if (AppConfigManager.getInstance().isRewardSystemOn()) {
                    wxBindText.setHint(R.string.personal_unbind);
                } else {
                    wxBindText.setHint(AppUtils.getFormattedString(R.string.personal_unbind_coin, String.valueOf(status.wxcoin)));
                }
            } else {
                wxBindText.setHint(R.string.personal_isbind);
                // Keeping wxBound in step with this status stops bindWeixin from starting another
                // authorization.
                wxBound = true;
            }
        }
    }

    @Override
    public void showUser(User user) {
        // The argument only decides whether to update; the phone number is read from UserManager's
        // user, not from user.
        if (user != null) {
            if (phoneText != null) {
                phoneText.setHint(TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? AppUtils.getString(R.string.personal_unbind) :
                        UserManager.getInstance().getUser().getPhone());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 203 is read with Matisse.obtainPathResult, and the first
        // picked path goes to the crop screen. A null intent does nothing.
        if (requestCode == 203) {
            if (data != null) {
                List<String> mSelected = Matisse.obtainPathResult(data);
                startClip(mSelected.get(0));
            }
        } else if (requestCode == clipRequestCode) {
            // 上传裁剪后的图片
            if (data != null) {
                String clipImgPath = data.getStringExtra("clipImagePath");
                // The cropped file path goes to the presenter to be compressed and uploaded; a
                // null intent skips the upload.
                presenter.compressAndUpload(this, clipImgPath);
            }
        } else {
            // Every other request code goes to the share SDK, which needs it to complete the
            // Weixin authorization begun in bindWeixin.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
