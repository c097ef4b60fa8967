/*
 * Abstract fragment that shows one author's videos in a RecyclerView, with views for loading,
 * empty, failed and offline states. onAttach reads the user id, tiny vid and author from the
 * arguments and registers on EventBus. refreshData and loadData send those values to the
 * presenter. The presenter answers through the VideoItemDataView callbacks, which fill the adapter
 * and drive the LoadMoreHelper. Subclasses supply the header, layout manager, adapter, items and
 * presenter. The EventBus handlers patch the adapter's NiceVideo models in place for share,
 * removal, like and comment-count events.
 */
package com.ralrizo.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.span.SpannableBuilder;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.LabelHolder;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.event.ShareState;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.home.presenter.TagVideoPresenter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @brief 包含一个recyclerview和显示加载状态的各种子View，该类实现了基本的recyclerview操作
 */

public abstract class AuthorBaseHomeFragment extends TtkBaseFragment
    implements LoadMoreCallback, VideoItemDataView {

  /**
   * Argument key under which the tiny vid is passed to the fragment.
   */
  public final static String TINY_VID_KEY = "tinyVid";
  /**
   * Built once in startTipAnimation and restarted each time showRefreshTip runs.
   */
  private AnimatorSet tipAnimatorSet;
  @BindView(R.id.recyclerView) protected RecyclerView recyclerView;
  @BindView(R.id.home_page_nv_pull_to_refresh)
  protected NvPullToRefresh homePageNvPullToRefresh;
  @BindView(R.id.home_page_refresh_tip) TextView homePageRefreshTip;
  @BindView(R.id.common_net_change_tip_tv) TextView commonNetChangeTipTv;
  @BindView(R.id.progress_loading) ProgressView progressLoading;
  @BindView(R.id.lay_no_result) LinearLayout layNoResult;
  @BindView(R.id.lay_request_fail) LinearLayout layRequestFail;

  protected String userId;
  protected String tinyVid;
  protected Author author;
  protected InkeBaseRecyclerAdapter adapter;
  /**
   * Starts null; setVideos and setVideosWithMessage give this field to the adapter rather than
   * their videos argument, so its contents decide what is shown.
   */
  protected ArrayList<InKeHolderModel> items = null;
  /**
   * Not assigned in this class; a subclass must set it before refreshData or loadData runs.
   */
  protected TagVideoPresenter presenter;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Created in setupRecycler; the result, failure and load-more callbacks all dereference it.
   */
  private LoadMoreHelper listHelper;

  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override public void onAttach(Context context)
  {
    super.onAttach(context);
    // Registration happens on attach; onDestroyView and onDetach both unregister.
    EventBusHelper.register(this);
    // Assumes arguments were set; "user_id" and "author_info" are read here alongside
    // TINY_VID_KEY.
    this.userId = getArguments().getString("user_id");
    this.tinyVid = getArguments().getString(TINY_VID_KEY);
    this.author = (Author) getArguments().getSerializable("author_info");

  }

  protected void refreshData()
  {
    presenter.refreshAuthorVideos(userId, tinyVid);
  }

  protected void loadData()
  {
    presenter.loadAuthorVideos(userId, tinyVid);
  }

  @Override protected void initData()
  {
    // Pull-to-refresh starts disabled, so the handler from setupRefresh cannot fire until
    // something enables the view again; the first page comes from loadData.
    this.homePageNvPullToRefresh.setEnabled(false);
    setupHeader();
    loadData();
  }

  @Override public void onDetach()
  {
    super.onDetach();
    EventBusHelper.unregister(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    // The list layout with the ProgressView bound below (fragment_homepage holds the feed's
    // ErhaProgressView).
    View view = inflater.inflate(R.layout.fragment_stagger_grid_feed, container, false);
    ButterKnife.bind(this, view);
    // The spinner runs from inflation until onNoItems, onItemsFailed or onItemsShown hides it.
    progressLoading.start();
    // Both the failure and empty layouts act as retry buttons that reload from the start.
    layRequestFail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v)
      {
        refreshData();
      }
    });
    layNoResult.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v)
      {
        refreshData();
      }
    });

    // Sets only the initial offline state; onNetChangeEvent keeps it current afterwards.
    if (!Network.isNetworkAvailable(AppUtils.getAppContext()))
    {
      commonNetChangeTipTv.setVisibility(View.VISIBLE);
    }
    return view;
  }

  @Override protected void initViews()
  {
    setupRefresh();
    setupRecycler();
    startTipAnimation();
  }

  /**
   * The three steps run in sequence: 500 ms holding position (translation 0 to 0), a 500 ms
   * fade-in, then a 2000 ms pause before a 300 ms slide up by 34 dp, so one run lasts about 3300
   * ms before the end listener hides the tip.
   */
  private void startTipAnimation()
  {
    ObjectAnimator animator1 =
        ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0, 0).setDuration(500);
    ObjectAnimator animator2 =
        ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0, 1).setDuration(500);

    ObjectAnimator animator3 = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0,
        -DensityUtils.dpToPx(getContext(), 34)).setDuration(300);
    tipAnimatorSet = new AnimatorSet();
    animator3.setStartDelay(2000);
    tipAnimatorSet.playSequentially(animator1, animator2, animator3);
    tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation)
      {
        // The null check matters because unbind sets the bound views to null, and animation
        // callbacks can arrive after the view is destroyed.
        if (AuthorBaseHomeFragment.this.homePageRefreshTip != null)
        {
          AuthorBaseHomeFragment.this.homePageRefreshTip.setVisibility(View.GONE);
        }
      }

      @Override public void onAnimationStart(Animator animation)
      {
        if (AuthorBaseHomeFragment.this.homePageRefreshTip != null)
        {
          // Alpha is reset to 0 before the view is made visible so the fade step starts from
          // transparent.
          AuthorBaseHomeFragment.this.homePageRefreshTip.setAlpha(0);
          AuthorBaseHomeFragment.this.homePageRefreshTip.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override public void updateCounts(int fromId, int toId)
  {
    // toId is treated as exclusive: fromId 3 and toId 7 notify 4 rows, positions 3 to 6.
    adapter.notifyItemRangeChanged(fromId, toId - fromId);
  }

  protected void setupRefresh()
  {
    homePageNvPullToRefresh.getPtrClassicDefaultHeader()
        .setLastUpdateTimeRelateObject(AuthorBaseHomeFragment.this);
    homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame)
      {
        refreshData();
      }
    });
  }

  protected void setupRecycler()
  {
    // Order matters: adapter and items must exist before LoadMoreHelper.create receives them.
    setupAdapter();
    setupLayoutManager();
    listHelper = LoadMoreHelper.create(AppUtils.getContext(), recyclerView, this, items, adapter);
    listHelper.setEnabled(true);
  }

  /**
   * Any share state change redraws every row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(ShareState event)
  {
    if (null != adapter)
    {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Runs on the posting thread, unlike the other handlers, which run on main. It removes only the
   * first NiceVideo whose vid equals the label, then returns, so the loop never reads past the
   * shortened list.
   */
  @Subscribe(threadMode = ThreadMode.POSTING) public void onDataSynEvent(LabelHolder label)
  {
    if (null != adapter)
    {
      List<InKeHolderModel> list = adapter.getData();
      String vid = label.getLabel();
      int size = list.size();
      for (int i = 0; i < size; i++)
      {
        if (!(list.get(i).getData() instanceof NiceVideo)) continue;
        if (((NiceVideo) list.get(i).getData()).getVid().equals(vid))
        {
          adapter.removeAt(i);
          adapter.notifyDataSetChanged();
          return;
        }
      }
    }
  }

  /**
   * The event's title carries the vid. The like flag is always updated, but the like count changes
   * only when matchesHash(getContext()) is false. The playing video is rebound through
   * PlaybackManager instead of having its row notified. Items with an empty vid are skipped, and
   * only the first match is updated.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(VideoLikeEvent state)
  {
    if (null != adapter)
    {
      List<InKeHolderModel> list = adapter.getData();
      String vid = state.getTitle();
      int size = list.size();
      for (int i = 0; i < size; i++)
      {
        InKeHolderModel model = list.get(i);
        if (model.getData() instanceof NiceVideo)
        {
          NiceVideo niceVideo = (NiceVideo) model.getData();
          String itemVid = niceVideo.getVid();
          if (!TextUtils.isEmpty(itemVid) && itemVid.equals(vid))
          {
            if (state.isChecked())
            {
              niceVideo.setThumbup(true);
              if (!state.matchesHash(getContext()))
              {
                niceVideo.addLikecnt();
              }
            } else
            {
              niceVideo.setThumbup(false);
              if (!state.matchesHash(getContext()))
              {
                niceVideo.subLikecnt();
              }
            }
            if (PlaybackManager.getInstance().isCurrentVideo(vid))
            {
              PlaybackManager.getInstance().bindVideo(niceVideo);
            } else
            {
              adapter.notifyItemChanged(i);
            }
            return;
          }
        }
      }
    }
  }

  /**
   * 这里只接受视频的评论数
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDataSynEvent(CommentSumEvent event)
  {
    // Each NiceVideo row takes the value of the first CommentSum whose key equals its vid, and
    // rows without a match keep their count. The whole list is redrawn once at the end, even when
    // nothing matched.
    if (null != adapter)
    {
      List<InKeHolderModel> list = adapter.getData();
      List<CommentSum> commentSums = event.getCommentSums();
      int size = list.size();
      for (int i = 0; i < size; i++)
      {
        if (!(list.get(i).getData() instanceof NiceVideo)) continue;
        NiceVideo video = (NiceVideo) list.get(i).getData();
        String vid = video.getVid();
        for (CommentSum sum : commentSums)
        {
          if (vid.equals(sum.getKey()))
          {
            video.setCommentcnt(sum.getValue());
            break;
          }
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onDestroyView()
  {
    super.onDestroyView();
    EventBusHelper.unregister(this);
  }

  @Override public void onDestroy()
  {
    super.onDestroy();
  }

  @Override public void onScrolledToTop()
  {

  }

  @Override public void setVideosResult(boolean isFinish, ArrayList<InKeHolderModel> data,
      String icon_desc)
  {
    // Appends one page: it ends the load-more state, attaches the adapter on the first result,
    // adds the rows and passes isFinish straight through as the load-more enabled flag.
    listHelper.finishLoadMore();
    if (recyclerView.getAdapter() == null)
    {
      recyclerView.setAdapter(adapter);
    }
    adapter.addAll(data);
    listHelper.attachScrollListener();
    listHelper.setLoadMoreEnabled(isFinish);
  }

  @Override public void setVideosWithMessage(ArrayList<InKeHolderModel> videos, boolean isFinish,
      String icon_desc)
  {
    // Replaces the whole list after a refresh, ends the pull animation and then shows the
    // item-count tip.
    homePageNvPullToRefresh.finishRefresh();
    if (null == recyclerView.getAdapter())
    {
      recyclerView.setAdapter(adapter);
    }
    adapter.setData(items);
    adapter.notifyDataSetChanged();

    listHelper.attachScrollListener();
    listHelper.setLoadMoreEnabled(isFinish);
    showRefreshTip();
  }

  @Override public void setVideos(ArrayList<InKeHolderModel> videos, boolean isFinish)
  {
    // Same replacement as setVideosWithMessage, but it does not finish the pull refresh or show
    // the tip.
    if (null == recyclerView.getAdapter())
    {
      recyclerView.setAdapter(adapter);
    }
    adapter.setData(items);
    adapter.notifyDataSetChanged();
    listHelper.attachScrollListener();
    listHelper.setLoadMoreEnabled(isFinish);
  }

  @Override public void addVideo(InKeHolderModel model)
  {
  }

  @Override public void showToast2(String msg)
  {
    ToastHelper.showLong(getActivity(), msg);
    // Used for page-load errors: it shows the message and marks the load-more footer as failed.
    listHelper.failLoadMore();
  }

  @Override public void showAlert(String msg)
  {
    ToastHelper.showLong(getActivity(), msg);
    // Used for refresh errors: it shows the message and stops the pull-to-refresh animation.
    homePageNvPullToRefresh.finishRefresh();
  }

  protected abstract void setupHeader();

  protected abstract void setupLayoutManager();

  protected abstract void setupAdapter();

  protected void showRefreshTip()
  {
    // An empty or null list skips the tip entirely.
    if (!ListUtils.isEmpty(items))
    {
      SpannableString span = SpannableBuilder.of(AppUtils.getString(R.string.home_page_tip, items.size())).build();
      // Bolds the characters from index 2 onward, one per digit of the count. For example, 25
      // items bolds characters 2 to 3, which assumes the formatted resource string puts the count
      // at index 2.
      span.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(items.size()).length() + 2,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      homePageRefreshTip.setText(span);
      // end() jumps a running set to its final state (its end listener hides the tip), so start()
      // always replays from the beginning.
      if (tipAnimatorSet.isRunning())
      {
        tipAnimatorSet.end();
      }
      tipAnimatorSet.start();
    }
  }

  /**
   * These three state methods show at most one of the empty or failed layouts, and each hides the
   * spinner.
   */
  @Override public void onNoItems()
  {
    layRequestFail.setVisibility(View.GONE);
    progressLoading.setVisibility(View.GONE);
    layNoResult.setVisibility(View.VISIBLE);
  }

  @Override public void onItemsFailed()
  {
    layRequestFail.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
    layNoResult.setVisibility(View.GONE);
  }

  @Override public void onItemsShown()
  {
    layRequestFail.setVisibility(View.GONE);
    progressLoading.setVisibility(View.GONE);
    layNoResult.setVisibility(View.GONE);
  }

  /**
   * The page indices are ignored; the presenter decides which page comes next from the user id and
   * tiny vid.
   */
  @Override public void onLoadMorePage(int i, int j)
  {
    Logger.info("BaseHomeFragment", "loadmore");
    loadData();
  }

  @Override public void onLoadMoreStateChanged(boolean canLoadMore)
  {
    if (canLoadMore)
    {
      listHelper.finishLoadMore();
    } else
    {
      listHelper.failLoadMore();
    }
  }

  @Override public void onScrollStateUpdate(RecyclerView view, int scrollState)
  {

  }

  @Override public void onScrollChanged(ScrollPositionHelper helper, int position, int scrollState)
  {

  }

  @Override public void onLastVisible(int position)
  {

  }

  @Override public int getItemCount()
  {
    return 0;
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onNetChangeEvent(NetworkChangeEvent eventNetChange)
  {
    if (commonNetChangeTipTv != null)
    {
      // The view may already be unbound when the event arrives, which is why the null check comes
      // first. No active network, or one that is not available, counts as offline.
      NetworkInfo info = AppUtils.getConnectivityManager().getActiveNetworkInfo();
      if (info == null || !info.isAvailable())
      {

        if (commonNetChangeTipTv.getVisibility() != View.VISIBLE)
        {
          commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
      } else
      {
        if (commonNetChangeTipTv.getVisibility() == View.VISIBLE)
        {
          commonNetChangeTipTv.setVisibility(View.GONE);
        }
      }
    }
  }
}
