/*
 * One reply row under a comment: it inflates the reply layout and shows the nick, reply target,
 * text, relative time, like count and any attached images or video. Taps become calls on a
 * CommentActionCallback. setData binds a reply and is called again as rows are reused, so it
 * resets per-reply state; bind supplies the callback and parent comment that the click handlers
 * read later. Both must be called before the user can tap, since the handlers use reply and
 * listener without null checks. Like, delete, the long-press menu and video taps are blocked by
 * isProcessing while the reply has no cid.
 */
package com.ralrizo.video.video;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.home.view.VideoInfo;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.ui.CommentActionCallback;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.ralrizo.video.video.view.CommentPicContainer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CommentItemView extends LinearLayout {
    /**
     * 60,000 ms: a reply younger than this shows the just-now string, and this value is also the
     * resolution of the relative time text.
     */
    private static final long ONE_MINUTE_MS = 1000 * 60;

    private TextView nickView = null;
    private CommentReply reply;
    private TextView contentView = null;
    private TextView timeView = null;
    private TextView replyView = null;
    private TextView replyToView = null;
    private TextView replyNickView = null;
    private TextView praiseCountView = null;
    private TextView deleteView = null;
    private ImageView praiseIcon = null;
    private CommentPicContainer picContainer = null;
    private SimpleDraweeView videoThumb = null;
    private FrameLayout videoContainer = null;
    private LinearLayout praiseLayout = null;

    /**
     * Set by CommentContainer to true for the row at index 0.
     */
    boolean isFirst;
    /**
     * Read inside the click handlers when a tap happens, so a later bind changes which callback
     * and comment later taps reach.
     */
    private CommentActionCallback listener;
    private Comment comment;

    public CommentItemView(Context context) {
        super(context);
        initViews();
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void bind(CommentActionCallback listener, Comment comment) {
        this.listener = listener;
        this.comment = comment;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_adapter_item_comment, this, true);
        nickView = (TextView) findViewById(R.id.tv_nick);
        // Reads the reply field when clicked, so it opens the profile of whichever reply is bound
        // at that moment.
        nickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuthorActivity.start(getContext(), reply.getUid());
            }
        });
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        deleteView = (TextView) findViewById(R.id.txt_delete);
        replyView = (TextView) findViewById(R.id.tv_replay);
        replyToView = (TextView) findViewById(R.id.tv_reply_to);
        replyNickView = (TextView) findViewById(R.id.tv_nick_reply);
        picContainer = (CommentPicContainer) findViewById(R.id.layout_comment_pic_container);
        videoThumb = (SimpleDraweeView) findViewById(R.id.sdv_vdo);
        videoContainer = (FrameLayout) findViewById(R.id.fl_sdv_vdo);
        // Opens the profile of the user being replied to, taken from getReplyuid.
        replyNickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuthorActivity.start(getContext(), reply.getReplyuid());
            }
        });
        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(comment, reply);
            }
        });
        praiseCountView = (TextView) findViewById(R.id.tv_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseLayout = (LinearLayout) findViewById(R.id.layout_praise);
        // Blocked while the cid is empty; otherwise the request goes through the callback, and the
        // row's selection and count change only in onSuccess.
        praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isProcessing()) {
                    return;
                }
                listener.requestLikeReply(comment, reply.getCid(), new JsonResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        praiseCountView.setSelected(true);
                        praiseIcon.setSelected(true);
                        AnimationHelper.playCommentThumbUp(CommentItemView.this.getContext(), praiseIcon);
                        // Shows the string that addLikecnt returns for this reply, so the count is
                        // not computed in the view.
                        praiseCountView.setText(reply.addLikecnt());
                    }

                    @Override
                    public void handleFailure(Response response) {
                        // Only a TtkNetException whose entity status is 2208 shows its server
                        // message; any other failure leaves the row unchanged and shows nothing.
                        Throwable throwable = response.getException();
                        if (throwable instanceof TtkNetException) {
                            TtkNetException netException = (TtkNetException) throwable;
                            if (netException.getEntityData().status == 2208)
                                ToastHelper.show(netException.getEntityData().message);
                        }
                    }
                });
            }
        });
        if (isFirst) {
            findViewById(R.id.devide).setVisibility(GONE);
        }
    }

    /**
     * A null or empty cid shows a long "processing" toast and returns true, which every caller
     * treats as a signal to stop.
     */
    private boolean isProcessing() {
        if (TextUtils.isEmpty(reply.getCid())) {
            ToastHelper.showLong(getContext(), "正在处理中");
            return true;
        }
        return false;
    }

    public void setData(final CommentReply commentReply) {
        this.reply = commentReply;
        String nick = commentReply.getNick();
        nickView.setText(nick);
        // With no reply-target nick, both the reply-to label and the target nick are hidden.
        if (TextUtils.isEmpty(commentReply.getNick_reply())) {
            replyToView.setVisibility(View.GONE);
            replyNickView.setVisibility(View.GONE);
        } else {
            replyToView.setVisibility(View.VISIBLE);
            replyNickView.setVisibility(View.VISIBLE);
            replyNickView.setText(commentReply.getNick_reply());
        }
        nickView.setText(nick);
        if (TextUtils.isEmpty(commentReply.getContent())) {
            ViewUtils.setVisibility(contentView, View.GONE);
        } else {
            contentView.setText(commentReply.getContent());
            ViewUtils.setVisibility(contentView, View.VISIBLE);
        }
        // Example: a reply posted 30,000 ms ago shows the just-now string, while one 300,000 ms
        // old gets a relative span at minute resolution. A time in the future gives a negative
        // difference, which also shows just-now.
        Long timeDiff = System.currentTimeMillis() - commentReply.getTime();
        CharSequence displayTimeStr = timeDiff < ONE_MINUTE_MS ? AppUtils.getString(R.string.common_justmoment)
                : DateUtils.getRelativeTimeSpanString(commentReply.getTime(), System.currentTimeMillis(), ONE_MINUTE_MS);
        timeView.setText(displayTimeStr.toString());
        praiseCountView.setText(commentReply.getLikecnt());
        // Rows are reused, so the like selection is cleared here; otherwise a like shown for an
        // earlier reply would stay on this one.
        praiseCountView.setSelected(false);
        praiseIcon.setSelected(false);
        // The delete button shows only when a user is stored and the current uid equals the uid of
        // the reply's author.
        String currentUserId = UserManager.getInstance().getUser().getUid();
        if (UserManager.getInstance().hasStoredUser() && currentUserId.equals(commentReply.getUid())) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
        // Replaced on each setData so it captures this reply. On success, the callback's
        // onReplyDelete receives the comment and this reply; failures are ignored.
        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isProcessing()) {
                    return;
                }
                listener.requestDeleteReply(comment, commentReply.getCid(), new JsonResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        listener.onReplyDelete(comment, commentReply);
                    }

                    @Override
                    public void handleFailure(Response response) {
                    }
                });
            }
        });
        // Returns true in both branches, so the long press is consumed and no click follows it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isProcessing()) {
                    return true;
                }
                listener.showCommentMenu(getContext(), comment, CommentItemView.this, commentReply.getCid());
                return true;
            }
        });
        // With no attachment, both media areas are hidden. With one, images and video are each
        // shown or hidden on their own, so a reply can show both.
        if (commentReply.getAttach() != null) {
            bindImages(commentReply.getAttach());
            bindVideo(commentReply.getAttach());
        } else {
            picContainer.setVisibility(GONE);
            videoContainer.setVisibility(GONE);
        }
    }

    public void bindImages(NiceVideo data) {
        List<ImageInfo> imageInfos = data.imageInfos;
        if (ListUtils.isEmpty(imageInfos)) {
            picContainer.setVisibility(GONE);
        } else {
            picContainer.setVisibility(VISIBLE);
            picContainer.setDataList(imageInfos);
        }
    }

    private void bindVideo(NiceVideo data) {
        VideoInfo videoInfo = data.videoInfo;
        if (videoInfo == null) {
            videoContainer.setVisibility(GONE);
        } else {
            videoContainer.setVisibility(VISIBLE);
            videoThumb.setImageURI(videoInfo.getPic());
            // Uses the reply field, so it opens the attachment of whichever reply is bound when
            // the tap happens.
            videoThumb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isProcessing()) {
                        return;
                    }
                    // Inside a VideoDetailActivity, its playback is stopped before the next one
                    // starts.
                    if (getContext() instanceof VideoDetailActivity) {
                        ((VideoDetailActivity) getContext()).stopPlayback();
                    }
                    VideoDetailActivity.start(CommentItemView.this.getContext(), reply.attach);
                }
            });
        }
    }
}
