/*
 * Binds a picture-and-text feed row. convert casts the item to NiceVideo, and bindPictureItem
 * fills the nickname, the optional title, the publish time, the like and comment counts with their
 * liked state, the avatar, the VIP badge, a nine-grid of images and the best comment. It then
 * registers the child view ids for clicks. The provider keeps no state of its own, so every view
 * is set again on each bind, which matters because the holder's views are reused across rows.
 * Clicks are not handled here: the adapter's item-child click listener receives them by view id.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.view.BestCommentView;
import com.ralrizo.video.home.view.NineGridView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeFeedPictureProvider extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindPictureItem(helper,(NiceVideo)data,position);
    }

    @Override
    public int viewType() {
        // The adapter routes items of type 2 to this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_home_feed_picture_list;
    }

    /**
     * 显示图文类型容器
     */
    public void bindPictureItem(BaseViewHolder holder, NiceVideo videoItem ,final int position) {
        if (videoItem == null || holder == null) return;

        // 昵称
        holder.setText(R.id.item_home_feed_nick,videoItem.getAuthorNick());

        // 标题
        if (!TextUtils.isEmpty(videoItem.text) && !videoItem.text.equals("null")) {
            // A title that is empty or is the literal string "null" hides the title view instead
            // of showing that text.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_title), View.VISIBLE);
            holder.setText(R.id.item_home_feed_title,videoItem.text) ;
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_title), View.GONE);
        }

        // 发布时间
        ((TextView) holder.getView(R.id.item_home_feed_pub_time)).setText(System.currentTimeMillis() - videoItem.getPubtime() < 60 * 1000L ?
                AppUtils.getString(R.string.common_justmoment) :
                TimeFormatter.format(videoItem.getPubtime()));

        // 赞的数量
        String tmpLiked = NiceVideo.getWstr(videoItem.getLikecnt());
        // A like count that getWstr renders empty or as "0" is replaced by the generic thumbs-up
        // label, so a row never shows a bare zero.
        holder.setText(R.id.item_home_feed_like_tv,
                !TextUtils.isEmpty(tmpLiked) && !TextUtils.equals(tmpLiked, "0") ? tmpLiked :
                        AppUtils.getString(R.string.common_thumbup));

        // 点过赞后、点赞的颜色变了。
        ImageView mVideoThumbUpImageView = (ImageView) holder.getView(R.id.item_home_feed_like_iv);
        // The icon and the count both take their selected state from getThumbup. A liked row
        // therefore changes both at once, and a recycled unliked row resets both.
        TextView mVideoThumbUpNumTextView = (TextView) holder.getView(R.id.item_home_feed_like_tv);
        mVideoThumbUpImageView.setSelected(videoItem.getThumbup());
        mVideoThumbUpNumTextView.setSelected(videoItem.getThumbup());

        // 评论数量
        String comments = NiceVideo.getWstr(videoItem.getCommentcnt());
        // Same rule as the like count: an empty or "0" result falls back to the common comment
        // label.
        holder.setText(R.id.item_home_feed_comment_tv,!TextUtils.isEmpty(comments)
                &&!TextUtils.equals(comments, "0") ?  NiceVideo.getWstr(comments) :  AppUtils.getString(R.string.common_comment)
        );

        // 头像
        if (!TextUtils.isEmpty(videoItem.getAuthorPortrait())) {
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI(videoItem.getAuthorPortrait());
        } else {
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI((String) null);
            // With no portrait URL the image is cleared first, so a recycled view does not keep
            // another author's portrait, and a gray default drawable is set as the background.
            ViewCompat.setBackground(holder.getView(R.id.item_home_feed_head), ContextCompat.getDrawable(holder.getView(R.id.item_home_feed_head).getContext(), R.drawable.activity_myzoom_head_default_gray));
        }

        // 会员图片
        if (videoItem.commenter != null && !TextUtils
                .isEmpty(videoItem.commenter.vippic)) {
            // The badge comes from commenter.vippic; a null commenter or an empty vippic hides it.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.VISIBLE);
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head_vip)).setImageURI(videoItem.commenter.vippic);
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.GONE);
        }


        // 九宫格
        NineGridView nineGridView = (NineGridView) holder.getView(R.id.item_home_feed_nine_grid_view);
        // Multiplying by 1.0f makes this float division: picwidth1 400 and picheight1 300 give
        // 1.33 rather than the integer 1.
        float ratio = videoItem.picwidth1 * 1.0f / videoItem.picheight1 ;
        nineGridView.setSingleImageRatio(ratio) ;
        // A new NineGridAdapter is built on every bind from the item's imageInfos.
        nineGridView.setAdapter(new NineGridAdapter(mContext, videoItem.imageInfos));

        // 说到这里，我们到最佳留言了。
        if (ListUtils.isEmpty(videoItem.commentlist)) {
            // When ListUtils reports the comment list empty, the best-comment view is hidden.
            // Otherwise BestCommentView gets the whole list plus the item.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_best_comment_view), View.GONE);
        } else {
            // 最热(最赞的一条评论)
            BestCommentView bestCommentView = (BestCommentView) holder.getView(R.id.item_home_feed_best_comment_view);
            bestCommentView.bindComments(videoItem.commentlist, videoItem);

        }
        /**
         * 点击事件的监听
         *
         */
        holder
                    .addOnClickListener(R.id.item_home_feed_root)
                    .addOnClickListener(R.id.item_home_feed_nick)
                    .addOnClickListener(R.id.item_home_feed_head)
                    .addOnClickListener(R.id.item_home_feed_title)
                    .addOnClickListener(R.id.item_home_feed_comment_rl)
                    .addOnClickListener(R.id.item_home_feed_like_rl)
                    .addOnClickListener(R.id.item_home_feed_share_ll)
                    .addOnClickListener(R.id.item_home_feed_nine_grid_view)
                    .addOnClickListener(R.id.rl_bottom_bar)
                    .addOnClickListener(R.id.commentBarView)
                    .addOnClickListener(R.id.item_home_feed_more_ll) ;


    }



}
