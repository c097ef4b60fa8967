/*
 * Shows a comment message row on top of the base holder. It sets the comment icon, hides the
 * person list and system tag, loads the sender's portrait into the avatar, and opens that user's
 * author page when the avatar is tapped.
 */
package com.ralrizo.video.msgcenter.ui;

import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.common.util.ResourceUtil;

class MsgCommentHolder extends MsgBaseHolder {
    public MsgCommentHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        this.ivIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msgcenter_icon_comment));
        this.ll_person_list.setVisibility(View.GONE);
        this.ivMsgcenterSystemTag.setVisibility(View.GONE);
    }

    @Override
    protected void bindClicks() {
        // Keeps the base click handling before adding the avatar tap.
        super.bindClicks();
        this.imgPraiserHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AuthorActivity.start(MsgCommentHolder.this.getContext(), MsgCommentHolder.this.msg.getUid());
            }
        });
    }

    @Override
    protected void bindHeader() {
        this.imgPraiserHead.setImageURI(this.msg.getPortrait());
    }
}
