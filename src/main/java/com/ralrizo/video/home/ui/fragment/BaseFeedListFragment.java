/*
 * Provides the base for a swipe-to-refresh video feed list. It inflates and binds a shared layout
 * and registers with the event bus for the lifetime of its view. initViews then wires up
 * pull-to-refresh, a vertical RecyclerView with spaced items, a refresh tip that slides away, and
 * two tappable empty-state views. Subclasses supply the adapter and the loading. A pull gesture or
 * a tap on either empty view leads to refreshData. initData reads the tab's TabInfoItem from the
 * "tab_info" argument, and the network-change handler shows or hides the offline banner.
 */
package com.ralrizo.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.utils.android.AndroidUnit;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.ui.DataSharer;
import com.ralrizo.video.home.view.ErhaProgressView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFeedListFragment<T> extends TtkBaseFragment implements DataSharer {

    private static final String logTag = BaseFeedListFragment.class.getSimpleName();


    @BindView(R.id.common_net_change_tip_tv)
    protected TextView commonNetChangeTipTv;
    @BindView(R.id.feed_list_recyclerView)
    protected RecyclerView feedListRecyclerView;
    @BindView(R.id.feed_list_pull_to_refresh)
    protected NvPullToRefresh feedListPullToRefresh;
    @BindView(R.id.home_page_refresh_tip)
    protected TextView homePageRefreshTip;
    @BindView(R.id.progress_loading)
    protected ErhaProgressView progressLoading;

    protected View requestFailView; //请求失败(异常)
    protected View noResultView; //数据请求为空

    protected TabInfo.TabInfoItem tabInfo; //TAB业务信息
    protected LinearLayoutManager linearLayoutManager;

    /**
     * Built once by setupTipAnimation; one run lasts about 3.3 s in total (500 + 500 + 2000 delay
     * + 300 ms).
     */
    protected AnimatorSet tipAnimator;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_feed_list, container, false);
        // Fills the @BindView fields from this layout; the binding's unbind sets them back to
        // null, which is why the listeners below check for null.
        ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers are tied
        // to the lifetime of the view.
        EventBusHelper.register(this);

        return view;
    }


    @Override
    protected void initViews() {
        // Each step uses views bound in onCreateView, so initViews has to run after it.
        setupPullToRefresh();
        setupRecyclerView();
        setupTipAnimation();
        setupEmptyViews();
    }


    /**
     * 初始化[下拉刷新]
     */
    protected void setupPullToRefresh() {
        // Keys the header's last-update time to this fragment.
        feedListPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        // PtrDefaultHandler decides when a pull may start; the refresh itself is handed to the
        // subclass's refreshData.
        feedListPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }


    /**
     * 初始化列表布局与分割线
     */
    protected void setupRecyclerView() {
        linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates need
        // not relayout the whole list.
        feedListRecyclerView.setHasFixedSize(true);

        feedListRecyclerView.setLayoutManager(linearLayoutManager);

        // The custom decoration below replaces the default spacing, while the drawable set next is
        // still what the inherited drawing paints.
        DividerItemDecoration listDividerItemDecoration = new ListDividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        Drawable divider = ContextCompat.getDrawable(activity, R.drawable.feed_list_divider);
        listDividerItemDecoration.setDrawable(divider);

        feedListRecyclerView.addItemDecoration(listDividerItemDecoration);

    }


    /**
     * Vertical divider decoration that gives every item a fixed 6dp gap above it, instead of the
     * inherited offset taken from the drawable's height.
     */
    class ListDividerItemDecoration extends DividerItemDecoration {

        private int mDividerHeight = (int) AndroidUnit.DP.toPx(6);
        private int mDividerIndent = (int) AndroidUnit.DP.toPx(14 + 1);


        public ListDividerItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super is not called, so the left, right and bottom offsets stay 0 and only the top
            // gap applies, including above the first item.
            outRect.top = mDividerHeight;
            Logger.debug(logTag, "mDividerHeight=" + mDividerHeight);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            params.getViewAdapterPosition();
        }
    }

    private void setupTipAnimation() {
        // Runs TRANSLATION_Y from 0 to 0 for 500 ms: it puts the tip back at rest after a previous
        // run left it 34dp up, and acts as a pause before the fade-in.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, 0).setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0, 1).setDuration(500);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 34)).setDuration(300);

        tipAnimator =
                new AnimatorSet();
        // The tip stays fully shown for 2 s, then slides up 34dp in 300 ms.
        animator3.setStartDelay(2000);
        tipAnimator.playSequentially(animator1, animator2, animator3);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field may already have been cleared by unbind when the animation ends.
                if (null != homePageRefreshTip)
                    homePageRefreshTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (null != homePageRefreshTip) {
                    // Alpha is reset to 0 so that the fade-in always starts from invisible,
                    // whatever state a previous run left behind.
                    homePageRefreshTip.setAlpha(0);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupEmptyViews() {
        // Inflated against the RecyclerView's parent only to get matching layout params; it is not
        // attached here, and subclasses hand it to their adapter as its empty view.
        noResultView = getLayoutInflater().inflate(R.layout.abnormal_page_home_no_result, (ViewGroup) feedListRecyclerView.getParent(), false);
        noResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        requestFailView = getLayoutInflater().inflate(R.layout.abnormal_page_home_request_fail, (ViewGroup) feedListRecyclerView.getParent(), false);
        requestFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, tabInfo stays null.
            tabInfo = (TabInfo.TabInfoItem) bundle.getSerializable("tab_info");
        }
    }

    /**
     * 首页网络变化消息处理
     *
     * @param synEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NetworkChangeEvent synEvent) {

        // The view may already be unbound when the event arrives; the event is then ignored.
        if (null != commonNetChangeTipTv) {

            NetworkInfo info = AppUtils.getConnectivityManager().getActiveNetworkInfo();
            // No active network, or one that reports itself unavailable, counts as offline;
            // visibility is changed only when it differs.
            if (null == info || !info.isAvailable()) {
                if (commonNetChangeTipTv.getVisibility() != View.VISIBLE)
                    commonNetChangeTipTv.setVisibility(View.VISIBLE);
            } else {
                if (commonNetChangeTipTv.getVisibility() == View.VISIBLE)
                    commonNetChangeTipTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBusHelper.unregister(this);
    }

    /**
     * 加载第一页列表数据
     */
    protected abstract void loadFirstPage();

    /**
     * 下拉刷新当前列表数据
     */
    protected abstract void refreshData();

    /**
     * Builds and attaches the list adapter; the subclass decides when this runs.
     */
    protected abstract void setupAdapter();
}
