/*
 * Shows a cancellable, full-screen dimmed guide whose heart image pulses while the dialog is open.
 * A tap on the root layout, back or a touch outside closes it.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;

public class LoveHeartGuideDialog extends BindingDialog {

    @BindView(R.id.dialog_love_heart_guide_iv)
    ImageView dialogLoveHeartGuideIv;

    private ScaleAnimation heartAnimation;

    public LoveHeartGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_love_heart_guide;
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initView() {

    }

    /**
     * The whole root layout acts as the close button.
     */
    @OnClick(R.id.dialog_love_heart_guide_rl)
    public void onViewClicked() {
        dismiss();
    }


    @Override
    protected void initData() {
        // Shrinks to 85% and back around the centre, 600 ms each way, repeating forever.
        heartAnimation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        heartAnimation.setDuration(600);
        heartAnimation.setRepeatMode(Animation.REVERSE);
        heartAnimation.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public void show() {
        // The pulse starts after the window is up, each time the dialog is shown.
        super.show();
        dialogLoveHeartGuideIv.startAnimation(heartAnimation);
    }
}
