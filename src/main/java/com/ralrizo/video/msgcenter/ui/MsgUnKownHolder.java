/*
 * Keeps the comment row's icon and hidden lists but binds no clicks and no avatar image.
 */
package com.ralrizo.video.msgcenter.ui;

import android.view.View;

class MsgUnKownHolder extends MsgCommentHolder {
    public MsgUnKownHolder(View view) {
        super(view);
    }

    @Override
    protected void bindClicks() {
    }

    @Override
    protected void bindHeader() {
    }
}
