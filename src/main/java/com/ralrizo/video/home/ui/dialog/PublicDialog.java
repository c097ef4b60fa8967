/*
 * Shows a bottom sheet for choosing what to publish (video, picture or text) and has a close icon.
 * When data is initialised, the three entries slide in one after another. The video animation's
 * start callback launches the picture animation, and the picture animation's start callback
 * launches the text animation, each with its own start offset. Clicks that Throttle reports as
 * duplicates are ignored. Any other click opens the matching screen and dismisses the sheet, and
 * both the picture and the text entry open PublishHomeActivity through the owner activity.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.publish.ui.PublishHomeActivity;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;

public class PublicDialog extends BindingDialog {


    @BindView(R.id.public_video_ll)
    LinearLayout publicVideoLl;
    @BindView(R.id.public_picture_ll)
    LinearLayout publicPictureLl;
    @BindView(R.id.public_text_ll)
    LinearLayout publicTextLl;
    @BindView(R.id.public_close_iv)
    ImageView publicCloseIv;

    public PublicDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_publish;
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        // A dim amount of 0.3 darkens the screen behind lightly, and bottom gravity with
        // WRAP_CONTENT height anchors the sheet to the bottom edge.
        getWindow().getAttributes().dimAmount = 0.3f;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.HomePageShareWindow);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        // Unlike the red-packet popup, both an outside tap and the back key close this sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (context instanceof Activity) {
            // The picture and text entries launch with getOwnerActivity(), which stays null when
            // the context is not an Activity.
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // 依次弹出视频、图片、文字入口
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        // The offsets along the chain are 200 ms for video, 200 ms for picture and 300 ms for
        // text, which staggers the three entries.
        anim.setStartOffset(200);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setAnimationListener(new PictureAnimationListener());
        publicVideoLl.startAnimation(anim);
    }

    @OnClick({R.id.public_video_ll, R.id.public_picture_ll, R.id.public_text_ll, R.id.public_close_iv})
    public void onViewClicked(View view) {
        // A click that Throttle reports as a duplicate is dropped entirely, including on the close
        // icon.
        if (!Throttle.isDuplicate(view)) {
            switch (view.getId()) {
                case R.id.public_video_ll:
                    // The video entry launches from getContext(), while the two publish entries
                    // need the owner activity.
                    LocalVideoActivity.launch(getContext());
                    dismiss();
                    break;
                case R.id.public_picture_ll:
                    PublishHomeActivity.launch(getOwnerActivity());
                    dismiss();
                    break;
                case R.id.public_text_ll:
                    PublishHomeActivity.launch(getOwnerActivity());
                    dismiss();
                    break;
                case R.id.public_close_iv:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Only the start callback does any work: it begins the picture entry's animation and attaches
     * the listener that continues the chain to the text entry.
     */
    private class PictureAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            anim.setStartOffset(200);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setAnimationListener(new TextAnimationListener());
            publicPictureLl.startAnimation(anim);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * The text animation gets no listener, so the chain ends with it.
     */
    private Animation createTextAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        anim.setStartOffset(300);
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }

    private class TextAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            publicTextLl.startAnimation(createTextAnimation());
        }


        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
