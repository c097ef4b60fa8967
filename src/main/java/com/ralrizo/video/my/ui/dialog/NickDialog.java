/*
 * Shows a bottom-anchored dialog with a text field pre-filled with a nickname. When confirm is
 * tapped, it posts the non-empty text as a NickInputEvent on the default EventBus and closes. show
 * builds and binds the window and then calls fillContent. Subclasses override fillContent and
 * onViewClicked to edit other text with the same layout.
 */
package com.ralrizo.video.my.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.my.event.NickInputEvent;

import org.greenrobot.eventbus.EventBus;

public class NickDialog {
    protected Activity activity;
    AlertDialog dialog;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    String nick;

    /**
     * Leaves nick null, so any use of this constructor needs a subclass that overrides
     * fillContent, which reads nick's length.
     */
    public NickDialog() {
    }

    /**
     * nickname must be non-null, because fillContent calls length on it.
     */
    public NickDialog(String nickname) {
        nick = nickname;

    }

    public void show(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.ShareDialog).create();
        // The dialog is shown before its window content is replaced with the inflated layout.
        // ButterKnife.bind must follow the inflate so editContent exists when fillContent runs at
        // the end.
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_personal_data_nick, null);
        window.setContentView(view);
        ButterKnife.bind(this, view);
        window.setWindowAnimations(R.style.HomePageShareWindow);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        dialog.setOwnerActivity(activity);
        // clear FLAG_ALT_FOCUSABLE_IM so the soft keyboard can show for the EditText
        dialog.getWindow().clearFlags(131072);
        dialog.getWindow().setSoftInputMode(5);
        lp.softInputMode = 4;
        fillContent();
    }


    public void fillContent() {
        editContent.setText(nick);
        // Places the cursor after the last character so typing appends to the existing nickname.
        editContent.setSelection(nick.length());
    }

    @OnClick(R.id.txt_confirm)
    public void onViewClicked() {
        String nick = editContent.getText().toString();
        // Only an empty string is rejected, so whitespace-only text is still posted. On empty
        // input a toast shows for 3000 ms and the dialog stays open.
        if (nick == null || nick.isEmpty()) {
            ToastHelper.showCustom(this.activity, "昵称不能为空", 3000);
        } else {
            NickInputEvent nickInputEvent = new NickInputEvent();
            nickInputEvent.setValue(nick);
            EventBus.getDefault().post(nickInputEvent);
            dialog.dismiss();
        }


    }
}
