/*
 * Binds one text feed row from a NiceVideo (author avatar and nickname, optional text, publish
 * time and an action bar) and reacts to taps on the row. bindData stores the item in currentVideo,
 * which updateActionBar, onViewClicked and isCurrentAuthorPage then read, so it must run before
 * any tap is handled. Depending on the id tapped, a tap opens the detail, author or login screen
 * or a share or action dialog, or toggles a like, which updates the model and views first and then
 * reports the change through a VideoItemPresenter. playVideo opens the detail page at most once
 * per second, and getVisiblePercent reports how much of the row is on screen.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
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
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.home.ui.fragment.HomeFragment;
import com.ralrizo.video.home.view.CommentBarView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.text.TextSizeConfig;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class TextFeedHolder extends BaseRecycleViewHolder implements PositionProvider {

    @BindView(R.id.item_home_feed_head)
    SimpleDraweeView itemHomeFeedHead;
    @BindView(R.id.item_home_feed_nick)
    TextView itemHomeFeedNick;
    @BindView(R.id.item_home_feed_title)
    TextView itemHomeFeedTitle;
    @BindView(R.id.commentBarView)
    CommentBarView commentBarView;
    @BindView(R.id.item_home_feed_pub_time)
    TextView itemHomeFeedPubTime;
    @BindView(R.id.item_home_feed_like_iv)
    ImageView itemHomeFeedLikeIv;
    @BindView(R.id.item_home_feed_like_tv)
    TextView itemHomeFeedLikeTv;
    @BindView(R.id.item_home_feed_like_rl)
    RelativeLayout itemHomeFeedLikeRl;
    @BindView(R.id.item_home_feed_comment_iv)
    ImageView itemHomeFeedCommentIv;
    @BindView(R.id.item_home_feed_comment_tv)
    TextView itemHomeFeedCommentTv;
    @BindView(R.id.item_home_feed_comment_rl)
    RelativeLayout itemHomeFeedCommentRl;
    @BindView(R.id.item_home_feed_share_iv)
    ImageView itemHomeFeedShareIv;
    @BindView(R.id.item_home_feed_share_ll)
    LinearLayout itemHomeFeedShareLl;
    @BindView(R.id.item_home_feed_more_iv)
    ImageView itemHomeFeedMoreIv;
    @BindView(R.id.item_home_feed_more_ll)
    LinearLayout itemHomeFeedMoreLl;
    @BindView(R.id.rootview)
    ConstraintLayout rootview;
    @BindView(R.id.item_home_feed_head_vip)
    SimpleDraweeView itemHomeFeedHeadVip;
    /**
     * Null until bindData first receives a NiceVideo; a later call with a null or non-NiceVideo
     * model leaves the previous item in place.
     */
    private NiceVideo currentVideo;
    /**
     * Reused as an output buffer on every getVisiblePercent call instead of allocating a new Rect
     * each time.
     */
    public Rect visibleRect = new Rect();
    private VideoItemPresenter likePresenter;
    /**
     * Passed to the detail page on every launch from this row, so it should be set before the row
     * can be tapped.
     */
    private String fromPage;
    private String sourceId;

    /**
     * Minimum gap between two accepted playVideo launches, measured from the last accepted one.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    public TextFeedHolder(View itemView) {
        super(itemView);
        // Fills all @BindView fields; any of them used before this line would still be null.
        ButterKnife.bind(this, itemView);
        likePresenter = new VideoItemPresenter(null);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }


    @Override
    public void bindData(Object model, int pos) {
        // Non-matching models are ignored, so the views keep showing whatever was bound last.
        if (model == null || !(model instanceof NiceVideo)) {
            return;
        }
        this.currentVideo = (NiceVideo) model;
        //用户昵称
        itemHomeFeedNick.setText(currentVideo.getAuthorNick());
        //用户描述
        if (TextUtils.isEmpty(currentVideo.text) || currentVideo.text.equals("null")) {
            ViewUtils.setVisibility(itemHomeFeedTitle, View.GONE);
        } else {
            ViewUtils.setVisibility(itemHomeFeedTitle, View.VISIBLE);
            itemHomeFeedTitle.setTextSize(TextSizeConfig.getTextSize());
            itemHomeFeedTitle.setText(currentVideo.text);
        }
        // For example, a pubtime 30,000 ms ago gives a diff under MINUTE_IN_MILLIS (60,000), so
        // the "just moment" string is shown; at 90,000 ms TimeFormatter formats the timestamp
        // instead.
        long diff = System.currentTimeMillis() - currentVideo.getPubtime();
        String pubTime = diff < DateUtils.MINUTE_IN_MILLIS ? AppUtils.getString(R.string.common_justmoment) : TimeFormatter.format(currentVideo.getPubtime());
        itemHomeFeedPubTime.setText(pubTime);
        updateActionBar();
        //用户头像
        if (!TextUtils.isEmpty(currentVideo.getAuthorPortrait())) {
            itemHomeFeedHead.setImageURI(currentVideo.getAuthorPortrait());
        } else {
            itemHomeFeedHead.setImageURI((String) null);
            ViewCompat.setBackground(itemHomeFeedHead, ContextCompat.getDrawable(itemHomeFeedHead.getContext(), R.drawable.item_default_head));
        }
        Commenter commenter = currentVideo.commenter;
        // The VIP badge is shown only when a commenter exists with a non-empty vippic; otherwise
        // it is hidden so a reused row does not show a stale badge.
        if (commenter != null && !TextUtils.isEmpty(commenter.vippic)) {
            itemHomeFeedHeadVip.setVisibility(View.VISIBLE);
            itemHomeFeedHeadVip.setImageURI(commenter.vippic);
        } else {
            itemHomeFeedHeadVip.setVisibility(View.GONE);
        }
    }


    private void updateActionBar() {
        // In author comment page mode, the comment bar replaces all four action buttons and is
        // bound to the original video.
        if (currentVideo.isUsedInAuthorCommentPage()) {
            ViewUtils.setVisibility(commentBarView, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.GONE);
            commentBarView.bind(currentVideo.getOriginal());
        } else {
            ViewUtils.setVisibility(commentBarView, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.VISIBLE);

            itemHomeFeedLikeIv.setSelected(currentVideo.getThumbup());
            itemHomeFeedLikeTv.setSelected(currentVideo.getThumbup());
            String likecnt = NiceVideo.getWstr(currentVideo.getLikecnt());
            // An empty or "0" formatted count shows the "thumbs up" label instead of a number; any
            // other formatted count is shown as is.
            itemHomeFeedLikeTv.setText(TextUtils.isEmpty(likecnt) || TextUtils.equals(likecnt, "0") ? AppUtils.getString(R.string.common_thumbup) : likecnt);

            String cmtcnt = NiceVideo.getWstr(currentVideo.getCommentcnt());
            // The comment count follows the same rule, falling back to the comment label when the
            // formatted count is empty or "0".
            itemHomeFeedCommentTv.setText(TextUtils.isEmpty(cmtcnt) || TextUtils.equals(cmtcnt, "0") ? AppUtils.getString(R.string.common_comment) : NiceVideo.getWstr(cmtcnt));
        }
    }

    /**
     * Percentage (0-100) of the root view's height that is currently visible.
     */
    @Override
    public int getVisiblePercent() {
        // Starts at 0, so a row whose rootview is not bound reports nothing visible.
        int position = 0;
        if (rootview != null) {
            ConstraintLayout titleContainer = rootview;
            titleContainer.getLocalVisibleRect(visibleRect);
            int height = titleContainer.getHeight();
            // For example, a 400 px tall row clipped to top 100 and bottom 400 has a visibleHeight
            // of 300, and since top 100 is not greater than 300 the result is 100 * 300 / 400 =
            // 75.
            int visibleHeight = visibleRect.bottom - visibleRect.top;

            // A height of 0 is also caught here, which keeps the division below from dividing by
            // zero.
            if (visibleRect.top > visibleHeight || visibleRect.bottom < 0 || height == 0) {
                position = 0;
            } else {
                position = 100 * visibleHeight / height;
            }
        }
        return position;
    }


    private boolean isCurrentAuthorPage() {
        // Only an AuthorActivity context can supply an author id; in any other context this
        // returns false.
        if (getContext() instanceof AuthorActivity) {
            String authorId = ((AuthorActivity) getContext()).getAuthorUid();
            // True only when the id returned by getAuthorUid() matches this video's creator.
            // Tapping the author on that author's own page then opens nothing.
            boolean isauthorid = !TextUtils.isEmpty(authorId) && authorId.equals(currentVideo.getCrtuid());
            if (isauthorid) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.item_home_feed_comment_rl, R.id.item_home_feed_like_rl,
            R.id.item_home_feed_more_ll, R.id.item_home_feed_share_ll, R.id.commentBarView,
            R.id.item_home_feed_head, R.id.rl_bottom_bar, R.id.item_home_feed_nick, R.id.item_home_feed_title})
    public void onViewClicked(View view) {
        // All taps are ignored while the flag on HomeFragment reports a detail page as shown.
        if (HomeFragment.isDetailPageShown) {
            return;
        }
        int vid = view.getId();
        switch (vid) {
            case R.id.item_video_root:
            case R.id.rl_bottom_bar:
            case R.id.item_home_feed_title:
                // Both this case and the comment case below open the same detail page, passing 0
                // here and 1 there as the index argument, and both do nothing in author comment
                // page mode.
                if (!currentVideo.isUsedInAuthorCommentPage()) {
                    DetailPageVideoActivity.startFromAuthor((Activity) view.getContext(), currentVideo, fromPage, 0, false, 200);
               }
                break;
            case R.id.commentBarView:
                // Shared list playback is stopped before the detail screen opens for the original
                // video.
                ListPlaybackManager.getInstance().stop();
                VideoDetailActivity.startAtListPosition(getContext(), currentVideo.getOriginal());
                break;
            case R.id.item_home_feed_head:
            case R.id.item_home_feed_nick:
                // The author page is opened only when it is not already the page of this video's
                // creator.
                if (currentVideo != null && !isCurrentAuthorPage()) {
                    AuthorActivity.startFromVideo(getContext(), currentVideo, 1001);
                }
                break;
            case R.id.item_home_feed_comment_rl:
                if (!currentVideo.isUsedInAuthorCommentPage()) {
                    DetailPageVideoActivity.startFromAuthor((Activity) view.getContext(), currentVideo, fromPage, 1, false, 200);
               }
                break;
            case R.id.item_home_feed_like_rl:
                // A user who is not stored is sent to login and the like state is not changed.
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                } else {
                    // The like is applied to the model and views first, then sent through the
                    // presenter; tapping again reverses every step, and the thumbs-up animation
                    // plays only when liking.
                    if (!currentVideo.getThumbup()) {
                        currentVideo.setThumbup(true);
                        currentVideo.addLikecnt();
                        itemHomeFeedLikeIv.setSelected(true);
                        itemHomeFeedLikeTv.setSelected(true);
                        AnimationHelper.playThumbUp(getContext(), view);
                        likePresenter.addVideoAction(currentVideo.getVid(), currentVideo.getPlfrom());
                        itemHomeFeedLikeTv.setText(currentVideo.getLikecnt());
                    } else {
                        currentVideo.setThumbup(false);
                        currentVideo.subLikecnt();
                        itemHomeFeedLikeIv.setSelected(false);
                        itemHomeFeedLikeTv.setSelected(false);
                        likePresenter.removeVideoAction(currentVideo.getVid(), currentVideo.getPlfrom());
                        itemHomeFeedLikeTv.setText(currentVideo.getLikecnt());
                    }
                }
                break;
            case R.id.item_home_feed_share_ll:
                // Both dialogs need an Activity, so the holder's context is cast and the current
                // item is passed in.
                new ShareChannelDialog().show((Activity) getContext(), currentVideo);
                break;
            case R.id.item_home_feed_more_ll:
                new VideoActionDialog().show((Activity) getContext(), currentVideo);
                break;
            default:
                break;
        }
    }

    public void playVideo(int index, NiceVideo niceVideo) {
        // Any list playback is stopped before the throttle check, so a tap that is throttled still
        // stops it.
        ListPlaybackManager.getInstance().stop();
        playVideoIfAllowed(index, niceVideo);

    }


    private void playVideoIfAllowed(int index, NiceVideo niceVideo) {
        if (!isClickThrottled()) {
            //跳转视频详情页进行播放视频
            DetailPageVideoActivity.start((Activity) getContext(), niceVideo, fromPage, index, false, AuthorActivity.sRequestCodeHome);

        }
    }

    private long lastClickTime;
    private boolean isClickThrottled() {
        // lastClickTime starts at 0, so the first call passes. For example, with an accepted
        // launch at time t, a call at t+600 is throttled and leaves lastClickTime at t, so a call
        // at t+1100 passes.
        boolean throttled = (System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS;
        if (!throttled) {
            lastClickTime = System.currentTimeMillis();
        }
        return throttled;
    }

}
