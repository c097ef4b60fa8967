/*
 * Binds a text-only feed row. bindTextItem sets the nickname, the optional title, the publish
 * time, the like and comment counts with their liked state, the avatar, the VIP badge and the best
 * comment, then registers child view ids for click callbacks. The publish time shows the
 * common_justmoment string when less than 60,000 ms (one minute) has passed since getPubtime,
 * which also holds for a publish time in the future; otherwise TimeFormatter formats it. Every
 * field is written on each bind, so a reused holder is fully overwritten.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 *  这里是
 *  纯文字类型的feed流的    item的定义市；
 */
public class HomeFeedTextProvider extends BaseItemProvider {



    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast means only NiceVideo items may reach this provider; anything else throws
        // ClassCastException.
        bindTextItem(helper,(NiceVideo)data,position);
    }

    @Override
    public int viewType() {
        // Type 0 is the key the multi-type adapter uses to pick this provider.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_home_feed_text_list;
    }


    /**
     * 显示纯文字类型容器
     */
    public void bindTextItem(BaseViewHolder holder,NiceVideo videoItem, final int position) {
        if (videoItem == null || holder == null) return;

        // 昵称
        ((TextView) holder.getView(R.id.item_home_feed_nick)).setText(videoItem.getAuthorNick());
        // 标题
        if (!TextUtils.isEmpty(videoItem.text) && !videoItem.text.equals("null")) {
            // Text that is empty or spells "null" hides the title, so a literal "null" never
            // reaches the screen.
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
        // getWstr turns the raw count into display text; when that text is empty or "0", the
        // thumbs-up label shows instead.
        holder.setText(R.id.item_home_feed_like_tv,
                !TextUtils.isEmpty(tmpLiked) && !TextUtils.equals(tmpLiked, "0") ? tmpLiked :
                        AppUtils.getString(R.string.common_thumbup));

        // 点过赞后、点赞的颜色变了。
        ImageView mVideoThumbUpImageView = (ImageView) holder.getView(R.id.item_home_feed_like_iv);
        TextView mVideoThumbUpNumTextView = (TextView) holder.getView(R.id.item_home_feed_like_tv);
        // The selected state on both the icon and the count mirrors getThumbup. It is set to true
        // or false on every bind, so a reused holder does not keep an old liked look.
        mVideoThumbUpImageView.setSelected(videoItem.getThumbup());
        mVideoThumbUpNumTextView.setSelected(videoItem.getThumbup());

        // 评论数量
        String comments = NiceVideo.getWstr(videoItem.getCommentcnt());
        // The comment count follows the like rule: an empty or "0" result shows the comment label.
        holder.setText(R.id.item_home_feed_comment_tv,!TextUtils.isEmpty(comments)
                &&!TextUtils.equals(comments, "0") ?  NiceVideo.getWstr(comments) :  AppUtils.getString(R.string.common_comment)
        );

        // 头像
        if (!TextUtils.isEmpty(videoItem.getAuthorPortrait())) {
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI(videoItem.getAuthorPortrait());
        } else {
            // With no portrait URL, the old image is cleared and item_default_head is set as the background.
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head)).setImageURI((String) null);
            ViewCompat.setBackground(holder.getView(R.id.item_home_feed_head), ContextCompat.getDrawable(holder.getView(R.id.item_home_feed_head).getContext(), R.drawable.item_default_head));
        }

        // 会员图片
        if (videoItem.commenter != null && !TextUtils
                .isEmpty(videoItem.commenter.vippic)) {
            // The VIP badge is shown only when a commenter exists with a non-empty vippic URL.
            // Otherwise it is hidden, so it does not linger from a previous row.
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.VISIBLE);
            ((SimpleDraweeView) holder.getView(R.id.item_home_feed_head_vip)).setImageURI(videoItem.commenter.vippic);
        } else {
            ViewUtils.setVisibility(holder.getView(R.id.item_home_feed_head_vip), View.GONE);
        }


        // 说到这里，我们到最佳留言了。
        if (ListUtils.isEmpty(videoItem.commentlist)) {
            // With no comments the best-comment view is hidden; with comments, BestCommentView
            // receives the full list and the item.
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
                .addOnClickListener(R.id.item_home_feed_nick)
                .addOnClickListener(R.id.item_home_feed_head)
                .addOnClickListener(R.id.item_home_feed_title)
                .addOnClickListener(R.id.item_home_feed_comment_rl)
                .addOnClickListener(R.id.item_home_feed_like_rl)
                .addOnClickListener(R.id.item_home_feed_share_ll)
                .addOnClickListener(R.id.rl_bottom_bar)
                .addOnClickListener(R.id.commentBarView)
                .addOnClickListener(R.id.item_home_feed_more_ll)
                .addOnClickListener(R.id.item_home_feed_more_ll) ;

    }




}
