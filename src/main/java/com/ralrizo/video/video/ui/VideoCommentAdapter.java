/*
 * Feeds a RecyclerView that shows a video detail header followed by comment rows, with the header
 * refreshed through position 0. setVideo and setAuthor store the data the header reads and re-bind
 * that position. The adapter keeps the last created HeadViewHolder so that follow, comment-count
 * and thumb-up updates from outside can change the header views directly without a rebind. Header
 * clicks call the VideoDetailPresenter to follow or unfollow, start or finish activities, or post
 * message codes to the Handler given by setHandler. refreshCommentItem sends a payload-carrying
 * change that makes comment rows rebind only their replies.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.entity.Comment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoCommentAdapter extends InkeBaseRecyclerAdapter {
  protected final String videoId;
  protected final Context context;
  protected final VideoDetailPresenter callback;
  protected final String fromPage;
  /**
   * Starts true and is overwritten on each call to resolveShowDetailFlag.
   */
  protected boolean showDetailFlag = true;
  /**
   * Must be set before the header binds, since bindDescription, setThumbUpCount and the follow
   * click dereference it without a null check.
   */
  protected NiceVideo video;
  /**
   * May stay null; header clicks that post messages are then dropped.
   */
  protected Handler handler;
  private Author author;
  /**
   * Null until a view of type 0 is created, and the header setters below do nothing while it is
   * null.
   */
  private HeadViewHolder headViewHolder;
  /**
   * Null when the four-argument constructor is used; it is handed on to every comment holder.
   */
  protected TinyVideoFragmentV2 tinyVideoFragment;

  public VideoCommentAdapter(Context context,
      VideoDetailPresenter callback, String cid, String fromPage) {
    super(context);
    this.context = context;
    this.callback = callback;
    this.videoId = cid;
    this.fromPage = fromPage;
  }

  public VideoCommentAdapter(Context context,
      VideoDetailPresenter callback, String cid, String fromPage,
      TinyVideoFragmentV2 fragment) {
    super(context);
    this.context = context;
    this.callback = callback;
    this.videoId = cid;
    this.fromPage = fromPage;
    this.tinyVideoFragment = fragment;
  }

  /**
   * Inside DetailPageVideoActivity, the first item is forced to true while the activity's result
   * is pending, and otherwise takes that result. Any other context uses the app-wide config value.
   * The value is both stored and returned.
   */
  protected boolean resolveShowDetailFlag() {
    if (context instanceof DetailPageVideoActivity) {
      if (video.isFristItem()
          && ((DetailPageVideoActivity) context).isResultPending()) {
        showDetailFlag = true;
      } else {
        showDetailFlag = ((DetailPageVideoActivity) context)
            .getResult();
      }
    } else {
      showDetailFlag = AppConfigManager.getInstance().isAthUnfold();
    }
    return showDetailFlag;
  }

  public void setVideo(NiceVideo video) {
    this.video = video;
    refreshHeader();
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * Only position 0 is notified, and the header holder then rebinds from the current video and
   * author fields.
   */
  public void refreshHeader() {
    super.notifyItemChanged(0);
  }

  @Override
  public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    BaseRecycleViewHolder holder = null;
    switch (viewType) {
      // view type 0 is the header
      case 0:
        // Replacing the stored holder here means the setters always address whichever header
        // holder was created last.
        headViewHolder = new HeadViewHolder(LayoutInflater.from(context
            ).inflate(R.layout.activity_video_detail_list_head, parent,
            false));
        holder = headViewHolder;
        break;
      // Every view type other than 0 becomes a comment row.
      default:
        holder = new VideoCommentViewHolder(LayoutInflater.from(
            context).inflate(R.layout.item_video_comment, parent,
            false), callback, videoId, fromPage, tinyVideoFragment);
    }
    return holder;
  }

  public void bindViewHolder(BaseRecycleViewHolder holder, int position,
      List payload) {
    List<InKeHolderModel> data = getData();
    // Positions past the end and null models return early, so the holder keeps its old content.
    // Example: with 3 items, position 3 gives 3 > 2 and returns.
    if (data == null || data.size() == 0
        || position > data.size() - 1) {
      return;
    }

    InKeHolderModel item = data.get(position);

    if (item == null) {
      return;
    }
    // A non-empty payload on a comment row is the partial update from refreshCommentItem, and only
    // the replies are rebound. The header ignores payloads and always binds fully.
    if (holder instanceof VideoCommentViewHolder && !payload.isEmpty()) {
      ((VideoCommentViewHolder) holder).bindReplies();
    } else {
      holder.bindData(item.getData(), position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
      List payload) {
    // The cast relies on every holder having come from createItemViewHolder.
    bindViewHolder((BaseRecycleViewHolder) holder, position, payload);
  }

  public void setAuthor(Author author) {
    this.author = author;
    refreshHeader();
  }

  /**
   * Stores "1" or "0" on the author and redraws only the follow button. It does nothing until
   * setAuthor has supplied an author.
   */
  public void setFollowed(boolean hasFollow) {
    if (author != null) {
      author.setFollowed(hasFollow ? "1" : "0");
      // 更新下头部作者关注的状态
      if (headViewHolder != null) {
        headViewHolder.refreshFollowButton();
      }
    }
  }

  public void setCommentCount(String commentCount) {
    if (headViewHolder != null) {
      headViewHolder.setCommentCount(commentCount);
    }
  }

  public void setThumbUp(boolean like) {
    if (headViewHolder != null) {
      headViewHolder.setThumbUp(like);
    }
  }

  /**
   * Matches comment models by cid; every matching position is notified, and other model types are
   * skipped. bindViewHolder never reads the payload value itself, only that one is present.
   */
  public void refreshCommentItem(String comment) {
    List<InKeHolderModel> datas = data;
    for (int i = 0; i < datas.size(); i++) {
      InKeHolderModel model = datas.get(i);
      Object modelData = model.getData();
      if (modelData instanceof Comment) {
        String replyId = ((Comment) modelData).getCid();
        if (!replyId.equals(comment))
          continue;

        notifyItemChanged(i, "dadffdad");
      }
    }
  }

  public void onFollowChanged(boolean follow) {
    if (headViewHolder != null) {
      headViewHolder.onReset();
    }
  }

  public void setLiked(boolean liked) {
    if (headViewHolder != null) {
      headViewHolder.setLiked(liked);
    }
  }

  /**
   * Holder for the header row. It reads the adapter's video, author, callback and handler fields
   * directly instead of the data passed to bindData.
   */
  class HeadViewHolder extends BaseRecycleViewHolder {

    @BindView(R.id.text_video_describe)
    TextView textVideoDescribe;
    @BindView(R.id.text_video_viewing_times)
    TextView textVideoViewingTimes;
    @BindView(R.id.text_video_publish_times)
    TextView textVideoPublishTimes;
    @BindView(R.id.txt_author_head)
    SimpleDraweeView txtAuthorHead;
    @BindView(R.id.txt_author_name)
    TextView txtAuthorName;
    @BindView(R.id.btn_pay_attation)
    TextView btnPayAttation;
    @BindView(R.id.layout_author)
    RelativeLayout layoutAuthor;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    @BindView(R.id.imgbtn_thumb_up)
    ImageView imgbtnThumbUp;
    @BindView(R.id.txt_comment_num)
    TextView txtCommentNum;
    @BindView(R.id.txt_thumb_up_num)
    TextView txtThumbUpNum;

    public HeadViewHolder(View itemView) {
      super(itemView);
      // Fills the annotated fields and wires the listeners that call onViewClicked.
      ButterKnife.bind(this, itemView);
    }

    /**
     * Video and picture pages show the text only when it is non-empty and not the literal string
     * "null", and hide the view otherwise. Text pages clear it. The view count and publish time
     * are always set, and the publish time is converted to a Long before formatting.
     */
    private void bindDescription() {
      if (video.isVideoPage()) {
        if (!TextUtils.isEmpty(video.text)
            && !video.text.equals("null")) {
          ViewUtils.setVisibility(textVideoDescribe, View.VISIBLE);
          textVideoDescribe.setText(video.text);
        } else {
          ViewUtils.setVisibility(textVideoDescribe, View.GONE);
        }
      }

      if (video.isPicPage()) {
        if (!TextUtils.isEmpty(video.text)
            && !video.text.equals("null")) {
          ViewUtils.setVisibility(textVideoDescribe, View.VISIBLE);
          textVideoDescribe.setText(video.text);
        } else {
          ViewUtils.setVisibility(textVideoDescribe, View.GONE);
        }
      }

      if (video.isTxtPage()) {
        textVideoDescribe.setText("");
      }

      textVideoViewingTimes.setText(String.format(ResourceUtil.getString(R.string.view_time_2), video.getPlaycnt()));
      textVideoPublishTimes.setText(String.format(ResourceUtil.getString(R.string.publish_time), TimeFormatter.format(Long.valueOf(video.getPubtime()))));
    }

    public void onReset() {

    }

    @Override
    public void bindData(Object data, int position) {
      // The data and position arguments are ignored; everything comes from the adapter's video and
      // author.
      bindDescription();
      // 头像  标题  关注状态  vip图标
      btnPayAttation.setText(ResourceUtil.getString(R.string.has_not_followed));
      btnPayAttation.setSelected(true);
      if (author != null) {
        String portrait = author.getPortrait();
        String nick = author.getNick();

        // 自己是否显示关注
        UserManager userManager = UserManager.getInstance();
        // The button is hidden when the signed-in user created the video; nothing in bindData
        // makes it visible again.
        if (userManager.hasStoredUser()
            && userManager.getUser().getUid().equals(video.getCrtuid())) {
          btnPayAttation.setVisibility(View.GONE);
        }

        // 如果当前的状态为关注的，那么就显示已关注
        refreshFollowButton();
        // An empty portrait or nick leaves the previous image or text in place.
        if (!TextUtils.isEmpty(portrait)) {
          txtAuthorHead.setImageURI(portrait);
        }
        if (!TextUtils.isEmpty(nick)) {
          txtAuthorName.setText(nick);
        }
        if (TextUtils.isEmpty(author.vippic)) {
          imgHeadVip.setVisibility(View.GONE);
        } else {
          imgHeadVip.setVisibility(View.VISIBLE);
          imgHeadVip.setImageURI(author.vippic);
        }
      }
      // Both counts pass through NiceVideo.getWstr before they are shown.
      setCommentCount(NiceVideo.getWstr(video.getCommentcnt()));
      setThumbUpCount(NiceVideo.getWstr(video.getLikecnt()));
    }

    /**
     * The thumb-up animation plays only when the state turns on.
     */
    public void setLiked(boolean like) {
      if (like) {
        imgbtnThumbUp.setSelected(true);
        AnimationHelper.playThumbUp(getContext(), imgbtnThumbUp);
      } else {
        imgbtnThumbUp.setSelected(false);
      }
    }

    /**
     * Needs a non-null author; both callers check for one first. Selected true is the not-followed
     * style.
     */
    public void refreshFollowButton() {
      if (author.hasFollowed()) {
        btnPayAttation.setText(ResourceUtil.getString(R.string.has_followed));
        btnPayAttation.setSelected(false);
      } else {
        btnPayAttation.setText(ResourceUtil.getString(R.string.has_not_followed));
        btnPayAttation.setSelected(true);
      }
    }

    @OnClick({R.id.btn_pay_attation, R.id.txt_author_head
        , R.id.item_home_feed_comment_rl, R.id.item_home_feed_like_rl
        , R.id.item_home_feed_more_ll, R.id.item_home_feed_share_ll
        , R.id.txt_author_name})
    public void onViewClicked(View view) {
      Message m;
      switch (view.getId()) {
        // Following and unfollowing use the video's creator id, not a field of author, and an
        // empty id does nothing.
        case R.id.btn_pay_attation:
          if (author != null) {
            if (author.hasFollowed()) {
              // 已经关注了
              String id = video.getCrtuid();
              if (!TextUtils.isEmpty(id)) {
                callback.unfollowAuthor(id);
              }
            } else {
              String id = video.getCrtuid();
              if (!TextUtils.isEmpty(id)) {
                callback.followAuthor(id);
              }
            }
          }
          break;
        case R.id.txt_author_head:
          // When the activity was opened with the extra "fromAuthorPage" set, it finishes;
          // otherwise it starts AuthorActivity with request code 1002.
          if (((Activity) context).getIntent()
              .getBooleanExtra("fromAuthorPage", false)) {
            ((Activity) context).finish();
          } else {
            AuthorActivity.startFromVideo(context, video, 1002);
          }
          break;
        case R.id.txt_author_name:
          if (((Activity) context).getIntent()
              .getBooleanExtra("fromAuthorPage", false)) {
            ((Activity) context).finish();
          } else {
            AuthorActivity.startFromVideo(context, video, 1002);
          }
          break;
        case R.id.item_home_feed_comment_rl: {
          // The codes sent are 3 for comment, 4 for like and 5 for share. The Message is obtained
          // even when no handler is set.
          m = Message.obtain();
          m.what = 3;
          if (handler != null) {
            handler.sendMessage(m);
          }
        }
        break;

        case R.id.item_home_feed_like_rl: {
          m = Message.obtain();
          m.what = 4;
          if (handler != null) {
            handler.sendMessage(m);
          }
        }
        break;
        case R.id.item_home_feed_more_ll: {
          // More opens VideoActionDialog directly, without going through the handler.
          new VideoActionDialog().show((Activity) context, video);
        }
        break;
        case R.id.item_home_feed_share_ll: {
          m = Message.obtain();
          m.what = 5;
          if (handler != null) {
            handler.sendMessage(m);
          }
        }
        break;
        default:
          break;
      }
    }

    /**
     * Behaves the same as setLiked.
     */
    public void setThumbUp(boolean like) {
      if (like) {
        imgbtnThumbUp.setSelected(true);
        AnimationHelper.playThumbUp(getContext(), imgbtnThumbUp);
      } else {
        imgbtnThumbUp.setSelected(false);
      }
    }

    public void setCommentCount(String commentCount) {
      // Empty or "0" shows a fixed label instead of a number: "0" gives the label, while "12"
      // shows "12".
      if (TextUtils.isEmpty(commentCount) || commentCount.equals("0")) {
        txtCommentNum.setText("评论");
      } else {
        txtCommentNum.setText(commentCount);
      }
    }

    public void setThumbUpCount(String thumbUpCount) {
      // Also resyncs the icon's selected state from video.getThumbup(), so video must already be
      // set.
      imgbtnThumbUp.setSelected(video.getThumbup());
      txtThumbUpNum.setText(TextUtils.isEmpty(thumbUpCount) || TextUtils.equals(thumbUpCount, "0") ? AppUtils.getString(R.string.common_thumbup) : thumbUpCount);
    }
  }
}
