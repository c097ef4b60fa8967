/*
 * Connects MsgBaseHolder's annotated fields to views in an item view and clears them again. The
 * constructor looks up each id in the source view, checking that the view exists and has the
 * declared type, and assigns it to the holder. unbind sets the same fields back to null and drops
 * its target, so the holder can no longer be reached through this object.
 */
package com.ralrizo.video.msgcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MsgBaseHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; its non-null value is what lets unbind run only once.
     */
    private MsgBaseHolder target;

    /**
     * Must run on the UI thread, as the annotation marks, since it reads the view hierarchy.
     */
    @UiThread
    public MsgBaseHolder_ViewBinding(MsgBaseHolder target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the id is missing or
        // the view has another type.
        target.imgPraiserHead = Utils.findRequiredViewAsType(source, R.id.img_praiser_head, "field 'imgPraiserHead'", SimpleDraweeView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.textCommitContent = Utils.findRequiredViewAsType(source, R.id.text_commit_content, "field 'textCommitContent'", TextView.class);
        target.sdView1 = Utils.findRequiredViewAsType(source, R.id.sdView_1, "field 'sdView1'", SimpleDraweeView.class);
        target.sdView2 = Utils.findRequiredViewAsType(source, R.id.sdView_2, "field 'sdView2'", SimpleDraweeView.class);
        target.sdView3 = Utils.findRequiredViewAsType(source, R.id.sdView_3, "field 'sdView3'", SimpleDraweeView.class);
        target.sdView4 = Utils.findRequiredViewAsType(source, R.id.sdView_4, "field 'sdView4'", SimpleDraweeView.class);
        target.sdView5 = Utils.findRequiredViewAsType(source, R.id.sdView_5, "field 'sdView5'", SimpleDraweeView.class);
        target.ll_person_list = Utils.findRequiredViewAsType(source, R.id.ll_person_list, "field 'll_person_list'", LinearLayout.class);
        target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
        target.ivGoDetail = Utils.findRequiredViewAsType(source, R.id.iv_go_detail, "field 'ivGoDetail'", ImageView.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", LinearLayout.class);
        // redDot is declared as a plain View, so it needs no type check.
        target.redDot = Utils.findRequiredView(source, R.id.msgcenter_red_dot, "field 'redDot'");
        target.ivMsgcenterSystemTag = Utils.findRequiredViewAsType(source, R.id.iv_msgcenter_system_tag, "field 'ivMsgcenterSystemTag'", SimpleDraweeView.class);
        // The stub itself is bound; MsgBaseHolder finds the author tag layout inside it later,
        // after inflating.
        target.vsCommentAuthorTag = Utils.findRequiredViewAsType(source, R.id.vs_comment_author_tag, "field 'vsCommentAuthorTag'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MsgBaseHolder target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this object holds no reference to the holder
        // afterwards.
        this.target = null;

        target.imgPraiserHead = null;
        target.ivIcon = null;
        target.tvTitle = null;
        target.textCommitContent = null;
        target.sdView1 = null;
        target.sdView2 = null;
        target.sdView3 = null;
        target.sdView4 = null;
        target.sdView5 = null;
        target.ll_person_list = null;
        target.tvPeopleNum = null;
        target.ivGoDetail = null;
        target.rlRootView = null;
        target.redDot = null;
        target.ivMsgcenterSystemTag = null;
        target.vsCommentAuthorTag = null;
    }
}
