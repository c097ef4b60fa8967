package com.ralrizo.video.base.ui.recycleview.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paging of the feeds and lists, driven as NewBaseHomeFragment.setVideosResult drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreHelperTest {

    private final List<InKeHolderModel> items = new ArrayList<>();
    private final List<Integer> pagesAsked = new ArrayList<>();
    private RecyclerView list;
    private RecyclerView.Adapter adapter;
    private LoadMoreHelper helper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        helper = LoadMoreHelper.create(activity, list, new LoadMoreCallback() {
            @Override
            public void onLoadMorePage(int page, int totalItemsCount) {
                pagesAsked.add(page);
            }

            @Override
            public void onLoadMoreStateChanged(boolean enabled) {
            }

            @Override
            public void onScrollChanged(ScrollPositionHelper helper, int dx, int dy) {
            }
        }, items, adapter);
        addPage();
    }

    private void addPage() {
        for (int i = 0; i < 20; i++) {
            items.add(new InKeHolderModel<>(i));
        }
        adapter.notifyItemRangeInserted(items.size() - 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOncePerPageNearTheEnd() {
        scrollToEnd();
        scrollToEnd();
        assertEquals(Arrays.asList(1), pagesAsked);

        helper.finishLoadMore();
        addPage();
        scrollToEnd();
        assertEquals(Arrays.asList(1, 2), pagesAsked);
    }

    @Test
    public void asksNoMoreAfterTheLastPage() {
        scrollToEnd();
        helper.finishLoadMore();
        addPage();
        helper.setLoadMoreEnabled(false);
        scrollToEnd();
        assertEquals(Arrays.asList(1), pagesAsked);
    }
}
