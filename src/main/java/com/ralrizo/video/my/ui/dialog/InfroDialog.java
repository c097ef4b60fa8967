/*
 * Reuses NickDialog's bottom input dialog to edit an intro text. It pre-fills the field with the
 * given text, and on confirm it posts a non-empty value as a SignatureEvent instead of a
 * NickInputEvent.
 */
package com.ralrizo.video.my.ui.dialog;

import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.my.event.SignatureEvent;

import org.greenrobot.eventbus.EventBus;

public class InfroDialog extends NickDialog{

    String intro;
    /**
     * Goes through NickDialog's no-arg constructor, so nick stays null and fillContent here must
     * stay overridden.
     */
    public InfroDialog(String introText){
        intro=introText;

    }

    @Override
    public void fillContent() {
        // intro must be non-null, since its length places the cursor after the last character.
        editContent.setText(intro);
        editContent.setSelection(intro.length());
    }

    @Override
    @OnClick(R.id.txt_confirm)
    public  void onViewClicked() {
        String nick = editContent.getText().toString();
        if (nick == null || nick.isEmpty()) {
            // On empty input a toast shows for 3000 ms and the dialog stays open for another try.
            ToastHelper.showCustom(this.activity, "简介不能为空", 3000);
        } else {
            SignatureEvent signatureEvent=new SignatureEvent();
            signatureEvent.setValue(nick);
            EventBus.getDefault().post(signatureEvent);
            dialog.dismiss();
        }
    }
}
