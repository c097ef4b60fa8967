/*
 * Wires the five views of one liked-user row into its holder's fields when it is constructed, and
 * clears them again in unbind. Every lookup starts from the root view passed in, and the binding
 * keeps its target only until the first unbind.
 */
package com.ralrizo.video.msgcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PraisedPeopleAdapter$PraisedPeopleHolder_ViewBinding implements Unbinder {
    private PraisedPeopleAdapter.PraisedPeopleHolder target;

    @UiThread
    public PraisedPeopleAdapter$PraisedPeopleHolder_ViewBinding(PraisedPeopleAdapter.PraisedPeopleHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type, so the row layout must contain all five ids.
        target.imgPraiserHead = Utils.findRequiredViewAsType(source, R.id.img_praiser_head, "field 'imgPraiserHead'", SimpleDraweeView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PraisedPeopleAdapter.PraisedPeopleHolder target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its views after unbinding.
        target.imgPraiserHead = null;
        target.tvNickname = null;
        target.tvTime = null;
        target.tvDescription = null;
        target.llRootView = null;
    }
}
