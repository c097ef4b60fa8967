/*
 * Connects a RedPacketDialog to its layout. The constructor looks up each required view by id,
 * stores it in the dialog's fields, and routes clicks on the confirm text, close button and root
 * layout to onViewClicked through debouncing listeners. The three clickable views are kept here so
 * unbind can detach their listeners; unbind clears the target's fields and may run only once.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class RedPacketDialog_ViewBinding implements Unbinder {
    private RedPacketDialog target;

    private View confirmView;

    private View closeView;

    private View rootView;

    @UiThread
    public RedPacketDialog_ViewBinding(RedPacketDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has another type; the quoted
        // text names the field in that error.
        target.redPacketTitleTv = Utils.findRequiredViewAsType(source, R.id.red_packet_title_tv, "field 'redPacketTitleTv'", TextView.class);
        target.redPacketMoneyTv = Utils.findRequiredViewAsType(source, R.id.red_packet_money_tv, "field 'redPacketMoneyTv'", TextView.class);
        target.redPacketContentTv = Utils.findRequiredViewAsType(source, R.id.red_packet_content_tv, "field 'redPacketContentTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.red_packet_confirm_tv, "field 'redPacketConfirmTv' and method 'onViewClicked'");
        target.redPacketConfirmTv = Utils.castView(view, R.id.red_packet_confirm_tv, "field 'redPacketConfirmTv'", TextView.class);
        confirmView = view;
        // The debouncing listener ignores taps that arrive while an earlier click is still being
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
        // The close button only gets a click handler, not a field.
        view = Utils.findRequiredView(source, R.id.red_packet_close_ib, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.red_packet_root_ll, "method 'onViewClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.redPacketTitleTv = null;
        target.redPacketMoneyTv = null;
        target.redPacketContentTv = null;
        target.redPacketConfirmTv = null;
        target.progressLoading = null;

        // Detaching the listeners drops their references to the dialog, together with the cleared
        // view fields.
        confirmView.setOnClickListener(null);
        confirmView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
