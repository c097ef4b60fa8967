/*
 * Shows a praise message row with the gold-coin icon and a fixed launcher image as the avatar,
 * with the person list hidden.
 */
package com.ralrizo.video.msgcenter.ui;

import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.common.util.ResourceUtil;

class MsgPraiseHolder extends MsgBaseHolder {
    public MsgPraiseHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        this.ivIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msgcenter_gold_coin));
        this.imgPraiserHead.setActualImageResource(R.drawable.ic_launcher);
        this.ll_person_list.setVisibility(View.GONE);
    }

    /**
     * Left empty so the fixed image set in initViews is not replaced by a portrait.
     */
    @Override
    protected void bindHeader() {
    }
}
