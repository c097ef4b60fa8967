/*
 * Binds one picture post (a NiceVideo) into a feed row and handles taps on that row. bindData
 * stores the post in the video field and fills in the author name, the optional text, a relative
 * publish time, the avatar, the VIP badge and the nine-grid of images. It then calls
 * refreshActions to choose which action row to show. onViewClicked reads the same field to open
 * the author, detail or comment screens, to show the share and more dialogs, or to toggle a like
 * both locally and through VideoItemPresenter. getVisiblePercent reports how much of the image
 * grid is on screen, for PositionProvider callers.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.adapter.NineGridAdapter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.home.ui.fragment.HomeFragment;
import com.ralrizo.video.home.view.CommentBarView;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.text.TextSizeConfig;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureFeedHolder extends BaseRecycleViewHolder implements PositionProvider {

    @BindView(R.id.item_home_feed_head)
    SimpleDraweeView itemHomeFeedHead;
    @BindView(R.id.item_home_feed_head_vip)
    SimpleDraweeView itemHomeFeedHeadVip;
    @BindView(R.id.item_home_feed_nick)
    TextView itemHomeFeedNick;
    @BindView(R.id.item_home_feed_pub_time)
    TextView itemHomeFeedPubTime;
    @BindView(R.id.item_home_feed_title)
    TextView itemHomeFeedTitle;
    @BindView(R.id.item_home_feed_nine_grid_view)
    NineGridView itemHomeFeedNineGridView;
    @BindView(R.id.item_home_feed_comment_iv)
    ImageView itemHomeFeedCommentIv;
    @BindView(R.id.item_home_feed_comment_tv)
    TextView itemHomeFeedCommentTv;
    @BindView(R.id.item_home_feed_comment_rl)
    RelativeLayout itemHomeFeedCommentRl;
    @BindView(R.id.item_home_feed_like_iv)
    ImageView itemHomeFeedLikeIv;
    @BindView(R.id.item_home_feed_like_tv)
    TextView itemHomeFeedLikeTv;
    @BindView(R.id.item_home_feed_like_rl)
    RelativeLayout itemHomeFeedLikeRl;
    @BindView(R.id.item_home_feed_share_iv)
    ImageView itemHomeFeedShareIv;
    @BindView(R.id.item_home_feed_share_ll)
    LinearLayout itemHomeFeedShareLl;
    @BindView(R.id.item_home_feed_more_iv)
    ImageView itemHomeFeedMoreIv;
    @BindView(R.id.item_home_feed_more_ll)
    LinearLayout itemHomeFeedMoreLl;
    @BindView(R.id.commentBarView)
    CommentBarView commentBarView;

    /**
     * Created with a null argument and used only to send like and unlike actions.
     */
    private VideoItemPresenter thumbupPresenter;
    private String pageTag;
    /**
     * Passed to DetailPageVideoActivity when a tap opens the detail page.
     */
    private String pageSource;
    /**
     * Post from the last successful bindData. Every click handler reads it, and it is null until
     * the first bind.
     */
    private NiceVideo video;

    public PictureFeedHolder(View itemView) {
        super(itemView);
        // Fills the annotated view fields from itemView at construction, so they are set before
        // any bindData call.
        ButterKnife.bind(this, itemView);
        thumbupPresenter = new VideoItemPresenter(null);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public void bindData(Object feedItem, int position) {
        // Null or any object that is not a NiceVideo is ignored, which leaves the previous post
        // and its views in place.
        if (feedItem == null || !(feedItem instanceof NiceVideo)) {
            return;
        }
        video = (NiceVideo) feedItem;


        itemHomeFeedNick.setText(video.getAuthorNick());

        // 文本
        if (!TextUtils.isEmpty(video.text) && !video.text.equals("null")) {
            // The title is hidden when the text is empty or the literal string "null". Otherwise
            // it is shown at the size from TextSizeConfig.
            ViewUtils.setVisibility(itemHomeFeedTitle, View.VISIBLE);
            itemHomeFeedTitle.setTextSize(TextSizeConfig.getTextSize());
            itemHomeFeedTitle.setText(video.text);

        } else {
            ViewUtils.setVisibility(itemHomeFeedTitle, View.GONE);
        }

        // 发布时间
        String recentlyDt;
        // Age of the post in milliseconds. Any age under one minute, including a negative one from
        // a future publish time, shows the "just now" string; for example, 30000 is less than
        // 60000. Older posts show TimeFormatter's date.
        long time = System.currentTimeMillis() - video.getPubtime();
        if (time < DateUtils.MINUTE_IN_MILLIS) {
            recentlyDt = AppUtils.getString(R.string.common_justmoment);
        } else {
            recentlyDt = TimeFormatter.formatDate(video.getPubtime());

        }
        itemHomeFeedPubTime.setText(recentlyDt);

        // setup action
        refreshActions();

        // 处理头像背景
        if (!TextUtils.isEmpty(video.getAuthorPortrait())) {
            // With no portrait URL the image is cleared and the default head drawable is set as
            // the background, so a recycled row does not keep the previous author's avatar.
            itemHomeFeedHead.setImageURI(video.getAuthorPortrait());
        } else {
            itemHomeFeedHead.setImageURI((String) null);
            ViewCompat.setBackground(itemHomeFeedHead, ContextCompat.getDrawable(itemHomeFeedHead.getContext(), R.drawable.item_default_head));
        }
        Commenter commenter = video.commenter;
        // 该人头像是否是会员属性
        if (commenter != null && !TextUtils.isEmpty(commenter.vippic)) {
            // The badge comes from the post's commenter, not from the author. It is shown only
            // when that commenter exists and has a non-empty vippic.
            itemHomeFeedHeadVip.setVisibility(View.VISIBLE);
            itemHomeFeedHeadVip.setImageURI(commenter.vippic);

        } else {
            itemHomeFeedHeadVip.setVisibility(View.GONE);
        }

        // 设置九宫格中图片的比例
        itemHomeFeedNineGridView.setSingleImageRatio((video.picwidth1 * 1.0f) / video.picheight1);
        // 添加视图
        NineGridAdapter adapter = new NineGridAdapter(itemHomeFeedNineGridView.getContext(), video.imageInfos);
        // The grid gets a new adapter over imageInfos on every bind. The single-image ratio set
        // just above is picwidth1 divided by picheight1 as a float; for example, 800 by 600 gives
        // about 1.33.
        itemHomeFeedNineGridView.setAdapter(adapter);

    }

    /**
     * Switches between two layouts that exclude each other. On the author comment page only
     * CommentBarView is shown, bound to the original post. Elsewhere the comment, like, share and
     * more controls are shown and filled in. Every view's visibility is set in both branches, so a
     * recycled row never keeps the other mode's layout.
     */
    private void refreshActions() {
        if (video.isUsedInAuthorCommentPage()) {
            ViewUtils.setVisibility(commentBarView, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.GONE);
            commentBarView.bind(video.getOriginal());
        } else {
            ViewUtils.setVisibility(commentBarView, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.VISIBLE);

            // 点赞
            itemHomeFeedLikeIv.setSelected(video.getThumbup());
            itemHomeFeedLikeTv.setSelected(video.getThumbup());
            // A like count that formats to empty or to "0" is replaced by the generic thumbs-up
            // label.
            String likeStr = NiceVideo.getWstr(video.getLikecnt());
            itemHomeFeedLikeTv.setText(!TextUtils.isEmpty(likeStr) && !TextUtils.equals(likeStr, "0") ? likeStr
                    : AppUtils.getString(R.string.common_thumbup));

            // 评论
            String commentStr = NiceVideo.getWstr(video.getCommentcnt());
            // A formatted comment count of "0" is replaced by the generic comment label.
            if (!TextUtils.isEmpty(likeStr) && !TextUtils.equals(commentStr, "0")) {
                commentStr = NiceVideo.getWstr(commentStr);
            } else {
                commentStr = AppUtils.getString(R.string.common_comment);
            }
            itemHomeFeedCommentTv.setText(commentStr);
        }
    }

    /**
     * Shared across calls, so getVisiblePercent fills the same Rect each time instead of
     * allocating a new one.
     */
    public Rect visibleRect = new Rect();

    /**
     * Integer percentage of the nine-grid's height that is currently visible, taken from
     * getLocalVisibleRect. It returns 0 when the grid is unbound, has zero height, or the rect's
     * bottom is negative or its top is greater than its own visible height. Example: height 400
     * with a rect from top 100 to bottom 400 gives 300 * 100 / 400 = 75.
     */
    @Override
    public int getVisiblePercent() {
        if (itemHomeFeedNineGridView == null) {
            return 0;
        }
        int percent = 0;
        View view = itemHomeFeedNineGridView;
        view.getLocalVisibleRect(visibleRect);
        int height = view.getHeight();
        int visibleHeight = visibleRect.bottom - visibleRect.top;
        if (visibleRect.top > visibleHeight || visibleRect.bottom < 0) {
            return 0;
        }
        if (height == 0) {
            return 0;
        }

        // 可视部分占view总高度的百分比
        percent = visibleHeight * 100 / height;
        return percent;
    }


    /**
     * True only on an AuthorActivity whose author id, as returned by getAuthorUid(), equals this
     * post's creator id.
     */
    private boolean isSelfAuthor() {
        // The context check comes first, so every other host screen returns false without reading
        // video.
        if (getContext() instanceof AuthorActivity) {
            String authorId = ((AuthorActivity) getContext()).getAuthorUid();
            if (!TextUtils.isEmpty(authorId) && authorId.equals(video.getCrtuid())) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.commentBarView, R.id.item_home_feed_comment_rl, R.id.item_home_feed_head, R.id.item_home_feed_nick, R.id.item_home_feed_like_rl, R.id.item_home_feed_more_ll, R.id.item_home_feed_root, R.id.item_home_feed_title, R.id.item_home_feed_share_ll, R.id.rl_bottom_bar})
    public void onViewClicked(View view) {
        // While the static flag HomeFragment.isDetailPageShown is set, every tap on this row is
        // ignored.
        if (HomeFragment.isDetailPageShown) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_home_feed_head:
            case R.id.item_home_feed_nick:
                // Avatar and name taps do nothing when no post is bound, or when the screen is
                // already this post's author page, so no second page for that author is opened
                // from here.
                if (video == null || isSelfAuthor()) {
                    return;
                }
                AuthorActivity.startFromVideo(getContext(), video, 1001);
                break;
            case R.id.item_home_feed_root:
            case R.id.item_home_feed_title:
            case R.id.rl_bottom_bar:
                // Root, title and bottom-bar taps open the detail page with 0, and the comment
                // button opens it with 1. Both are skipped on the author comment page, where the
                // comment bar handles the tap instead.
                if (!video.isUsedInAuthorCommentPage()) {
                    DetailPageVideoActivity.startFromList((Activity) view.getContext(), video, pageSource, 0, false, 200);
                }
                break;
            case R.id.item_home_feed_comment_rl:
                if (!video.isUsedInAuthorCommentPage()) {
                    DetailPageVideoActivity.startFromList((Activity) view.getContext(), video, pageSource, 1, false, 200);
                }
                break;
            case R.id.commentBarView: {
                // List playback is stopped before the detail screen for the original post opens.
                ListPlaybackManager.getInstance().stop();
                VideoDetailActivity.startAtListPosition(getContext(), video.getOriginal());
                break;
            }
            case R.id.item_home_feed_share_ll:
                // The share and more dialogs cast the holder's context to Activity, so the row
                // must be hosted in an Activity.
                new ShareChannelDialog().show((Activity) getContext(), video);
                break;
            case R.id.item_home_feed_like_rl: {
                // Liking requires a stored user. Without one, the login screen is started and the
                // like state and count stay unchanged.
                if (UserManager.getInstance().hasStoredUser()) {
                    // The thumbup flag, the count and the selected state are all updated before
                    // the presenter is called, so the row changes as soon as it is tapped.
                    if (video.getThumbup()) {
                        // 取消点赞
                        video.setThumbup(false);
                        video.subLikecnt();
                        itemHomeFeedLikeIv.setSelected(false);
                        itemHomeFeedLikeTv.setSelected(false);

                        // 执行取消逻辑
                        thumbupPresenter.removeVideoAction(video.getVid(), video.getPlfrom());
                        itemHomeFeedLikeTv.setText(video.getLikecnt());
                    } else {
                        // 执行点赞逻辑
                        video.setThumbup(true);
                        video.addLikecnt();
                        itemHomeFeedLikeIv.setSelected(true);
                        itemHomeFeedLikeTv.setSelected(true);

                        // 动画播放
                        AnimationHelper.playThumbUp(getContext(), view);
                        // 执行点赞逻辑
                        thumbupPresenter.addVideoAction(video.getVid(), video.getPlfrom());
                        itemHomeFeedLikeTv.setText(video.getLikecnt());
                    }
                } else {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                }
            }
            break;
            case R.id.item_home_feed_more_ll:
                new VideoActionDialog().show((Activity) getContext(), video);
                break;
        }

    }


}
