/*
 * Shows the message center list. onCreate binds the views, creates a MsgListPresenter and asks it
 * for the first page, and the presenter answers through the CommentListView callbacks (showPage,
 * showMsg, showCommenters), which fill and redraw the MsgAdapter. Paging runs through a
 * LoadMoreHelper that shares the adapter's data list and calls back into onLoadMorePage and
 * onLastVisible, and both feed the presenter's position. The title buttons either clear all
 * messages after a confirm dialog or mark every loaded row read. When a refresh's first message
 * was unread, a read offset is sent through the presenter on state save and when the screen
 * finishes.
 */
package com.ralrizo.video.msgcenter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.msgcenter.entity.Msg;
import com.ralrizo.video.msgcenter.presenter.MsgListPresenter;
import com.ralrizo.video.video.entity.Commenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends TtkSwipeBackActivity implements LoadMoreCallback, CommentListView {

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_close_btn)
    TextView titleCloseBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_result)
    LinearLayout llNoResult;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;//全部清空
    @BindView(R.id.title_right_tv_2)
    TextView titleRightTv_allread;//全部已读

    @BindView(R.id.title_right_layout_2)
    RelativeLayout titleRightLayout_allread;//全部已读

    MsgListPresenter presenter;
    /**
     * Created lazily by initAdapter on the first showPage and null until then, which is why
     * several callers check it.
     */
    MsgAdapter msgAdapter;
    /**
     * Created together with the adapter, so it is also null before the first page arrives.
     */
    LoadMoreHelper loadHelper;
    /**
     * Built once in onCreate; its click listener is set again each time the clear button opens it.
     */
    TwoButtonDialog clearDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        ButterKnife.bind(this);
        // The presenter must exist before loadMsgs two lines below, which calls it directly.
        this.presenter = new MsgListPresenter(this);
        this.titleTv.setText(ResourceUtil.getString(R.string.msg_center));
        setupTitleButtons();
        loadMsgs();
        this.clearDialog = new TwoButtonDialog(this);
        this.clearDialog.setContent(ResourceUtil.getString(R.string.clear_msg_history_tip));
    }

    /**
     * Gives both right-hand title texts black text and no background; ViewCompat.setBackground
     * also works on platforms older than API 16.
     */
    @TargetApi(16)
    private void setupTitleButtons() {
        this.titleRightTv.setText(R.string.message_clear);
        this.titleRightTv_allread.setText(R.string.message_all_have_read);
        this.titleRightTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        ViewCompat.setBackground(this.titleRightTv, null);

        this.titleRightTv_allread.setTextColor(ContextCompat.getColor(this, R.color.black));
        ViewCompat.setBackground(this.titleRightTv_allread, null);
    }

    @Override
    public void showPage(List<InKeHolderModel> data, boolean hasMore, boolean isRefresh) {
        // Ensures that adapter and loadHelper exist before either is used below.
        initAdapter();
        // An empty refresh shows the no-result view and hides the clear button. Any other page,
        // including an empty later page, hides the no-result view.
        if (isRefresh && ListUtils.isEmpty(data)) {
            this.llNoResult.setVisibility(View.VISIBLE);
            this.titleRightLayout.setVisibility(View.GONE);
        } else {
            this.llNoResult.setVisibility(View.GONE);
        }
        // Only the first item of a refresh decides whether hasUnread is set and the all-read
        // button appears. For example, a refresh whose top message is read but whose second is
        // unread leaves the button hidden.
        if (isRefresh && !ListUtils.isEmpty(data)) {
            Msg msg = (Msg) data.get(0).getData();
            this.titleRightLayout.setVisibility(View.VISIBLE);
            if (msg.isUnRead()) {
                hasUnread = true;
                this.titleRightLayout_allread.setVisibility(View.VISIBLE);
            }
        }
        this.msgAdapter.addAll(data);
        // When no pages remain, a later page also sets the no-more footer text, while a refresh
        // only disables load-more. For example, page 3 returning hasMore false sets the text, but
        // a refresh returning hasMore false does not.
        if (!hasMore) {
            if (!isRefresh) {
                this.loadHelper.setNoMoreText(AppUtils.getString(R.string.message_no_more));
            }
            this.loadHelper.setLoadMoreEnabled(false);
        }
        // Both calls end the current load cycle whether or not more pages remain.
        this.loadHelper.completeLoading();
        this.loadHelper.notifyPageLoaded();
    }

    @Override
    public void showMsg(Msg data) {
        // Redraws each row whose model is the very same Msg object as data and is a comment
        // thumb-up. isMatchingThumbUp compares by reference, so an equal but separate Msg instance
        // is not redrawn.
        int i = 0;
        if (this.msgAdapter != null) {
            // Holds the adapter's lock while walking its data list, as showCommenters does.
            synchronized (this.msgAdapter) {
                List<InKeHolderModel> baseModels = this.msgAdapter.getData();
                int length = baseModels.size();
                while (i < length) {
                    if (isMatchingThumbUp(data, baseModels.get(i).getData())) {
                        this.msgAdapter.notifyItemChanged(i);
                    }
                    i++;
                }
            }
        }
    }

    private boolean isMatchingThumbUp(Msg msg, Object data) {
        return (data instanceof Msg) && ((Msg) data).isCommentBeThumbUp() && msg == data;
    }

    @Override
    public void showCommenters(List<Commenter> list) {
        // Builds uid-to-portrait and uid-to-vippic maps from the commenters, then writes them into
        // the loaded messages and redraws the whole list. If a uid appears twice, the later
        // commenter in the list wins.
        Map<String, String> portraitMap = new HashMap();
        Map<String, String> vippicMap = new HashMap();
        for (Commenter commenter : list) {
            portraitMap.put(commenter.getUid(), commenter.getPortrait());
            vippicMap.put(commenter.getUid(), commenter.getVippic());
        }
        if (this.msgAdapter != null) {
            synchronized (this.msgAdapter) {
                List<InKeHolderModel> baseModels = this.msgAdapter.getData();
                int length = baseModels.size();
                for (int i = 0; i < length; i++) {
                    Object object = baseModels.get(i).getData();
                    if (object instanceof Msg) {
                        Msg msg = (Msg) object;
                        // The portrait is filled only for messages whose id is one of these four
                        // fixed ids and that have no portrait yet. The vippic line below runs for
                        // every message, so a uid missing from the map sets vippic to null.
                        if ((msg.getId().equals("zaxoh64ru2nh") || msg.getId().equals("7rnanj22c60h") || msg.getId().equals("e6n0r4xrvdca") || msg.getId().equals("g5r5wnswjg47")) && msg.getPortrait() == null) {
                            msg.setPortrait(portraitMap.get(msg.getUid()));
                        }
                        msg.setVippic(vippicMap.get(msg.getUid()));
                    }
                }
            }
            // Runs once after the loop, outside the lock, and only when an adapter exists.
            this.msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public long getTotalCount() {
        // Zero until the first page creates the adapter.
        return this.msgAdapter == null ? 0 : (long) this.msgAdapter.getItemCount();
    }

    @Override
    public int getVisibleItemSpan() {
        // This is the distance between the first and last visible positions. For example, first 3
        // and last 9 give 6, not the 7 rows on screen.
        ScrollPositionHelper lm = ScrollPositionHelper.create(this.recyclerView);
        int first = lm.findFirstVisiblePosition();
        return lm.findLastVisiblePosition() - first;
    }

    private void loadMsgs() {
        this.presenter.loadMsgs();
    }

    /**
     * Only the first call creates the adapter, a vertical LinearLayoutManager and the load-more
     * helper, and the helper gets the adapter's own data list so both see the same rows. Later
     * calls just return the existing adapter.
     */
    public Object initAdapter() {
        if (this.msgAdapter == null) {
            this.msgAdapter = new MsgAdapter(this);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.msgAdapter);
            this.loadHelper = LoadMoreHelper.create(AppUtils.getContext(), this.recyclerView, this, this.msgAdapter.getData(), this.msgAdapter);
            this.loadHelper.setLoadMoreEnabled(true);
        }
        return this.msgAdapter;
    }

    @OnClick({R.id.title_back_btn, R.id.title_right_layout, R.id.title_right_layout_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_layout:
                // Does nothing while the dialog is already showing. Otherwise the listener is set
                // before each show: confirming clears the list, and cancelling only dismisses.
                if (this.clearDialog != null && !this.clearDialog.isShowing()) {
                    this.clearDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {

                        @Override
                        public void onConfirm(TwoButtonDialog dialog) {
                            MsgCenterActivity.this.clearAllMsgs();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(TwoButtonDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    this.clearDialog.show();
                    break;
                }
                break;
            case R.id.title_right_layout_2:
                // Asks the presenter to loadAll, then marks the rows already in the adapter as
                // read locally and redraws them.
                this.presenter.loadAll();
                markAllRead();
                break;
        }
    }

    /**
     * Calls the presenter's markAllRead, empties the adapter, and switches the screen to its
     * no-result state with both title buttons hidden.
     */
    private void clearAllMsgs() {
        this.presenter.markAllRead();
        this.msgAdapter.clear();
        this.titleRightLayout.setVisibility(View.GONE);
        this.titleRightLayout_allread.setVisibility(View.GONE);
        this.llNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * Sets each Msg row to read in place; rows holding any other type are skipped.
     */
    private void markAllRead() {
        List<InKeHolderModel> data = msgAdapter.getData();
        for (InKeHolderModel model : data) {
            if (model.getData() instanceof Msg) {
                ((Msg) (model.getData())).setHasRead();
            }
        }
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper lm, int direction, int scrolledY) {
    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int state) {
    }

    /**
     * The page number is ignored. The presenter keeps its own position through setVisibleBase.
     */
    @Override
    public void onLoadMorePage(int page, int totalItemsCount) {
        loadMsgs();
    }

    @Override
    public void onLoadMoreStateChanged(boolean nomore) {
        // true completes the current load; false resets the helper's loading state instead.
        if (nomore) {
            this.loadHelper.completeLoading();
        } else {
            this.loadHelper.resetLoading();
        }
    }

    @Override
    public void onScrolledToTop() {
    }

    /**
     * Starts this screen with an explicit intent built on the given context.
     */
    public static void start(Context context) {
        Intent in = new Intent();
        in.setClass(context, MsgCenterActivity.class);
        context.startActivity(in);
    }

    @Override
    public void onLastVisible(int last) {
        // Passes the last visible position to the presenter, which keeps it as its paging and read
        // position.
        this.presenter.setVisibleBase(last);
    }

    /**
     * Set only in showPage, when a refresh's first message is unread, and never cleared in this
     * class; it gates both read reports below.
     */
    boolean hasUnread = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initVisibleBase runs first, and only once the adapter exists. buildOffsetParam is then
        // computed and sent as the read offset.
        if (hasUnread) {
            if (msgAdapter != null) {
                presenter.initVisibleBase();
            }
            presenter.markMessagesRead(presenter.buildOffsetParam());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same read report runs on pause, but only when the screen is closing.
        if (isFinishing() && hasUnread) {
            if (msgAdapter != null) {
                presenter.initVisibleBase();
            }
            presenter.markMessagesRead(presenter.buildOffsetParam());
        }
    }

}
