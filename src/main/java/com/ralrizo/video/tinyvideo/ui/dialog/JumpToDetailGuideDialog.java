/*
 * Shows a full-screen dimmed guide between two anchor views and opens the holder's video detail
 * when it is tapped. The three anchor views are measured on screen at show time. The clickable
 * strip is sized to the gap between the right edge of anchorRight and the left of anchorLeft. Back
 * and outside touches do not close the dialog, so tapping the pulsing guide or the strip is the
 * exit this class provides. show fills in the comment count, lays out the guide and starts the
 * pulse, and dismiss stops the pulse.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.home.ui.videoItem.VideoViewHolder;

import java.lang.reflect.Field;

public class JumpToDetailGuideDialog extends BindingDialog {

    @BindView(R.id.dialog_love_heart_guide_rl)
    RelativeLayout dialogLoveHeartGuideRl;

    @BindView(R.id.dialog_love_heart_guide_iv)
    LinearLayout dialogLoveHeartGuideIv;

    @BindView(R.id.rl_click)
    RelativeLayout rl_click;
    @BindView(R.id.rl_click_root)
    RelativeLayout rl_click_root;
    @BindView(R.id.txt_comment_num)
    TextView txtCommentNum;
    /**
     * Built in initData, started in show and cancelled in dismiss.
     */
    private ScaleAnimation scaleAnimation;

    private final View anchorTop;
    private final View anchorRight;
    private final View anchorLeft;

    private VideoViewHolder holder;

    /**
     * Set into txtCommentNum as given, with no formatting here.
     */
    private String commentCount;

    public JumpToDetailGuideDialog(Context context, VideoViewHolder holder, View anchorTop, View anchorRight, View anchorLeft, String commentCountnew) {
        super(context);
        this.anchorTop = anchorTop;
        this.anchorRight = anchorRight;
        this.anchorLeft = anchorLeft;
        this.holder = holder;
        this.commentCount = commentCountnew;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_guild_jump_to_detail;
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
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The owner activity is set only when the dialog was built with an Activity context.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Pulses from 110% down to 100% and back around the view's centre, 800 ms each way, until
        // dismiss cancels it.
        scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Example with dp100 = 300 px: anchorRight at x 40 and 60 px wide gives right 100, and
     * anchorLeft at x 400 gives left 300. rl_click is then 300 px wide, and rl_click_root starts
     * at x 100 − 150 = −50 and is 600 px wide. With anchorTop at screen y 500, a 75 px status bar
     * and 5 dp = 15 px, top is 425 and the top margin is 410.
     */
    private void layoutGuide() {
        int top = getTopOffset(anchorTop);
        int right = getRightEdge(anchorRight);
        // left is a width, not a position: the horizontal gap from the right edge of anchorRight
        // to the left of anchorLeft. It is negative if the two anchors overlap.
        int left = getLeftOffset(anchorLeft, right);

        RelativeLayout.LayoutParams clickLP = (RelativeLayout.LayoutParams) rl_click.getLayoutParams();
        clickLP.width = left;

        RelativeLayout.LayoutParams clickRootLP = (RelativeLayout.LayoutParams) rl_click_root.getLayoutParams();

        int dp100 = DensityUtils.dp2px(context, 100);

        // Starting half of dp100 before the right edge and adding dp100 to the width makes the
        // root overhang the gap by 50 dp on each side.
        clickRootLP.setMargins(right - (dp100 / 2), top - DensityUtils.dp2px(context, 5), 0, 0);

        clickRootLP.width = left + dp100;


    }

    private int getLeftOffset(View anchorLeft, int right) {
        int[] result = new int[2];
        anchorLeft.getLocationOnScreen(result);
        return result[0] - right;
    }

    private int getRightEdge(View anchorView) {
        int[] result = new int[2];
        anchorView.getLocationOnScreen(result);
        return result[0] + anchorView.getWidth();
    }

    /**
     * Converts the anchor's screen y into a y measured from below the status bar.
     */
    private int getTopOffset(View anchorView) {
        int statusBarHeight = getStatusBarHeight();
        int[] result = new int[2];
        anchorView.getLocationOnScreen(result);
        return result[1] - statusBarHeight;
    }

    public int getStatusBarHeight() {
        // Falls back to the public resource identifier if the reflective lookup fails.
        int result = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, read from a new instance and parsed from its string
            // form.
            int x = Integer.parseInt(field.get(o).toString());
            result = getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Gives 0 when the public dimen is not found either, so offsets are then measured from
            // the very top of the screen.
            result = id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
        }
        return result;
    }

    @Override
    public void show() {
        // The comment count, layout and pulse are applied after super.show(), each time the dialog
        // is shown.
        super.show();
        updateCommentNum();
        layoutGuide();
        dialogLoveHeartGuideIv.startAnimation(scaleAnimation);
    }

    private void updateCommentNum() {
        txtCommentNum.setText(commentCount);
    }

    @Override
    public void dismiss() {
        // Null only if dismiss runs before initData has built the animation.
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        super.dismiss();
    }

  @OnClick({R.id.dialog_love_heart_guide_iv, R.id.rl_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_love_heart_guide_iv:
            case R.id.rl_click:
                // Both targets act the same: they open the detail with argument 1, then close the
                // guide.
                holder.openVideoDetail(1);
                dismiss();
                break;
        }
    }
}
