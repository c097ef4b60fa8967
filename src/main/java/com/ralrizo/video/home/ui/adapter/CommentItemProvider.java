/*
 * Renders one comment as a row of a multi-type list: the hosting adapter sends items of view type
 * 5 to this provider, which inflates the best-comment layout and binds the item through convert
 * and then bindComment. bindComment fills in the nickname, the optional text, the like label, the
 * avatar, the VIP badge and the picture container. The title, badge and container are set visible
 * or gone in both branches, so a recycled row gets their visibility reset.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.entity.CommentEntity;
import com.ralrizo.video.video.view.CommentPicContainer;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentItemProvider extends BaseItemProvider<CommentEntity, BaseViewHolder> {
    
    @Override
    public void convert(BaseViewHolder helper, CommentEntity comment, int position) {
        bindComment(helper, comment, position);
    }
    
    @Override
    public int viewType() {
        // This number must differ from that of every other provider registered in the same
        // adapter, and it must equal what that adapter's getViewType returns for comment items.
        return 5;
    }
    
    @Override
    public int layout() {
        return R.layout.item_home_feed_best_comment;
    }
    
    public void bindComment(BaseViewHolder helper, final CommentEntity comment, int position) {
        // A null comment or holder returns early and leaves the row as it was, so a recycled view
        // keeps its previous contents.
        if (comment == null) {
            return;
        }
        if (helper == null) {
            return;
        }
        helper.setText(R.id.item_home_best_comment_feed_nick, comment.nick);
        // Null or empty content hides the title. The else branch shows it again because a recycled
        // row may have hidden it.
        if (TextUtils.isEmpty(comment.content)) {
            ViewUtils.setVisibility(helper.getView(R.id.item_home_best_comment_feed_title), View.GONE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.item_home_best_comment_feed_title), View.VISIBLE);
            helper.setText(R.id.item_home_best_comment_feed_title, comment.content);
        }
        
        // If formatting likecnt gives an empty string or exactly "0", the localized thumb-up label
        // is used instead. For example, a comment with zero likes shows the word rather than "0".
        String praise = NiceVideo.getWstr(comment.likecnt);
        if (TextUtils.isEmpty(praise) || TextUtils.equals(praise, "0")) {
            praise = AppUtils.getString(R.string.common_thumbup);
        }
        helper.setText(R.id.item_home_best_comment_tv_praise, praise);
        
        // With a portrait URL, the image is loaded into the avatar view. Without one, only a gray
        // default drawable is set as the view's background, using the context of the
        // item_home_feed_head view.
        if (!TextUtils.isEmpty(comment.portrait)) {
            SimpleDraweeView headView = helper.getView(R.id.item_home_best_comment_feed_head);
            headView.setImageURI(comment.portrait);
        } else {
            ViewCompat.setBackground(helper.getView(R.id.item_home_best_comment_feed_head), ContextCompat
                    .getDrawable(helper.getView(R.id.item_home_feed_head).getContext(),
                            R.drawable.activity_myzoom_head_default_gray));
        }
        
        if (TextUtils.isEmpty(comment.vippic)) {
            ViewUtils.setVisibility(helper.getView(R.id.item_home_best_comment_feed_head_vip), View.GONE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.item_home_best_comment_feed_head_vip), View.VISIBLE);
            SimpleDraweeView headVip = helper.getView(R.id.item_home_best_comment_feed_head_vip);
            headVip.setImageURI(comment.vippic);
        }
        
        // The picture container is visible only when there is an attached NiceVideo whose
        // imageInfos list is non-empty. A missing attachment and an empty list both hide it.
        NiceVideo attach = comment.attach;
        if (attach == null) {
            ViewUtils.setVisibility(helper.getView(R.id.layout_comment_pic_container), View.GONE);
        } else if (!ListUtils.isEmpty(attach.imageInfos)) {
            CommentPicContainer container = helper.getView(R.id.layout_comment_pic_container);
            ViewUtils.setVisibility(helper.getView(R.id.layout_comment_pic_container), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.layout_comment_pic_container), View.GONE);
        }
    }
}
