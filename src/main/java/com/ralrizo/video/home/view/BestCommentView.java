/*
 * Renders a list of comment rows inside a LinearLayout, one inflated item_home_feed_best_comment
 * row per comment, and lets the user like a comment from its row. bindComments is the entry point:
 * it drops null entries, reuses existing child rows through bindCommentView, inflates extra rows
 * through createCommentView, and hides surplus rows so later calls can reuse them. Both row paths
 * fill the same widgets and attach the same avatar and like click handlers. The like handler sends
 * its request through the shared praiseService, then updates the comment entity and the row's
 * widgets in place.
 */
package com.ralrizo.video.home.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.entity.CommentEntity;
import com.ralrizo.video.video.view.CommentPicContainer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BestCommentView extends LinearLayout {
    /**
     * Created once per view with a null argument, and used only to send like requests from the
     * rows' like buttons.
     */
    private VideoDetailPresenter praiseService;

    public BestCommentView(Context context) {
        super(context);
        initPraiseService();
    }

    public BestCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPraiseService();
    }

    public BestCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPraiseService();
    }

    private void initPraiseService() {
        praiseService = new VideoDetailPresenter(null);
    }

    /**
     * An empty comment list hides the whole view. Otherwise the view is made visible after rows
     * are matched to comments, even when every entry was null and no row shows.
     */
    public void bindComments(List<CommentEntity> comments, NiceVideo niceVideo) {
        if (ListUtils.isEmpty(comments)) {
            ViewUtils.setVisibility(this, View.GONE);
            return;
        }
        // Nulls are removed before counting, so listSize matches the rows that will actually be
        // bound.
        List<CommentEntity> nonNullComments = new ArrayList<>();
        for (CommentEntity entry : comments) {
            if (entry != null)
                nonNullComments.add(entry);
        }
        comments = nonNullComments;
        int listSize = comments.size();
        int childCount = getChildCount();
        // First bind: one freshly inflated row per comment.
        if (childCount == 0) {
            for (CommentEntity comment : comments) {
                if (comment == null)
                    continue;
                View view = createCommentView(comment, niceVideo);
                addView(view);
            }
        } else if (childCount < listSize) {
            // More comments than rows: for example, 3 rows and 5 comments rebind and show rows 0
            // to 2, then inflate and append rows for comments 3 and 4.
            for (int i = 0; i < listSize; i++) {
                CommentEntity comment = comments.get(i);
                if (i < childCount) {
                    View childView = getChildAt(i);
                    bindCommentView(comment, childView, niceVideo);
                    // A row hidden by an earlier, shorter list is made visible again here.
                    ViewUtils.setVisibility(getChildAt(i), View.VISIBLE);
                }
                else {
                    View view = createCommentView(comment, niceVideo);
                    addView(view);
                }
            }
        } else if (childCount == listSize) {
            for (int i = 0; i < listSize; i++) {
                bindCommentView(comments.get(i), getChildAt(i), niceVideo);
                ViewUtils.setVisibility(getChildAt(i), View.VISIBLE);
            }
        } else if (childCount > listSize) {
            // More rows than comments: for example, 5 rows and 2 comments rebind rows 0 and 1 and
            // hide rows 2 to 4, which stay attached for reuse by a later call.
            for (int i = 0; i < childCount; i++) {
                if (i < listSize) {
                    bindCommentView(comments.get(i), getChildAt(i), niceVideo);
                    ViewUtils.setVisibility(getChildAt(i), View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(getChildAt(i), View.GONE);
                }
            }
        }
        ViewUtils.setVisibility(this, View.VISIBLE);
    }


    /**
     * Inflates a new row without attaching it (bindComments adds it), finds its widgets, attaches
     * the avatar and like listeners, and fills it from the comment. The listeners capture this
     * comment until bindCommentView replaces them.
     */
    private View createCommentView(final CommentEntity comment, final NiceVideo niceVideo) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_feed_best_comment, this, false);
        SimpleDraweeView head = view.findViewById(R.id.item_home_best_comment_feed_head);
        SimpleDraweeView headVip = view.findViewById(R.id.item_home_best_comment_feed_head_vip);
        TextView nick = view.findViewById(R.id.item_home_best_comment_feed_nick);
        final ImageView iv_praise = view.findViewById(R.id.item_home_best_comment_iv_praise);
        final TextView hot_praise = view.findViewById(R.id.item_home_best_comment_tv_praise);
        ImageView hot_iv_icon = view.findViewById(R.id.item_home_best_comment_iv_icon);
        TextView hot_title = view.findViewById(R.id.item_home_best_comment_feed_title);
        final CommentPicContainer hot_ll_comment_pic_container =
                (CommentPicContainer) view.findViewById(R.id.layout_comment_pic_container);
        // Tapping the avatar opens the author page for comment.uid through
        // AuthorActivity.startAndReleasePlayer.
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorActivity.startAndReleasePlayer(getContext(), comment.uid, 1001);
            }
        });
        // The like icon and the count text both take their selected state from likestatus, so they
        // stay in step.
        iv_praise.setSelected(comment.likestatus);
        hot_praise.setSelected(comment.likestatus);
        iv_praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like needs a stored user; without one the login screen is started and no
                // request is sent.
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                    return;
                }
                // 点赞
                praiseService.likeCommentRequest(niceVideo.getVid(), comment.cid, new JsonResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        // The response body is cast to BaseEntityData and its data to a String,
                        // which is passed to CoinPraiseHelper as the message.
                        BaseEntityData data = (BaseEntityData) response.body();
                        String message = (String) data.data;
                        // Only an unliked comment is changed. The entity gets one more like via
                        // addPraiseNum and likestatus becomes true, so rebinding the same entity
                        // later keeps the liked state. The row's count text is reformatted from
                        // likecnt before the thumb-up animation plays.
                        if (!comment.likestatus) {
                            comment.addPraiseNum(1);
                            comment.likestatus = true;
                            hot_praise.setSelected(comment.likestatus);
                            iv_praise.setSelected(comment.likestatus);
                            String wstr = NiceVideo.getWstr(comment.likecnt);
                            hot_praise.setText(wstr);
                            AnimationHelper.playCommentThumbUp(getContext(), iv_praise);
                        }
                        // CoinPraiseHelper.show runs on every success, including when the comment
                        // was already liked.
                        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_praise_comment), message);
                    }

                    @Override
                    public void handleFailure(Response response) {
                        Throwable exception = response.getException();
                        // Only failures carrying a TtkNetException produce feedback, with the
                        // exception's entity message shown through ToastHelper.showReplacing;
                        // other failures are silent.
                        if (exception instanceof TtkNetException) {
                            ToastHelper.showReplacing(
                                    ((TtkNetException) exception).getEntityData().message, 1000);
                        }
                    }
                });
            }
        });
        // Without a portrait URL, the gray default head drawable is set as the avatar's background
        // rather than its image.
        if (!TextUtils.isEmpty(comment.portrait)) {
            head.setImageURI(comment.portrait);
        } else {
            ViewCompat.setBackground(head, ContextCompat.getDrawable(headVip.getContext(),
                    R.drawable.activity_myzoom_head_default_gray));
        }
        // The VIP badge shows only when vippic is non-empty.
        if (TextUtils.isEmpty(comment.vippic)) {
            ViewUtils.setVisibility(headVip, View.GONE);
        } else {
            ViewUtils.setVisibility(headVip, View.VISIBLE);
            headVip.setImageURI(comment.vippic);
        }
        nick.setText(comment.nick);
        hot_praise.setText(NiceVideo.getWstr(comment.likecnt));
        hot_title.setText(comment.content);
        // The icon marks comments whose excellent value is above zero.
        if (comment.excellent > 0) {
            ViewUtils.setVisibility(hot_iv_icon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(hot_iv_icon, View.GONE);
        }
        NiceVideo nve = comment.attach;
        // Pictures are passed only when the comment has an attached entity with a non-empty
        // imagesStrLists. The container then receives imageInfos; in any other case it is hidden.
        if (nve != null && !ListUtils.isEmpty(nve.imagesStrLists)) {
            hot_ll_comment_pic_container.setDataList(nve.imageInfos);
        } else {
            ViewUtils.setVisibility(hot_ll_comment_pic_container, View.GONE);
        }
        return view;
    }

    /**
     * Rebinds an existing row to another comment with the same lookups, listeners and field
     * updates as createCommentView. New listeners replace the row's old ones and the avatar image
     * is reset first, so the click handlers and avatar no longer refer to the previous comment.
     */
    private void bindCommentView(final CommentEntity comment, View view, final NiceVideo niceVideo) {
        SimpleDraweeView head = view.findViewById(R.id.item_home_best_comment_feed_head);
        SimpleDraweeView headVip = view.findViewById(R.id.item_home_best_comment_feed_head_vip);
        TextView nick = view.findViewById(R.id.item_home_best_comment_feed_nick);
        final ImageView iv_praise = view.findViewById(R.id.item_home_best_comment_iv_praise);
        final TextView hot_praise = view.findViewById(R.id.item_home_best_comment_tv_praise);
        ImageView hot_iv_icon = view.findViewById(R.id.item_home_best_comment_iv_icon);
        TextView hot_title = view.findViewById(R.id.item_home_best_comment_feed_title);
        final CommentPicContainer hot_ll_comment_pic_container =
                (CommentPicContainer) view.findViewById(R.id.layout_comment_pic_container);
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorActivity.startAndReleasePlayer(getContext(), comment.uid, 1001);
            }
        });
        iv_praise.setSelected(comment.likestatus);
        hot_praise.setSelected(comment.likestatus);
        iv_praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                    return;
                }
                // 点赞
                praiseService.likeCommentRequest(niceVideo.getVid(), comment.cid, new JsonResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        BaseEntityData data = (BaseEntityData) response.body();
                        String message = (String) data.data;
                        if (!comment.likestatus) {
                            comment.addPraiseNum(1);
                            comment.likestatus = true;
                            hot_praise.setSelected(comment.likestatus);
                            iv_praise.setSelected(comment.likestatus);
                            String wstr = NiceVideo.getWstr(comment.likecnt);
                            hot_praise.setText(wstr);
                            AnimationHelper.playCommentThumbUp(getContext(), iv_praise);
                        }
                        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_praise_comment), message);
                    }

                    @Override
                    public void handleFailure(Response response) {
                        Throwable exception = response.getException();
                        if (exception instanceof TtkNetException) {
                            ToastHelper.showReplacing(
                                    ((TtkNetException) exception).getEntityData().message, 1000);
                        }
                    }
                });
            }
        });
        // Resetting to the default resource first keeps a recycled row from showing the previous
        // commenter's portrait when this comment has none.
        setDefaultAvatar(head);
        if (!TextUtils.isEmpty(comment.portrait)) {
            head.setImageURI(comment.portrait);
        } else {
            ViewCompat.setBackground(head, ContextCompat.getDrawable(headVip.getContext(),
                    R.drawable.activity_myzoom_head_default_gray));
        }
        if (TextUtils.isEmpty(comment.vippic)) {
            ViewUtils.setVisibility(headVip, View.GONE);
        } else {
            ViewUtils.setVisibility(headVip, View.VISIBLE);
            headVip.setImageURI(comment.vippic);
        }
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorActivity.startAndReleasePlayer(getContext(), comment.uid, 1001);
            }
        });
        nick.setText(comment.nick);
        hot_praise.setText(NiceVideo.getWstr(comment.likecnt));
        hot_title.setText(comment.content);
        if (comment.excellent > 0) {
            ViewUtils.setVisibility(hot_iv_icon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(hot_iv_icon, View.GONE);
        }
        NiceVideo nve = comment.attach;
        if (nve != null && !ListUtils.isEmpty(nve.imagesStrLists)) {
            hot_ll_comment_pic_container.setDataList(nve.imageInfos);
        } else {
            ViewUtils.setVisibility(hot_ll_comment_pic_container, View.GONE);
        }
    }

    private void setDefaultAvatar(SimpleDraweeView avatarImageView) {
        avatarImageView.setImageURI(Uri.parse("res://com.ralrizo.video/2131230856"));
    }
}
