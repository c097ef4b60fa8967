/*
 * Shows a full-screen, non-cancelable popup filled from a PopupDetailEntity, whose share button
 * posts withdrawal images to WeChat. setPopupDetail must run after the views are bound and before
 * show, since show records the popup state and the share button does nothing without that entity.
 * Sharing zips a screenshot of the activity with the dialog and a saved poster into two files for
 * ShareUtil.shareImagesToWeixin; if either file is missing or the image share throws, a text share
 * to WeChat Moments runs instead, with this dialog as its UMShareListener so a successful WeChat
 * result asks the presenter for a reward.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.bitmap.BitmapUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.UserManager;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class WithdrawCashDialog extends BindingDialog implements UMShareListener {

    private static final String TAG = WithdrawCashDialog.class.getSimpleName();

    @BindView(R.id.withdraw_cash_content_tv)
    TextView withdrawCashContentTv;
    @BindView(R.id.withdraw_cash_share_btn_tv)
    TextView withdrawCashShareBtnTv;
    @BindView(R.id.withdraw_cash_ll)
    LinearLayout withdrawCashLl;
    @BindView(R.id.withdraw_cash_close_ll)
    RelativeLayout withdrawCashCloseTv;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.withdraw_cash_title_tv)
    TextView withdrawCashTitleTv;
    @BindView(R.id.withdraw_cash_title2_tv)
    TextView withdrawCashTitle2Tv;

    /**
     * Requests the share reward with the arguments "tx" and "all"; the boolean is false after an
     * image share and true from onResult.
     */
    private SharePresenter presenter = new SharePresenter();

    public WithdrawCashDialog(Context context) {
        super(context);
    }

   /**
    * Stretches the window to fill the screen with no decor padding; the edited attributes are
    * passed back to setAttributes so the changes are applied.
    */
   @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        // With both flags off, neither an outside touch nor the back key closes the popup.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The owner activity is set only for an Activity context; otherwise getOwnerActivity stays
        // null and the share button does nothing.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_withdraw_cash_layout;
    }

    /**
     * A null detail changes nothing and keeps any earlier entity; returns this so the call can be
     * chained with show.
     */
    public WithdrawCashDialog setPopupDetail(PopupDetailEntity detail) {
        if (detail != null) {
            withdrawCashTitleTv.setText(detail.title);
            withdrawCashTitle2Tv.setText(detail.title2);
            withdrawCashContentTv.setText(detail.content);
            withdrawCashShareBtnTv.setText(detail.btnlabel);
            popupDetail = detail;
        }
        return this;
    }

    @Override
    public void show() {
        // Skips showing when the context is missing, not an Activity, or finishing.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so older devices check only isShowing; in
        // both branches the popup state is recorded once the dialog is really shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) context).isDestroyed() || isShowing()) {
                return;
            }
            super.show();
            recordPopupState();
        } else {
            if (isShowing()) {
                return;
            }
            super.show();
            recordPopupState();
        }
    }

    private void recordPopupState() {
        if (popupDetail != null) {
            popupDetail.recordCurrentPopupStateData();
        }
    }

    @OnClick({R.id.withdraw_cash_share_btn_tv, R.id.withdraw_cash_close_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdraw_cash_share_btn_tv:
                // Share needs both the entity and an owner activity, which the share flow reads.
                if (popupDetail != null && getOwnerActivity() != null) {
                    shareWithdrawImage();
                }
                break;
            case R.id.withdraw_cash_close_ll:
                dismiss();
                // Closing posts a SimpleNameHolder for this class unless the entity reports
                // isExitSence; with no entity it is always posted.
                if (popupDetail == null || !popupDetail.isExitSence()) {
                    EventBusHelper.post(new SimpleNameHolder(WithdrawCashDialog.class));
                }
                break;
        }
    }

    private PopupDetailEntity popupDetail;

    private void showLoading() {
        if (progressLoading != null) {
            progressLoading.start();
        }
    }

    private void hideLoading() {
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }


    public void shareWithdrawImage() {
        showLoading();
        // zip pairs the first screenshot file with the poster file; if the screenshot stream ends
        // empty, zip completes without emitting and the fallback runs from onCompleted.
        Observable.zip(buildShareImageObservable(),
                ShareUtil.saveWithdrawCashPoster(getOwnerActivity(), popupDetail),
                new Func2<File, File, List<File>>() {
                    @Override
                    public List<File> call(File file1, File file2) {
                        List<File> files = new ArrayList<>(2);
                        files.add(file1);
                        files.add(file2);
                        return files;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    // handled ensures the files are processed once: after onNext, the following
                    // onCompleted must not start the fallback share as well.
                    private boolean handled;

                    @Override
                    public void onCompleted() {
                        if (!handled) {
                            handled = true;
                            handleShareFiles(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!handled) {
                            handled = true;
                            handleShareFiles(null);
                        }
                    }

                    @Override
                    public void onNext(Object obj) {
                        handled = true;
                        handleShareFiles((List<File>) obj);
                    }

                    public void handleShareFiles(List<File> files) {
                        // When the activity is gone, returns without hiding the loader or
                        // dismissing.
                        if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (!ListUtils.isEmpty(files)) {
                            try {
                                // The file list is ordered screenshot first, then poster, and
                                // sharetxt is passed along as the text.
                                ShareUtil.shareImagesToWeixin(getOwnerActivity(), popupDetail.sharetxt, files);
                                presenter.loadShareReward("tx", "all", false);
                            } catch (Exception e) {
                                shareToWeixinCircle();
                                e.printStackTrace();
                            }
                        } else {
                            shareToWeixinCircle();
                        }
                        // The popup is dismissed after either path.
                        dismiss();
                    }
                });
    }

    private void shareToWeixinCircle() {
        if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            if (popupDetail != null) {
                // Only the title is filled, with sharetxt; this dialog receives the platform's
                // result callbacks.
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.title = popupDetail.sharetxt;
                ShareUtil.shareEntityAsText(getOwnerActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity, this);
            }
        }
    }

    private Observable<File> buildShareImageObservable() {
        // The capture runs on the main thread because it draws the activity and this dialog; a
        // bitmap that fails BitmapUtils.isValid is filtered out, leaving the stream empty.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return ShareUtil.captureActivityWithDialog(getOwnerActivity(), WithdrawCashDialog.this);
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
                        // The path is the share image dir plus the user's uid plus "currentview",
                        // so each capture for the same user reuses one path; getUser must return a
                        // user here.
                        File file = new File(CacheDirs.getShareImageDir().concat(UserManager.getInstance().getUser().getUid()).concat("currentview"));
                        BitmapUtils.saveToFile(file, bitmap);
                        return file;
                    }
                });

    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // A reward is requested only for WeChat or Moments results and only when a user is stored.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE || shareMedia == SHARE_MEDIA.WEIXIN) {
            if (UserManager.getInstance().hasStoredUser() && presenter != null) {
                presenter.loadShareReward("tx", "all", true);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable e) {
        // Shows the exception's message when it has one, otherwise the generic share-failure
        // string.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastHelper.show(e.getMessage());
        } else {
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {

    }
}
