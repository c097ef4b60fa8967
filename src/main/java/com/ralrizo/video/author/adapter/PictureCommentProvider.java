/*
 * Binds one picture-type comment row (viewType 2) into item_author_picture_comment. It sets the
 * comment text and a relative publish time, then shows or hides a nine-grid of the comment's own
 * attached images. When an original post exists, it also fills that post's like and comment
 * counts, its cover, and a second nine-grid for the post's images. This row sets no video title.
 */
package com.ralrizo.video.author.adapter;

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
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.adapter.NineGridAdapter;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.video.entity.CommentEntity;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureCommentProvider extends BaseItemProvider{

    @Override
    public int viewType() {
        // Must equal the value AuthorCommentAdapter.resolveViewType yields for picture content; 0
        // and 1 belong to the text and video providers.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_author_picture_comment;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        CommentEntity comment = (CommentEntity) item;
        bindPictureComment(helper, comment, position);
    }

    /**
     * 绑定图片评论
     */
    public void bindPictureComment(BaseViewHolder baseViewHolder, CommentEntity note, int position) {

        // A null comment or holder leaves the row as it was and binds nothing.
        if (null == note || null == baseViewHolder) {
            return;
        }

        baseViewHolder.setText(R.id.item_author_comment_content, note.content);
        String timeStr;
        // note.time is compared with the epoch-millisecond clock, so under 60000 ms (one minute)
        // reads as "just now". For example, 30 s ago shows the string and 2 min ago goes through
        // TimeFormatter. A time in the future also gives a negative gap and shows "just now".
        if (System.currentTimeMillis() - note.time < 60000) {
            timeStr = AppUtils.getString(R.string.common_justmoment);
        } else {
            timeStr = TimeFormatter.format(note.time);
        }

        baseViewHolder.setText(R.id.item_author_comment_pub_time, timeStr);

        if (null != note.attach) {
            NiceVideo niceVideo = note.attach;
            if (!ListUtils.isEmpty(niceVideo.imageInfos)) {
                // Visibility is set on every bind, either way, because recycled rows would
                // otherwise keep the grid state of an earlier comment.
                ViewUtils.setVisibility(baseViewHolder.getView(R.id.item_author_comment_content_nine_grid_view), View.VISIBLE);
                NineGridView nineGridView = (NineGridView) baseViewHolder.getView(R.id.item_author_comment_content_nine_grid_view);
                // Float division gives the width-to-height ratio for a single image; 800x600 gives
                // about 1.333. A zero height yields Infinity or NaN instead of throwing.
                float ratio = niceVideo.picwidth1 * 1.0f / niceVideo.picheight1;
                nineGridView.setSingleImageRatio(ratio);
                // A fresh NineGridAdapter is built on each bind from the attach's image list.
                nineGridView.setAdapter(new NineGridAdapter(mContext, niceVideo.imageInfos));
            } else {
                ViewUtils.setVisibility(baseViewHolder.getView(R.id.item_author_comment_content_nine_grid_view), View.GONE);
            }
        } else {
            ViewUtils.setVisibility(baseViewHolder.getView(R.id.item_author_comment_content_nine_grid_view), View.GONE);
        }

        if (null != note.original) {
            NiceVideo original = note.original;
            String likeCount = NiceVideo.getWstr(original.getLikecnt());
            // An empty or "0" formatted count shows the thumbs-up label in place of a number.
            baseViewHolder.setText(R.id.item_author_comment_video_like_count, (!TextUtils.isEmpty(likeCount) && !TextUtils.equals(likeCount, "0")) ? likeCount : AppUtils.getString(R.string.common_thumbup));
            String commentCount = NiceVideo.getWstr(original.getCommentcnt());
            // Same fallback as the like count, using the comment label when the count is empty or
            // "0".
            baseViewHolder.setText(R.id.item_author_comment_video_comment_count, (!TextUtils.isEmpty(commentCount) && !TextUtils.equals(commentCount, "0")) ? NiceVideo.getWstr(commentCount) : AppUtils.getString(R.string.common_comment));
            // A non-empty cover URL is loaded into the drawee; otherwise a placeholder background
            // drawable is set on the same view.
            if (!TextUtils.isEmpty(original.getPic())) {
                SimpleDraweeView draweeView = baseViewHolder.getView(R.id.item_author_comment_video_cover);
                draweeView.setImageURI(original.getPic());
            } else {
                View bgView = baseViewHolder.getView(R.id.item_author_comment_video_cover);
                ViewCompat.setBackground(bgView, ContextCompat.getDrawable(bgView.getContext(), R.drawable.author_comment_video_icon_bg));
            }
            if (!ListUtils.isEmpty(original.imageInfos)) {
                // The second grid shows the original post's images and follows the same
                // visible-or-gone rule as the comment grid above.
                ViewUtils.setVisibility(baseViewHolder.getView(R.id.item_author_comment_attch_nine_grid_view), View.VISIBLE);
                NineGridView nineGridView = (NineGridView) baseViewHolder.getView(R.id.item_author_comment_attch_nine_grid_view);
                float ratio = original.picwidth1 * 1.0f / original.picheight1;
                nineGridView.setSingleImageRatio(ratio);
                nineGridView.setAdapter(new NineGridAdapter(mContext, original.imageInfos));
            } else {
                ViewUtils.setVisibility(baseViewHolder.getView(R.id.item_author_comment_attch_nine_grid_view), View.GONE);
            }
        }
    }

}
