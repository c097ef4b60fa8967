/*
 * Abstract base for author feed lists. onCreateView inflates the list layout and binds the
 * RecyclerView field through ButterKnife, and initViews then gives that view a
 * SafeLinearLayoutManager. Subclasses decide how a batch of items is appended or replaces the
 * current ones.
 */
package com.ralrizo.video.author.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;

import java.util.List;

public abstract class AuthorFeedListFragment<T> extends TtkBaseFragment {
    private static final String TAG = AuthorFeedListFragment.class.getSimpleName();

    @BindView(R.id.feed_list_recyclerView)
    protected RecyclerView feedListRecyclerView;

    protected LinearLayoutManager layoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inf, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inf.inflate(R.layout.author_feed_list_fragment, container, false);
        // Binding fills feedListRecyclerView; setupRecyclerView uses it, so the setup must run
        // only after this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Without an item animator, item changes appear without animation. A fixed size tells
        // RecyclerView that adapter changes do not alter the view's own size.
        feedListRecyclerView.setItemAnimator(null);
        feedListRecyclerView.setHasFixedSize(true);
        feedListRecyclerView.setLayoutManager(layoutManager);
    }


    protected abstract void addItems(List<T> list);

    protected abstract void setItems(List<T> list);
}
