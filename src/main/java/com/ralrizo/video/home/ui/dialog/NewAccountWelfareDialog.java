/*
 * Modal popup for a new-account reward. bindData fills the title, content, amount and button label
 * from a PopupDetailEntity and keeps that entity. show displays the dialog only for a live
 * activity, then records the popup state on the entity. The close icon dismisses the dialog and,
 * unless the entity marks an exit scene, posts an event naming this class. The button and the
 * detail row open the entity's deep link and dismiss. bindData must come before show, or no state
 * is recorded.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.entity.PopupDetailEntity;

public class NewAccountWelfareDialog extends BindingDialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.icon_1)
    ImageView icon1;

    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.rl_jump_detail)
    RelativeLayout rlJumpDetail;
    @BindView(R.id.btn_get_droit)
    Button btnGetDroit;
    private PopupDetailEntity popupDetail;

    public NewAccountWelfareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_new_account_welfare;
    }

    @Override
    protected void setupWindow(Context context) {
        // The window is a fixed 260x258dp, centered, with no decor padding, and touches outside it
        // do not close it.
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = (int) (context.getResources().getDimension(R.dimen.dimen_260dp));
        getWindow().getAttributes().height = (int) (context.getResources().getDimension(R.dimen.dimen_258dp));
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Reassigning the attributes applies the edits that were made to that object in place.
        getWindow().setAttributes(getWindow().getAttributes());
        setOnDismissListener(this);
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        // The back key also cannot cancel the dialog, so only its own controls close it.
        setCancelable(false);
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Loads the custom font from assets and applies it only to the amount text.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/ttk.ttf");
        tvAmount.setTypeface(font);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @OnClick({R.id.iv_close, R.id.rl_jump_detail, R.id.btn_get_droit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                // The event also fires when no entity was ever bound.
                if (popupDetail == null || !popupDetail.isExitSence()) {
                    EventBusHelper.post(new SimpleNameHolder(NewAccountWelfareDialog.class));
                }
                break;
            case R.id.btn_get_droit:
            case R.id.rl_jump_detail:
                openLinkAndDismiss();
                break;
        }
    }

    protected void openLinkAndDismiss() {
        // The link opens only when an entity with a non-null btnlink is bound. The dialog is
        // dismissed either way.
        if (this.popupDetail != null && this.popupDetail.btnlink != null) {
            DeepLinkRouter.handleUri(context, popupDetail.btnlink);
        }
        this.dismiss();
    }

    public NewAccountWelfareDialog bindData(PopupDetailEntity model) {
        if (model != null) {
            tvContent.setText(model.content);
            tvTitle.setText(model.title);
            tvTitle2.setText(model.title2);
            // The money value is formatted into the amount string resource.
            tvAmount.setText(String.format(AppUtils.getString(R.string.new_account_welfare_amount),model.money));
            btnGetDroit.setText(model.btnlabel);
            // The entity is kept only for a non-null model, so a null model leaves earlier text
            // and entity in place. Returning this lets the call chain into show.
            popupDetail = model;
        }
        return this;
    }

    @Override
    public void show() {
        // The context must be an activity that is not finishing, and on API 17 and above also not
        // destroyed. A dialog that is already showing is not shown again.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (!((Activity) context).isDestroyed() && !this.isShowing()) {
                    super.show();
                    // State is recorded only when super.show actually ran.
                    recordPopupState();
                }
            } else if (!this.isShowing()) {
                super.show();
                recordPopupState();
            }
        }
    }

    private void recordPopupState() {
        if (this.popupDetail != null) {
            this.popupDetail.recordCurrentPopupStateData();
        }
    }
}
