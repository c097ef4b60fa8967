/*
 * Extends the video comment adapter with more row types for the detail page: related-video rows, a
 * load-more row, no-result and request-failure placeholders, a divider, an ad layout row and the
 * video surface. createItemViewHolder picks a layout and holder for each of these types and passes
 * every other type up to VideoCommentAdapter. Related-video rows forward taps to the hosting
 * activity. Load-more taps ask the presenter callback for more related videos. The surface holder
 * is kept in a field so its playback views can still be reached after it is created.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.upload.ui.MyUpLoadListActivity;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.view.NiceTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentAndRelatedVideoAdapter extends VideoCommentAdapter {

    public CommentAndRelatedVideoAdapter(Context context, VideoDetailPresenter callback, String videoId, String from) {

        super(context, callback, videoId, from);
    }

    /**
     * Maps view types to layouts: 1 related video, 2 load more, 4 and 5 the two abnormal-page
     * layouts sharing one holder class, 6 divider, 7 the related-video ad layout, 8 the video
     * surface. Any other type, 3 included, goes to VideoCommentAdapter.
     */
    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        switch (viewType) {
            case 1:
                View upload = inflater.inflate(R.layout.item_relatived_video, parent, false);
                holder = new UpLoadHolder(upload);
                break;
            case 2:
                View before = inflater.inflate(R.layout.item_relatived_video_load_more, parent, false);
                holder = new LoadMoreHolder(before);
                break;

            case 4:
                View no_net = inflater.inflate(R.layout.item_comment_abnormal_no_result, parent, false);
                holder = new AbnormalPageHolder(no_net);
                break;
            case 5:
                View no_result = inflater.inflate(R.layout.item_comment_abnormal_request_fail, parent, false);
                holder = new AbnormalPageHolder(no_result);
                break;
            case 6:
                View divider = inflater.inflate(R.layout.item_comment_divider, parent, false);
                holder = new DividerHolder(divider);
                break;
            case 7:
                View ad = inflater.inflate(R.layout.item_relatived_video_ad, parent, false);
                holder = new VideoDetailRelatedVideoAd(ad);
                break;
            case 8:
                View surfaceView = inflater.inflate(R.layout.fragment_video_detail_surfaceview, parent, false);
                // Each new type-8 holder replaces the one kept in surfaceHolder, so the field
                // points at the newest surface row.
                surfaceHolder = new SurfaceHolder(surfaceView);
                holder = surfaceHolder;
                break;
            default:
                holder = super.createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }





    /**
     * Row for one related video; it keeps the bound NiceVideo so a tap can hand that video to the
     * hosting activity.
     */
    class UpLoadHolder extends BaseRecycleViewHolder implements View.OnClickListener {


        @BindView(R.id.video_image)
        SimpleDraweeView videoImage;
        @BindView(R.id.video_time)
        TextView videoTime;
        @BindView(R.id.video_title)
        TextView videoTitle;
        @BindView(R.id.video_publish_time)
        TextView videoPublishTime;
        @BindView(R.id.video_cover_illegal_detail_tv)
        TextView videoCoverIllegalDetailTv;
        @BindView(R.id.video_review_image)
        ImageView videoReviewImage;

        protected NiceVideo video;

        public UpLoadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Review badge and reason text start hidden; only bindData on the upload-list screen
            // shows them.
            videoReviewImage.setVisibility(View.GONE);
            videoCoverIllegalDetailTv.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Object data, int position) {
            if (data == null || !(data instanceof NiceVideo)) return;
            video = (NiceVideo) data;

            // Badges only change when the row's context is MyUpLoadListActivity. Status 2 shows
            // review_icon alone, status 5 shows review_icon_no_pass plus the rfreason text, and
            // any other status hides both.
            if (this.getContext() instanceof MyUpLoadListActivity) {
                if (video.getStatus() == 2) {
                    videoReviewImage.setImageResource(R.drawable.review_icon);
                    videoReviewImage.setVisibility(View.VISIBLE);
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                } else if (video.getStatus() == 5) {
                    videoReviewImage.setImageResource(R.drawable.review_icon_no_pass);
                    videoReviewImage.setVisibility(View.VISIBLE);
                    videoCoverIllegalDetailTv.setText(video.rfreason);
                    videoCoverIllegalDetailTv.setVisibility(View.VISIBLE);
                } else {
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                    videoReviewImage.setVisibility(View.GONE);
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                }
            }


            String pic = video.getPic();
            // A null or empty cover URL falls back to the default background drawable.
            if (!TextUtils.isEmpty(pic)) {
                videoImage.setImageURI(pic);
            } else {
                videoImage.setImageResource(R.drawable.common_image_default_bg);
            }

            // Length arrives as a string, and Float.parseFloat throws on a null or non-numeric
            // value, so such a video fails to bind. For example "75" becomes 75.0 before
            // TimeFormatter formats it.
            String videoDuring = TimeFormatter.formatDuration(Float.parseFloat(video.getLength()));
            videoTime.setText(videoDuring);
            String playCount = video.getPlaycnt();
            // The play count string goes unchanged into the view_time_3 format resource.
            String timeTxt = String.format(AppUtils.getString(R.string.view_time_3), playCount);
            videoPublishTime.setText(timeTxt);
            videoTitle.setText(video.getTitle());

            // Set on each bind; the holder itself is the listener and reads whichever video was
            // bound last.
            itemView.setOnClickListener(this);
        }

        /**
         * The three activity checks are independent, so a context matching more than one type gets
         * every matching call, in the order playVideo, refreshVideo, updateVideo. Nothing happens
         * before the first bind, while video is still null.
         */
        @Override
        public void onClick(View view) {
            if (getContext() == null) return;
            if (video != null) {
                if (CommentAndRelatedVideoAdapter.this.context instanceof AbstractVideoActivity) {
                    ((AbstractVideoActivity) CommentAndRelatedVideoAdapter.this.context).playVideo(video);
                }
                if (CommentAndRelatedVideoAdapter.this.context instanceof DetailPageVideoActivity) {
                    ((DetailPageVideoActivity) CommentAndRelatedVideoAdapter.this.context).refreshVideo(video);
                }
                if (CommentAndRelatedVideoAdapter.this.context instanceof VideoDetailActivity) {
                    ((VideoDetailActivity) CommentAndRelatedVideoAdapter.this.context).updateVideo(video);
                }
            }
        }

    }


    class LoadMoreHolder extends BaseRecycleViewHolder {
        @BindView(R.id.button)
        ImageView button;

        public LoadMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The button and the whole row send the same request, using the adapter's videoId and
         * whether its current video came from the author page. New listeners are created on every
         * bind.
         */
        @Override
        public void bindData(Object data, int position) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.loadRelatedVideos(videoId, video.isFromAuthorPage());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.loadRelatedVideos(videoId, video.isFromAuthorPage());
                }
            });
        }
    }




    /**
     * Placeholder row for the no-result and request-failure layouts; the layout is static, so
     * bindData has nothing to set.
     */
    class AbnormalPageHolder extends BaseRecycleViewHolder {
        public AbnormalPageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(Object data, int position) {
        }
    }

    class DividerHolder extends BaseRecycleViewHolder {
        public DividerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(Object data, int position) {

        }
    }

    /**
     * Holder of the most recently created surface row, or null until type 8 is first requested.
     */
    SurfaceHolder surfaceHolder;

    /**
     * Row hosting the video surface. Its views are public fields and bindData is empty, so
     * anything shown here is driven through those fields rather than through adapter data.
     */
    public class SurfaceHolder extends BaseRecycleViewHolder {
        @BindView(R.id.lay_suf_container)
        public FrameLayout laySufContainer;
        @BindView(R.id.texture_bg)
        public View textureBg;
        @BindView(R.id.textureView)
        public NiceTextureView textureView;
        @BindView(R.id.lay_video_component)
        public FrameLayout layVideoComponent;

        public SurfaceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(Object data, int position) {

        }
    }


}
