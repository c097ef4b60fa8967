/*
 * Shows a thumb-up message row: the thumb-up icon, the sender's portrait as avatar, and a tap on
 * it that opens the sender's author page. onBindExtra fills up to five small portraits from the
 * message's commenter list. First it takes the sender out of that list, so the sender is not also
 * shown among the others. If no one remains, the person list is hidden.
 */
package com.ralrizo.video.msgcenter.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.video.entity.Commenter;

import java.util.List;

class MsgThumbUpHolder extends MsgBaseHolder {
    public MsgThumbUpHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        this.ivIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msgcenter_thumbup));
        // Visible by default; onBindExtra hides it again when no other commenters remain.
        this.ll_person_list.setVisibility(View.VISIBLE);
        this.ivMsgcenterSystemTag.setVisibility(View.GONE);
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        this.imgPraiserHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AuthorActivity.start(MsgThumbUpHolder.this.getContext(), MsgThumbUpHolder.this.msg.getUid());
            }
        });
    }

    @Override
    protected void bindHeader() {
        this.imgPraiserHead.setImageURI(this.msg.getPortrait());
    }

    @Override
    protected void onBindExtra() {
        List<Commenter> commenterList = this.msg.getCommenterList();
        removeSelfFromList(commenterList);
        if (ListUtils.isEmpty(commenterList)) {
            this.ll_person_list.setVisibility(View.GONE);
        } else {
            this.ll_person_list.setVisibility(View.VISIBLE);
            // All five slots are hidden first, so a reused row does not keep portraits from its
            // previous message before showImage fills them in order.
            hideView(this.sdView1);
            hideView(this.sdView2);
            hideView(this.sdView3);
            hideView(this.sdView4);
            hideView(this.sdView5);
            if (!ListUtils.isEmpty(commenterList)) {
                for (int i = 0; i < commenterList.size(); i++) {
                    Commenter commenter = commenterList.get(i);
                    boolean breakRequired = false;
                    // The index picks the slot, and index 5 or more reaches default and returns.
                    // For example, seven remaining commenters fill slots 1 to 5, and the last two
                    // are not shown.
                    switch (i) {
                        case 0:
                            showImage(this.sdView1, commenter.getPortrait());
                            break;
                        case 1:
                            showImage(this.sdView2, commenter.getPortrait());
                            break;
                        case 2:
                            showImage(this.sdView3, commenter.getPortrait());
                            break;
                        case 3:
                            showImage(this.sdView4, commenter.getPortrait());
                            break;
                        case 4:
                            showImage(this.sdView5, commenter.getPortrait());
                            break;
                        default:
                            breakRequired = true;
                            break;
                    }
                    if (breakRequired) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes at most the first commenter whose uid equals the message's uid, editing the list in
     * place; empty uids never match. Returning right after remove ends the for-each before its
     * iterator moves on over the changed list.
     */
    private void removeSelfFromList(List<Commenter> data) {
        if (!ListUtils.isEmpty(data)) {
            for (Commenter commenter : data) {
                String uid = commenter.getUid();
                if (!TextUtils.isEmpty(uid) && this.msg.getUid().equals(uid)) {
                    data.remove(commenter);
                    return;
                }
            }
        }
    }
}
