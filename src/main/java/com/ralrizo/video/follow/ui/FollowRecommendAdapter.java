/*
 * Turns FollowAuthor items into rows with an avatar, name, intro, up to two video covers with
 * durations, a follow button and an optional VIP badge. createItemViewHolder inflates the row, and
 * FollowRecommendHolder binds its views through ButterKnife. bindData fills the views from a
 * FollowAuthor and keeps that author for the click handler. Clicks open the author page or one of
 * the two videos, or ask the shared FollowPresenter to follow or unfollow, depending on the
 * author's followed flag.
 */
package com.ralrizo.video.follow.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.follow.model.FollowAuthor;
import com.ralrizo.video.follow.presenter.FollowPresenter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 关注界面为空时候的推荐列表适配器
 */

public class FollowRecommendAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Shared by every holder; it is also passed as the last argument of follow and unfollow.
     */
    FollowPresenter presenter;

    public FollowRecommendAdapter(Context context, FollowPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same row layout.
        View view = inflater.inflate(R.layout.item_unattention_suggest, parent, false);
        return new FollowRecommendHolder(view);
    }

    class FollowRecommendHolder extends BaseRecycleViewHolder {
        /**
         * Minimum gap, in milliseconds, between accepted video-cover clicks.
         */
        private static final int CLICK_INTERVAL_MS = 1000;
        /**
         * Time of the last accepted click; the initial 0 lets the first click through.
         */
        private long lastClickTime2 = 0;
        @BindView(R.id.author_head)
        SimpleDraweeView authorHead;
        @BindView(R.id.img_head_vip)
        SimpleDraweeView imgHeadVip;
        @BindView(R.id.author_name)
        TextView authorName;
        @BindView(R.id.author_description)
        TextView authorDescription;
        @BindView(R.id.btn_attention)
        Button btnAttention;
        @BindView(R.id.ll_videos)
        LinearLayout llVideos;
        @BindView(R.id.iv_video_cover_left)
        SimpleDraweeView ivVideoCoverLeft;
        @BindView(R.id.tv_duration_left)
        TextView tvDurationLeft;
        @BindView(R.id.iv_video_cover_right)
        SimpleDraweeView ivVideoCoverRight;
        @BindView(R.id.tv_duration_right)
        TextView tvDurationRight;
        /**
         * Set by bindData and read by onViewClicked, so a click acts on the author most recently
         * bound to this recycled holder.
         */
        FollowAuthor author;

        public FollowRecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object data, int position) {
            // Null data leaves every view as the previous bind left it.
            if (data != null) {
                if (data instanceof FollowAuthor) {
                    this.author = (FollowAuthor) data;
                    authorHead.setImageURI(author.getPortrait());
                    authorName.setText(author.getNick());
                    // A null or empty intro falls back to the no-description string.
                    if (!TextUtils.isEmpty(author.getIntro())) {
                        authorDescription.setText(author.getIntro());
                    } else {
                        authorDescription.setText(AppUtils.getString(R.string.common_no_description));
                    }
                    List<NiceVideo> videos = author.getVideos();
                    // The first video decides whether the video strip is shown at all; with no
                    // videos, llVideos is hidden.
                    if (!ListUtils.isEmpty(videos) && videos.size() > 0) {
                        NiceVideo niceVideo = videos.get(0);
                        llVideos.setVisibility(View.VISIBLE);
                        ivVideoCoverLeft.setImageURI(niceVideo.getPic());
                        tvDurationLeft.setText(TimeFormatter.formatDuration(
                                Float.parseFloat(niceVideo.getLength())));
                    } else {
                        llVideos.setVisibility(View.GONE);
                    }
                    // The right cover needs a second video. For example, one video shows the left
                    // cover and hides the right cover and its duration, while two videos show
                    // both.
                    if (!ListUtils.isEmpty(videos) && videos.size() > 1) {
                        NiceVideo niceVideo = videos.get(1);
                        ivVideoCoverRight.setVisibility(View.VISIBLE);
                        tvDurationRight.setVisibility(View.VISIBLE);
                        ivVideoCoverRight.setImageURI(niceVideo.getPic());
                        tvDurationRight.setText(TimeFormatter.formatDuration(
                                Float.parseFloat(niceVideo.getLength())));
                    } else {
                        ivVideoCoverRight.setVisibility(View.GONE);
                        tvDurationRight.setVisibility(View.GONE);
                    }

                    // The selected state is the reverse of the followed flag: a followed author
                    // gets an unselected button, and an unfollowed author gets a selected one.
                    if (author.isHasFollowed()) {
                        btnAttention.setText(ResourceUtil.getString(R.string.has_followed));
                        btnAttention.setSelected(false);
                    } else {
                        btnAttention.setText(ResourceUtil.getString(R.string.has_not_followed));
                        btnAttention.setSelected(true);
                    }
                }
                // The badge visibility is set on every bind, so a recycled row does not keep
                // another author's badge.
                if (TextUtils.isEmpty(author.getVippic())) {
                    ViewUtils.setViewVisibility(imgHeadVip, View.GONE);
                } else {
                    ViewUtils.setViewVisibility(imgHeadVip, View.VISIBLE);
                    imgHeadVip.setImageURI(author.getVippic());
                }
            }
        }

        /**
         * Returns true when less than CLICK_INTERVAL_MS has passed since the last accepted click;
         * only accepted clicks update the timestamp. For example, after a click accepted at T, a
         * click at T+600 is rejected and a click at T+1200 is accepted and becomes the new T.
         */
        private boolean isRapidClick() {
            boolean isRapid = false;
            if (System.currentTimeMillis() - lastClickTime2 < CLICK_INTERVAL_MS) {
                isRapid = true;
            } else {
                lastClickTime2 = System.currentTimeMillis();
            }
            return isRapid;
        }

        /**
         * Looks up the status_bar_height id on the platform's internal dimen class by reflection
         * and converts it to pixels for this context. Any exception is printed and -1 is returned.
         */
        public int getStatusBarHeight() {
            int result = -1;
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                result = getContext().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private void openCoolVideo(View v, NiceVideo item) {
            if (!isRapidClick()) {
                int statusBarHeight = getStatusBarHeight();
                int[] wh = new int[2];
                v.getLocationOnScreen(wh);
                // Gives the top edge measured from below the status bar. For example, a cover at
                // screen y 400 with a 60 px status bar gives 340.
                int finalTop = wh[1] - statusBarHeight;
                int finalHeight = v.getMeasuredHeight();
                int finalLeft = wh[0];
                int finalWidth = v.getMeasuredWidth();
                // The bottom edge in the same coordinates: a top of 340 plus a height of 200 gives
                // 540.
                int imgUrlMiddle = finalTop + finalHeight;
                boolean isFromAuthor = getContext() instanceof AuthorActivity;
                // The cast requires the holder's context to be an Activity. isFromAuthor is passed
                // along, true when that context is an AuthorActivity.
                com.ralrizo.video.video.ui.CoolVideoActivity.start(
                        (Activity) getContext(), finalTop, finalHeight, finalLeft, finalWidth,
                        imgUrlMiddle, 0, item, isFromAuthor);
            }
        }

        @OnClick({ R.id.author_head, R.id.btn_attention, R.id.iv_video_cover_left, R.id.iv_video_cover_right })
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.author_head:
                    // Opens the author page for the uid of the author bound last.
                    AuthorActivity.start(getContext(), author.getUid());
                    break;
                case R.id.btn_attention:
                    //  关注
                    if (author != null) {
                        String followId = author.getUid();
                        // The current followed flag picks between unfollow and follow, and an
                        // empty uid sends neither request.
                        if (author.isHasFollowed()) {
                            if (!TextUtils.isEmpty(followId)) {
                                presenter.unfollow(followId, author, (Button) view, presenter);
                            }
                        } else {
                            if (!TextUtils.isEmpty(followId)) {
                                presenter.follow(followId, author, (Button) view, presenter);
                            }
                        }
                    }
                    break;
                case R.id.iv_video_cover_left:
                    //左边点击
                    openCoolVideo(view, author.getVideos().get(0));
                    break;
                case R.id.iv_video_cover_right:
                    //右边点击
                    openCoolVideo(view, author.getVideos().get(1));
                    break;
                default:
                    break;
            }
        }
    }
}
