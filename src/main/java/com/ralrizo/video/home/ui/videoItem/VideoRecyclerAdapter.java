/*
 * Feed adapter that creates one of four holder types from the viewType and hands the page name and
 * source labels to each holder when it is created. It also offers helpers over its item list.
 * isAdAt tests whether an item has type 4, and updateFollowState rewrites one creator's follow
 * flag and detaches the player from that creator's on-screen holders. Only the first constructor
 * stores the RecyclerView that updateFollowState queries. The second stores the pull-to-refresh
 * view and calls setupRefresh on the fragment.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.ui.refresh.NvPullToRefreshFollow;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.follow.ui.FollowListFragment;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.webkit.MainWebActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends InkeBaseRecyclerAdapter {

  public static final String TAG = VideoRecyclerAdapter.class.getSimpleName();
  private RecyclerView recyclerView;
  private NvPullToRefreshFollow pullToRefresh;
  public int selectedIndex = -1;
  private Context context;

  public VideoRecyclerAdapter(Context context, RecyclerView recyclerView) {
    super(context);
    this.context = context;
    this.recyclerView = recyclerView;
  }

  public VideoRecyclerAdapter(Context context, FollowListFragment
      followListFragment, NvPullToRefreshFollow pullToRefreshFollow) {
    super(context);
    this.context = context;
    this.pullToRefresh = pullToRefreshFollow;
    // setupRefresh runs during construction, before this adapter has any items.
    followListFragment.setupRefresh();
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public void setPageSource(String pageSource) {
    this.pageSource = pageSource;
  }

  /**
   * Both labels are read only in createItemViewHolder, so a change affects only holders created
   * after it.
   */
  String pageName;
  String pageSource;

  public boolean isAdAt(int position) {
    // Empty lists and out-of-range positions, including negative ones, return false without
    // indexing.
    if (!ListUtils.isEmpty(getItems()) && position >= 0 && position < getItems().size()) {
      InKeHolderModel model = getItems().get(position);
      return model != null && model.getType() == 4;
    }
    return false;
  }

  /**
   * Scans every item and matches on the creator uid, so all items by the same creator are updated.
   * TextUtils.equals also treats two null ids as a match. followed becomes "1" or "0" only when
   * the video has a commenter.
   */
  public void updateFollowState(boolean isCheck, String feedId) {

    List<InKeHolderModel> list = getItems();
    if (ListUtils.isEmpty(list)) return;
    for (int i = 0, size = list.size(); i < size; i++) {
      InKeHolderModel model = list.get(i);
      if (model != null && model.getData() != null) {
        NiceVideo tmp = null;
        if (model.getData() instanceof NiceVideo) {
          tmp = (NiceVideo) model.getData();
        }
        if (tmp != null) {
          if (TextUtils.equals(tmp.getCrtuid(), feedId)) {

            if (tmp.commenter != null) {
              if (isCheck) {
                tmp.commenter.followed = "1";
              } else {
                tmp.commenter.followed = "0";
              }
            }
            PlayableViewHolder viewHolder;
            // The lookup by adapter position returns null while the position is off screen or
            // awaiting layout, so the layout position is tried next. Any holder found must be a
            // PlayableViewHolder, or the cast throws.
            viewHolder = (PlayableViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
              viewHolder.onPlayerDetached();
            } else {
              viewHolder =
                  (PlayableViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
              if (viewHolder != null) {
                viewHolder.onPlayerDetached();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns the same list as getItems, typed as a raw List.
   */
  @Override public List getData() {
    return getItems();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every holder created here extends BaseRecycleViewHolder, which makes this cast hold.
    bindItem((BaseRecycleViewHolder) holder, position);
  }

  @Override public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    BaseRecycleViewHolder holder;
    // Type 1 is a video card that also receives this adapter, 2 is a picture feed, and 3 is a
    // banner. Any other value, including 4, falls to the text feed holder. Each holder takes the
    // two labels through its own setter names.
    switch (viewType) {
      case 1:
        VideoViewHolder viewHolder =
            new VideoViewHolder(inflater.inflate(R.layout.item_videocard, parent, false), this);
        viewHolder.setCommentSource(pageName);
        viewHolder.setDetailSource(pageSource);
        holder = viewHolder;
        break;
      case 2:

        PictureFeedHolder pictureFeedHolder =
            new PictureFeedHolder(inflater.inflate(R.layout.item_home_feed_picture_list, parent,
                false));
        pictureFeedHolder.setPageTag(pageName);
        pictureFeedHolder.setPageSource(pageSource);
        holder = pictureFeedHolder;
        break;
      case 3:
        holder = new BannerHolder(inflater.inflate(R.layout.item_adv, parent, false));
        break;
      default:
        TextFeedHolder f =
            new TextFeedHolder(inflater.inflate(R.layout.item_home_feed_text_list, parent, false));
        f.setSourceId(pageName);
        f.setFromPage(pageSource);
        holder = f;
        break;
    }
    return holder;
  }

  @Override public void bindItem(BaseRecycleViewHolder item, int position) {
    super.bindItem(item, position);
  }

  public ArrayList<InKeHolderModel> getItems() {
    // Raw cast: it throws if the base class's data is not an ArrayList.
    return (ArrayList) super.getData();
  }

  /**
   * Binds nothing, so any data it receives is ignored.
   */
  class RefreshHolder extends LoadingMoreHolderRecycle {
    public RefreshHolder(View itemView) {
      super(itemView);
    }

    @Override public void bindData(Object obj, int pos) {

    }
  }

  class BannerHolder extends LoadingMoreHolderRecycle {

    SimpleDraweeView bannerImage;

    public BannerHolder(View view) {
      super(view);
      this.bannerImage = (SimpleDraweeView) view.findViewById(R.id.iv_advertisement);
    }

    /**
     * Rebinding replaces the click listener, which then opens the current video's URL in
     * MainWebActivity. Height is scaled to keep the aspect ratio at full screen width; for
     * example, width "750", height "300" and a screen of 1080 give rate 0.4 and 432 px.
     * Non-numeric sizes make Float.valueOf throw, and getContext must be an Activity.
     */
    @Override public void bindData(Object obj, int pos) {
      super.bindData(obj, pos);
      if (obj != null && obj instanceof NiceVideo) {
        final NiceVideo video = (NiceVideo) obj;
        bannerImage.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            MainWebActivity.start(getContext(), video.getUrl());
          }
        });

        String width = video.getWidth();
        String height = video.getHeight();
        float w = Float.valueOf(width);
        float h = Float.valueOf(height);
        float rate = h / w;
        int screenWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        //最终设置图片大小，作为适配
        int imageHeight = (int) (screenWidth * rate);
        // The cast to RecyclerView.LayoutParams holds only when bannerImage is the item's root
        // view.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) bannerImage.getLayoutParams();
        param.height = imageHeight;
        bannerImage.setLayoutParams(param);
        this.bannerImage.setImageURI(video.getPic());
      }
    }
  }
}
