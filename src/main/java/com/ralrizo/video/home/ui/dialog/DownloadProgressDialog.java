/*
 * Shows a small, centered dialog that cannot be cancelled, holding a ring progress view and a
 * percent label. Callers set its values through setProgress and setProgressText, and drive the
 * ring's animation through startProgress, resetProgress and isRunning. Dismissing resets both
 * values through initData, so a reused dialog starts from the same state next time.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.view.ColorfulRingProgressView;

public class DownloadProgressDialog extends BindingDialog {

    @BindView(R.id.colorful_ring_progress_view)
    ColorfulRingProgressView colorfulRingProgressView;

    @BindView(R.id.colorful_ring_progress_tv)
    TextView colorfulRingProgressTv;


    public DownloadProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_download_progress;
    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Width and height come from dimension resources in pixels, truncated to int. The
        // setAttributes call below reapplies the edited attributes, so the window takes this size,
        // the zero vertical offset and the gravity.
        this.getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_140dp);
        this.getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_100dp);
        this.getWindow().getAttributes().y = 0;
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setAttributes(this.getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(false);
        // The back button cannot close it either, so the dialog closes only when code calls
        // dismiss.
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The starting state puts the ring at 10 and the label at 1%.
        setProgress(10.0f);
        setProgressText(1.0f);
    }

    @Override
    public void dismiss() {
        // Resets the ring and label before closing, so a reused instance does not show the
        // previous percentage when it opens again.
        initData();
        super.dismiss();
    }

    public void setProgress(float current) {
        if (colorfulRingProgressView != null) {
            colorfulRingProgressView.setPercent(current);
        }
    }

    public void setProgressText(float text) {
        // Values below 1 leave the label unchanged. Other values are truncated toward zero, so
        // 42.7 shows as 42%.
        if (text >= 1.0f) {
            colorfulRingProgressTv.setText(Float.valueOf(text).intValue() + "%");
        }

    }

    /**
     * Stops the ring's animation and returns its start angle to 0. The percent value is left as it
     * is.
     */
    public void resetProgress() {
        if (colorfulRingProgressView != null) {
            colorfulRingProgressView.stopAnimation();
            colorfulRingProgressView.setStartAngle(0f);
        }
    }

    public boolean isRunning() {
        // Reports false when the ring view is not bound.
        return colorfulRingProgressView != null ? colorfulRingProgressView.isAnimating() : false;
    }

    public void startProgress() {
        if (colorfulRingProgressView != null) {
            colorfulRingProgressView.startAnimation();
        }
    }
}
