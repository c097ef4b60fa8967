/*
 * Binds a video feed row. Besides the shared nickname, title, time, counts, avatar and VIP badge,
 * bindVideoItem sizes the player frame from the video's width and height, tells the texture view
 * the video size, and loads the cover image. Sizing runs only when both dimension strings are
 * non-empty; otherwise the frame keeps its last layout params. Child click ids are registered
 * last, and the adapter's item-child click callback handles them.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.video.view.NiceTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeFeedVideoProvider  extends BaseItemProvider {



    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindVideoItem(helper,(NiceVideo)data,position);
    }

    @Override
    public int viewType() {
        // Items of type 1 are drawn by this provider.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_home_feed_video_list;
    }


    /**
     * 显示视频的容器
     */
    public void bindVideoItem(BaseViewHolder holder,NiceVideo videoItem, final int position) {
        if (videoItem == null || holder == null) return;

        // 昵称
        holder.setText(R.id.item_home_feed_nick,videoItem.getAuthorNick());
        // 标题
        if (!TextUtils.isEmpty(videoItem.text) && !videoItem.text.equals("null")) {
            // Empty text or the literal "null" hides the title view.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_title),View.VISIBLE);
            holder.setText(R.id.item_home_feed_title,videoItem.text);
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_title), View.GONE);
        }

        // 发布时间
        ((TextView) holder.getView(R.id.item_home_feed_pub_time)).setText(System.currentTimeMillis() - videoItem.getPubtime() < 60 * 1000L ?
                AppUtils.getString(R.string.common_justmoment) :
                TimeFormatter.format(videoItem.getPubtime()));

        // 赞的数量
        String tmpLiked = NiceVideo.getWstr(videoItem.getLikecnt());
        // Shows getWstr's text for the like count, or the thumbs-up label when that text is empty
        // or "0".
        holder.setText(R.id.item_home_feed_like_tv,
                !TextUtils.isEmpty(tmpLiked) && !TextUtils.equals(tmpLiked, "0") ? tmpLiked :
                        AppUtils.getString(R.string.common_thumbup));

        // 点过赞后、点赞的颜色变了。
        ImageView mVideoThumbUpImageView = (ImageView) holder.getView(R.id.item_home_feed_like_iv);
        // The icon and the count share the liked state from getThumbup.
        TextView mVideoThumbUpNumTextView = (TextView) holder.getView(R.id.item_home_feed_like_tv);
        mVideoThumbUpImageView.setSelected(videoItem.getThumbup());
        mVideoThumbUpNumTextView.setSelected(videoItem.getThumbup());

        // 评论数量
        String comments = NiceVideo.getWstr(videoItem.getCommentcnt());
        holder.setText(R.id.item_home_feed_comment_tv,!TextUtils.isEmpty(comments)
                &&!TextUtils.equals(comments, "0") ?  NiceVideo.getWstr(comments) :  AppUtils.getString(R.string.common_comment)
                );


        // 头像
        if (!TextUtils.isEmpty(videoItem.getAuthorPortrait())) {
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI(videoItem.getAuthorPortrait());
        } else {
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI((String) null);
            // Clearing the URI before setting the gray default background stops a reused view from
            // still showing the previous author's portrait.
            ViewCompat.setBackground(holder.getView(R.id.item_home_feed_head), ContextCompat.getDrawable(holder.getView(R.id.item_home_feed_head).getContext(), R.drawable.activity_myzoom_head_default_gray));
        }

        // 会员图片
        if (videoItem.commenter != null && !TextUtils
                .isEmpty(videoItem.commenter.vippic)) {
            // The badge is tied to commenter.vippic and is hidden when either is missing.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.VISIBLE);
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head_vip)).setImageURI(videoItem.commenter.vippic);
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.GONE);
        }

        // 显示播放器
        if(!TextUtils.isEmpty(videoItem.getWidth())&&!TextUtils.isEmpty(videoItem.getHeight())){
            // Both strings must be plain decimal integers; otherwise Integer.valueOf throws
            // NumberFormatException.
            int width = Integer.valueOf(videoItem.getWidth()) ;
            int height = Integer.valueOf(videoItem.getHeight()) ;
            NiceTextureView view = holder.getView(R.id.item_home_feed_texture_view) ;
            // The texture view gets the raw video size before the frame around it is resized.
            view.setVideoSize(width,height);

            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams)holder.getView(R.id.item_home_feed_cover_video_fl).getLayoutParams();
            // Videos wider than they are tall take the landscape branch; equal width and height
            // fall to the portrait branch.
            if(width>height){//横屏的模式
                float maxHeight = 230 ;
                // The choice compares picheight1, not the parsed video height, with 230dp
                // converted to pixels.
                if(videoItem.picheight1<=DensityUtils.dp2px(mContext  ,maxHeight)){
                    layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT ;
                    // Full display width, with height scaled by the aspect ratio: a 1280x720 video
                    // on a 1080px-wide display gives 720*1080/1280 = 607px after the int cast.
                    layoutParams.height =(int) (new Float(height)*DensityUtils.getDisplayWidth(mContext)/width) ;
                }else{
                    // Height is capped at 230dp and width follows the aspect ratio: at density 3,
                    // 230dp is 690px, so a 1920x1080 video gives about 1.78*690 = 1226px wide.
                    layoutParams.width = (int)((width/(new Float(height))) *DensityUtils.dp2px(mContext ,maxHeight)) ;
                    layoutParams.height= DensityUtils.dp2px(mContext ,maxHeight) ;

                }
            }else{//竖向
                // Portrait videos get a fixed 200dp width and a proportional height: at density 3,
                // a 720x1280 video gives 600px wide and 1280*600/720 = 1066px tall.
                layoutParams.width  =DensityUtils.dp2px(mContext ,200) ;
                layoutParams.height = (int)(new Float(height)*DensityUtils.dp2px(mContext ,200)/width) ;
            }
            // Writing the changed params back through setLayoutParams is what requests a new
            // layout; changing the fields alone does not.
            holder.getView(R.id.item_home_feed_cover_video_fl).setLayoutParams(layoutParams);
        }


        // 封面
        if(!TextUtils.isEmpty(videoItem.getPic())){
            // With a cover URL, ImageLoader2 loads it; without one, the cover is cleared and given
            // the default image background.
            ImageLoader2.loadUri((SimpleDraweeView)holder.getView(R.id.item_home_feed_cover) ,videoItem.getPic());
        }else{
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_cover)).setImageURI((String) null);
            ViewCompat.setBackground(holder.getView(R.id.item_home_feed_cover), ContextCompat.getDrawable(holder.getView(R.id.item_home_feed_cover).getContext(), R.drawable.common_image_default_bg));
        }

        /**
         * 点击事件的监听
         *
         */
        holder.addOnClickListener(R.id.item_home_feed_nick)
                        .addOnClickListener(R.id.item_home_feed_head)
                        .addOnClickListener(R.id.item_home_feed_title)
                        .addOnClickListener(R.id.item_home_feed_comment_rl)
                        .addOnClickListener(R.id.item_home_feed_like_rl)
                        .addOnClickListener(R.id.item_home_feed_share_ll)
                        .addOnClickListener(R.id.item_home_feed_more_ll) ;

    }




}
