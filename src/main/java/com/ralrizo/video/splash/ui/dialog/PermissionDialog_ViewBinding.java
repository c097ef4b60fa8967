/*
 * Connects PermissionDialog's permissionNextTv field to the view with that id and routes clicks on
 * it to onViewClicked; unbind undoes both. Views are searched under the dialog window's decor view
 * unless another root is given.
 */
package com.ralrizo.video.splash.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PermissionDialog_ViewBinding implements Unbinder {
    private PermissionDialog dialog;

    private View nextView;

    @UiThread
    public PermissionDialog_ViewBinding(PermissionDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PermissionDialog_ViewBinding(final PermissionDialog dialog, View source) {
        this.dialog = dialog;

        View view;
        // Throws if the layout lacks the view, naming the field and the method in the message.
        view = Utils.findRequiredView(source, R.id.permission_next_tv, "field 'permissionNextTv' and method 'onViewClicked'");
        dialog.permissionNextTv = Utils.castView(view, R.id.permission_next_tv, "field 'permissionNextTv'", TextView.class);
        nextView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // does not call onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionDialog dialog = this.dialog;
        if (dialog == null) {
            // A second unbind is an error, since the references were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.dialog = null;

        dialog.permissionNextTv = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
