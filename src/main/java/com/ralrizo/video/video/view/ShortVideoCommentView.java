/*
 * Shows a video's preloaded comments one at a time as a scrolling danmu list capped at a 90dp
 * height. A Handler tick drives the sequence. scheduleNextComment arms the tick, and each
 * showNextComment appends the comment at commentIndex, scrolls to it and re-arms one second later.
 * After the last comment it posts an ActionEvent on the event bus. bindVideo starts the sequence
 * only when the position equals the video's showPosition, and otherwise clears the list. A
 * non-empty deledanmucid on the video makes the next tick remove that comment instead of appending
 * one.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.RecycleWithMaxHeight;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.event.ActionEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public class ShortVideoCommentView extends LinearLayout {

    private static final String TAG = ShortVideoCommentView.class.getSimpleName();
    @BindView(R.id.short_video_comment_rv)
    RecycleWithMaxHeight shortVideoCommentRv;
    SafeLinearLayoutManager layoutManager;
    private NiceVideo video;
    private DanmuCommentAdapter adapter;
    private CommentTickHandler handler;
    /**
     * Index into video.commentlists of the next comment to append; 0 means the sequence has not
     * started or was reset.
     */
    private int commentIndex = 0;


    public ShortVideoCommentView(Context context) {
        super(context);
        init(context);
    }

    public ShortVideoCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortVideoCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.short_video_comment_view, this));
        setupRecyclerView();
        initHandler();
    }

    private void setupRecyclerView() {
        layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        shortVideoCommentRv.setHasFixedSize(true);
        shortVideoCommentRv.setLayoutManager(layoutManager);
        float padding = AppUtils.getResources().getDimension(R.dimen.dimen_90dp);
        shortVideoCommentRv.setMaxHeight((int) padding);
    }

    private void initHandler() {
        // The handler holds only a weak reference to this view, so a pending tick does not keep
        // the view reachable.
        handler = new CommentTickHandler(this);
    }

    public void bindVideo(NiceVideo video, int position) {
        this.video = video;
        if (this.video == null) {
            return;
        }
        // Any other position resets the index, empties the list and cancels a pending tick.
        if (position == this.video.showPosition) {
            scheduleNextComment("");
        } else {
            commentIndex = 0;
            if(adapter != null){
                adapter.setNewData(null);
            }
            if (handler != null && handler.hasMessages(CommentTickHandler.MSG_SHOW_NEXT)) {
                handler.removeMessages(CommentTickHandler.MSG_SHOW_NEXT);
            }
        }


    }

    public void scheduleNextComment(String refreshed) {
        if(video != null) {
            // Already started: resume from the current index after 500 ms.
            if (commentIndex > 0) {
                scheduleTick(500);
            } else {
                // With no comments, showNextComment runs at once and appends nothing. Otherwise
                // the first comment appears after one second.
                if(ListUtils.isEmpty(video.commentlists)){
                    commentIndex = 0;
                    showNextComment();
                }else{
                    if(handler != null){
                        commentIndex = 0;
                        scheduleTick(1000);
                    }
                }
            }
        }
    }

    public void showNextComment() {
        // Cancels a pending tick first, so a direct call and a scheduled tick cannot both append
        // the same index.
        if(handler != null && handler.hasMessages(CommentTickHandler.MSG_SHOW_NEXT)){
            handler.removeMessages(CommentTickHandler.MSG_SHOW_NEXT);
        }
        // Needs a bound video, because video is read here without a null check. Deletion runs only
        // when an adapter exists, deledanmucid is set and the list has items; in every other case
        // the call appends.
        if(adapter == null || TextUtils.isEmpty(video.deledanmucid) || ListUtils.isEmpty(adapter.getData())) {
            if(!ListUtils.isEmpty(video.commentlists)){
                if(commentIndex < video.commentlists.size()){
                    Comment comment = video.commentlists.get(commentIndex);
                    if (adapter == null) {
                        // The adapter is created on the first comment; animation type 3 and stable
                        // ids are set before it is attached.
                        adapter = new DanmuCommentAdapter();
                        adapter.openLoadAnimation(3);
                        adapter.setHasStableIds(true);
                        shortVideoCommentRv.setAdapter(adapter);
                        adapter.addData(comment);
                    } else {
                        adapter.addData(comment);
                    }
                    // Scrolls to the newest item so it stays in view within the capped height.
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                    commentIndex++;
                    // For example, with 3 comments, the tick that shows index 2 raises
                    // commentIndex to 3 and ends the sequence instead of re-arming.
                    if(commentIndex >= video.commentlists.size()){
                        onAllCommentsShown();
                    }else{
                        scheduleTick(1000);
                    }
                }
            }
        }else{
            // Deletion mode steps the index back by one, never below 0. Clearing deledanmucid
            // after the search ends deletion mode.
            if(commentIndex > 0) {
                commentIndex --;
            }
            // 删除弹幕逻辑
            for(int i=0;i<adapter.getData().size();i++){
                // Only the first item with a matching cid is removed; if none matches, the list is
                // unchanged.
                if(TextUtils.equals(adapter.getData().get(i).getCid(), video.deledanmucid)){
                    adapter.remove(i);
                    video.deledanmucid = "";
                    break;
                }
            }
            video.deledanmucid = "";
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            // Ticking continues after a deletion, and the next tick appends from the stepped-back
            // index.
            scheduleTick(1000);
        }
    }

    private void onAllCommentsShown() {
        // Cancels any pending tick so nothing follows the last comment, then posts a newly
        // constructed event.
        if (handler.hasMessages(CommentTickHandler.MSG_SHOW_NEXT)) {
            handler.removeMessages(CommentTickHandler.MSG_SHOW_NEXT);
        }
        ActionEvent actionEvent = new ActionEvent();
        EventBusHelper.post(actionEvent);
    }

    private void scheduleTick(long delay) {
        if(handler != null) {
            // Replacing the pending tick rather than adding another keeps at most one tick queued.
            if (handler.hasMessages(CommentTickHandler.MSG_SHOW_NEXT)) {
                handler.removeMessages(CommentTickHandler.MSG_SHOW_NEXT);
            }
            handler.sendEmptyMessageDelayed(CommentTickHandler.MSG_SHOW_NEXT, delay);
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Detaching drops every pending tick, so the sequence halts. Reattaching does not
            // restart it; that needs another bindVideo or scheduleNextComment.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    static class CommentTickHandler extends Handler {
        public static final int MSG_SHOW_NEXT = 0;
        private WeakReference<ShortVideoCommentView> viewRef;

        CommentTickHandler(ShortVideoCommentView shortVideoCommentView) {
            viewRef = new WeakReference<>(shortVideoCommentView);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the tick is dropped.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_NEXT:
                    viewRef.get().showNextComment();
                    break;
            }
        }
    }

    class DanmuCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        public DanmuCommentAdapter() {
            super(R.layout.item_danmu, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            bindComment(helper, item);
        }

        protected void bindComment(BaseViewHolder helper, Comment item) {
            // A null holder or comment leaves the row unbound.
            if (helper == null || item == null) {
                return;
            }
            helper.setText(R.id.tv_danmu_content, item.getContent());
            if (!TextUtils.isEmpty(item.getPortrait())) {
                ((SimpleDraweeView) helper.getView(R.id.sdv_danmu_head))
                        .setImageURI(item.getPortrait());
            } else {
                ((SimpleDraweeView) helper.getView(R.id.sdv_danmu_head)).setImageURI((Uri) null);
                // Without a portrait, the image is cleared and a default gray head is set as the
                // view's background.
                ViewCompat.setBackground(helper.getView(R.id.sdv_danmu_head),
                        ContextCompat.getDrawable(helper.getView(R.id.sdv_danmu_head).getContext(),
                                R.drawable.activity_myzoom_head_default_gray));
            }
        }
    }
}
