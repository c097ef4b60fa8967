package com.ralrizo.video.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.ralrizo.video.R;

/**
 * Base of the app's layout dialogs. The constructor sets the layout from getLayoutResId(), binds
 * the subclass's @BindView fields and @OnClick methods with ButterKnife, and then calls
 * setupWindow, setupListeners, initView and initData in that order. All of this runs inside the
 * constructor, before the subclass's own field initializers and constructor body.
 */
public abstract class BindingDialog extends Dialog {

    /**
     * The context the dialog was built with, usually the owning Activity.
     */
    protected Context context;

    public BindingDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public BindingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        setupWindow(context);
        setupListeners(context);
        initView();
        initData();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Sizes and places the window. The theme's defaults stay when a subclass does not override it.
     */
    protected void setupWindow(Context context) {
    }

    /**
     * Ties the dialog to the Activity it was built with, so getOwnerActivity() works.
     */
    protected void setupListeners(Context context) {
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
}
