/*
 * Fills a comment bar inflated from item_author_comment_bar with a video's title, like count,
 * comment count and cover. All three constructors call initViews, which inflates the layout and
 * caches the child views that bind then fills. bind can be called again on the same bar to show
 * another video.
 */
package com.ralrizo.video.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentBarView extends RelativeLayout {

    TextView likeCountView;
    TextView commentCountView;
    TextView titleView;
    SimpleDraweeView coverView;
    ImageView playIcon;
    ImageView pluralityIcon;
    FrameLayout coverContainer;

    public CommentBarView(Context context) {
        super(context);
        initViews();
    }

    public CommentBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.item_author_comment_bar, this);
        likeCountView = view.findViewById(R.id.item_author_comment_video_like_count);
        titleView = view.findViewById(R.id.item_author_comment_video_title);
        commentCountView = view.findViewById(R.id.item_author_comment_video_comment_count);
        coverView = view.findViewById(R.id.item_author_comment_video_cover);
        playIcon = view.findViewById(R.id.item_author_video_play_icon);
        pluralityIcon = view.findViewById(R.id.item_author_plurality_img_icon);
        coverContainer = view.findViewById(R.id.fl_cover);
    }

    public void bind(NiceVideo niceVideo) {
        String likeCount = NiceVideo.getWstr(niceVideo.getLikecnt());
        titleView.setText(TextUtils.isEmpty(niceVideo.getTitle()) ? "" : niceVideo.text);
        String likeText = likeCount;
        // An empty like count, or one formatted as "0", shows the common_thumbup label instead of
        // a number.
        if (TextUtils.isEmpty(likeCount) || TextUtils.equals(likeCount, "0")) {
            likeText = AppUtils.getString(R.string.common_thumbup);
        }
        likeCountView.setText(likeText);
        String commentCount = NiceVideo.getWstr(niceVideo.getCommentcnt());
        // The common_comment label replaces the count when the like count is empty or the comment
        // count formats as "0".
        if (TextUtils.isEmpty(likeCount) || TextUtils.equals(commentCount, "0")) {
            commentCount = AppUtils.getString(R.string.common_comment);
        } else {
            commentCount = NiceVideo.getWstr(commentCount);
        }
        commentCountView.setText(commentCount);
        // The cover comes from the first available source. The video picture is used unless it is
        // empty or equals one fixed address, and the play icon is shown. Otherwise the first
        // image's big URL is used, with the plurality icon only when there are two or more images.
        // Failing both, the whole cover container is hidden.
        if (!TextUtils.isEmpty(niceVideo.getPic())
                && !niceVideo.getPic().equals("http://image.videohost.example/thumb/null.jpg")) {
            coverView.setImageURI(niceVideo.getPic());
            ViewUtils.setVisibility(playIcon, View.VISIBLE);
            ViewUtils.setVisibility(coverContainer, View.VISIBLE);
            ViewUtils.setVisibility(pluralityIcon, GONE);
        } else if (!ListUtils.isEmpty(niceVideo.imageInfos)) {
            coverView.setImageURI(niceVideo.imageInfos.get(0).getBigImageUrl());
            ViewUtils.setVisibility(playIcon, GONE);
            ViewUtils.setVisibility(coverContainer, View.VISIBLE);
            // For example, three images show the plurality icon, while a single image hides it.
            ViewUtils.setVisibility(pluralityIcon, niceVideo.imageInfos.size()>1 ? View.VISIBLE : GONE);
        } else {
            ViewUtils.setVisibility(coverContainer, GONE);
            ViewUtils.setVisibility(pluralityIcon, GONE);
        }
    }

}
