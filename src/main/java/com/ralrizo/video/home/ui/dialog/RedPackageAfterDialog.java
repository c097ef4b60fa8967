/*
 * Shows the amount of a red packet that was just opened, using an AlertDialog built on each
 * showPacket call rather than a Dialog subclass. showPacket inflates the layout into the dialog's
 * window, binds this object's fields to that view, plays a sound if the preference is on, and
 * resets the user's nredpf to 0. Closing the dialog, through a button or otherwise, leads to
 * onDismiss. onDismiss posts a FlagHolder event when refresh was requested and then runs the
 * optional DismissCallback. The setters return this for chaining and must be called before the
 * dialog is dismissed to have any effect.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.util.AssetSoundPlayer;
import com.ralrizo.video.home.event.FlagHolder;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import org.greenrobot.eventbus.EventBus;

public class RedPackageAfterDialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.txt_sum)
    TextView txtSum;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.imgbt_close)
    ImageButton imgbtClose;
    @BindView(R.id.lay_root_view)
    LinearLayout layRootView;
    /**
     * Replaced on every showPacket call with a positive sum, and null until then, so the click
     * handler only works after a successful show.
     */
    private AlertDialog alertDialog;
    private boolean refreshOnDismiss;
    private DismissCallback dismissCallback;

    public void showPacket(final Activity activity, double luckySum) {
        // A zero or negative sum, for example 0.0, shows nothing and leaves the user record
        // untouched.
        if (luckySum <= 0) {
            return;
        }
        alertDialog = new AlertDialog.Builder(activity, R.style.RedPgDialog).create();
        alertDialog.setOnDismissListener(this);
        // The window is taken after show(), and its content is replaced by the inflated layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout
                .dialog_red_packet_after, null);
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed 300 x 400 dp size is converted to pixels and truncated to whole pixels.
        params.height = (int) activity.getResources().getDimension(R.dimen.dimen_400dp);
        params.width = (int) activity.getResources().getDimension(R.dimen.dimen_300dp);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // Binding runs against the inflated view after it is placed in the window, so all four
        // fields point into this dialog.
        ButterKnife.bind(this, view);
        alertDialog.setOwnerActivity(activity);
        // The sound is off unless the preference has been set to true; it is posted 100 ms later
        // on a Handler for the calling thread's looper.
        boolean openVoice = PreferenceUtils.getBoolean("redpg_voice_onoff", false);
        if (openVoice) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AssetSoundPlayer.playRedbaoSound(activity);
                }
            }, 100);
        }
        // If formatting the string resource throws, the raw number is shown instead, so 1.5
        // becomes "1.5".
        try {
            txtSum.setText(AppUtils.getString(R.string.red_package_yuan, luckySum));
        } catch (Exception e) {
            txtSum.setText(String.valueOf(luckySum));
            e.printStackTrace();
        }
        // The cleared nredpf value is written back through setUser so the manager holds the
        // change.
        User user = UserManager.getInstance().getUser();
        user.setNredpf(0);
        UserManager.getInstance().setUser(user);
    }

    @OnClick({R.id.imgbt_close, R.id.txt_confirm})
    public void onViewClicked(View view) {
        // Every branch only dismisses, so the result is handled in onDismiss.
        switch (view.getId()) {
            case R.id.txt_confirm:
                alertDialog.dismiss();
                break;
            case R.id.imgbt_close:
                alertDialog.dismiss();
                break;
            case R.id.lay_root_view:
                alertDialog.dismiss();
                break;
        }
    }

    public RedPackageAfterDialog setRefreshOnDismiss(boolean refreshOnDismiss) {
        this.refreshOnDismiss = refreshOnDismiss;
        return this;
    }

    public RedPackageAfterDialog setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (refreshOnDismiss) {
            // The event carries true, because it is posted only when the flag is set.
            EventBus.getDefault().post(new FlagHolder(refreshOnDismiss));
        }
        if (this.dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
