/*
 * ButterKnife view binding for AuthorFeedListFragment. The constructor looks up the required
 * RecyclerView in the inflated view and stores it in the fragment. unbind clears both the stored
 * target and that field.
 */
package com.ralrizo.video.author.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class AuthorFeedListFragment_ViewBinding implements Unbinder {
    private AuthorFeedListFragment target;

    @UiThread
    public AuthorFeedListFragment_ViewBinding(AuthorFeedListFragment target, View source) {
        this.target = target;

        target.feedListRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_list_recyclerView, "field 'feedListRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorFeedListFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.feedListRecyclerView = null;
        }
    }
}
