/*
 * Plays comments as a column of rows. Each Handler message is one tick: it shows the model at a
 * shared index in a LinearLayout, removes the oldest row once three are showing, and can reuse the
 * removed rows' holders. When load-more is enabled, a LoadMoreListener is asked for more data
 * three items before the end. After the last item, blank rows are appended until four ticks past
 * the end, and then playback stops. A LayoutTransition slides rows in, fades them out and dims
 * older rows.
 */
package com.ralrizo.video.tinyvideo;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.video.entity.Comment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanmuController {
    private final Context context;
    private LinearLayout container;
    private List<InKeHolderModel> models;
    /**
     * Position of the next model to show. It keeps its value across stop and start, and it runs up
     * to four past the list size while blank rows are added.
     */
    private int index = 0;
    private long intervalMs = 1000;
    private boolean needLoadMore = true;
    private boolean running = false;
    private LoadMoreListener listener;

    /**
     * Every holder ever inflated, keyed by its item view's hashCode so that a removed child view
     * can be mapped back to its holder.
     */
    private Map<Integer, DanmuHolder> holders = new HashMap<>();
    private List<DanmuHolder> recycled = new ArrayList<>();

    /**
     * Built with the no-arg constructor, the handler runs on the looper of the thread that creates
     * this controller. An empty list, or running cleared by stop, ends the loop without scheduling
     * another tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ListUtils.isEmpty(models) || !DanmuController.this.running) {
                DanmuController.this.running = false;
                return;
            }
            // Recycling first keeps the container at three rows at most once the new row is added.
            recycleFirstView();
            checkLoadMore();
            if (index >= models.size()) {
                onFinished();
            } else {
                InKeHolderModel model = models.get(index);
                // A skipped model has already queued the next tick and advanced the index.
                // Returning here avoids a second increment and a delayed reschedule.
                if (skipSpecial(model)) return;
                showModel(model);
            }
            index++;
            scheduleNext();

        }
    };

    public DanmuController(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        setupTransition();
    }

    /**
     * The list is kept by reference, not copied, and reset clears it.
     */
    public void setData(List<InKeHolderModel> models, boolean needLoadMore) {
        this.models = models;
        this.needLoadMore = needLoadMore;
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Does nothing without data or while already running. Otherwise it sends the first tick at
     * once and continues from the current index rather than restarting.
     */
    public void start() {
        if (models == null || models.size() == 0 || running) return;
        running = true;
        handler.removeCallbacksAndMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Drops pending ticks but keeps the index, holders and rows, so a later start resumes where
     * playback stopped.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    /**
     * Clears the caller's list passed to setData, every row and both holder collections, and moves
     * the index back to zero.
     */
    public void reset() {
        running = false;
        index = 0;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (models != null) models.clear();
        if (container != null) container.removeAllViews();
        if (holders != null) holders.clear();
        if (recycled != null) recycled.clear();
    }

    /**
     * Refreshes the text and avatar of every holder created so far, attached or recycled, from its
     * current Comment.
     */
    public void rebindAll() {
        for (Map.Entry<Integer, DanmuHolder> holderEntry : holders.entrySet()) {
            bindHolder(holderEntry.getValue());
        }
    }

    private void recycleFirstView() {
        // Blank rows have no holder, so they are removed without being recycled.
        if (container.getChildCount() < 3) return;
        View child = container.getChildAt(0);
        container.removeView(child);
        DanmuHolder holder = holders.get(child.hashCode());
        if (holder != null) recycled.add(holder);
    }

    private void checkLoadMore() {
        // Fires when the index reaches three before the end, for example at index 7 of 10 items. A
        // listener must be set whenever load-more is enabled.
        if (needLoadMore && index == models.size() - 3) listener.onLoadMore();
    }

    public void scheduleNext() {
        if (!running) return;
        // With 10 models, ticks at index 10 to 13 each add a blank row, and the loop stops once
        // the index reaches 14.
        if (index >= models.size() + 4) {
            running = false;
            return;
        }
        handler.sendEmptyMessageDelayed(0, intervalMs);
    }

    private void onFinished() {
        addEmptyView();
    }

    private void showModel(InKeHolderModel model) {
        DanmuHolder holder = obtainHolder();
        // fillHolder also resets the visibility and alpha left behind by the disappear animation
        // and the dimming listener.
        addView(holder.itemView);
        fillHolder(holder, model);
        bindHolder(holder);
    }

    private void fillHolder(DanmuHolder holder, InKeHolderModel model) {
        holder.comment = (Comment) model.getData();
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setAlpha(1f);
    }

    private boolean skipSpecial(InKeHolderModel model) {
        // These two type values are never shown as rows; the next model is requested at once
        // instead of after the interval.
        if (model.getType() == Integer.MAX_VALUE
                || model.getType() == Integer.MAX_VALUE - 1) {
            handler.sendEmptyMessage(0);
            index++;
            return true;
        }
        return false;
    }

    public void bindHolder(DanmuHolder holder) {
        holder.contentView.setText(holder.comment.getContent());
        holder.avatarView.setImageURI(holder.comment.getPortrait());
    }

    private void addView(View body) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp2px(9), 0, 0);
        // A view still attached elsewhere is detached first, because a ViewGroup refuses a child
        // that already has a parent.
        if (body.getParent() != null) ((ViewGroup) body.getParent()).removeView(body);
        container.addView(body, params);
    }

    private int dp2px(int dpValue) {
        // The result is density-scaled and truncated: at density 2.75, 9dp becomes 24 px.
        return (int) (AppUtils.getResources().getDisplayMetrics().density * dpValue);
    }

    private DanmuHolder obtainHolder() {
        DanmuHolder holder = pollRecycled();
        // A recycled holder is reused only when at least four holders exist. Otherwise, or when
        // none is free, a new row is inflated and registered.
        if (holders.size() >= 4 && holder != null) return holder;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_danmu, null, false);
        holder = new DanmuHolder();
        holder.itemView = itemView;
        holder.contentView = (TextView) itemView.findViewById(R.id.tv_danmu_content);
        holder.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_danmu_head);
        holders.put(itemView.hashCode(), holder);
        return holder;
    }

    private DanmuHolder pollRecycled() {
        // Each removal is followed at once by a return, so the loop never continues over the
        // changed list.
        for (DanmuHolder holder : recycled) {
            if (isInvalid(holder)) {
                recycled.remove(holder);
                return null;
            }
            // Only detached views are handed out; a holder whose view still has a parent stays in
            // the pool.
            if (holder.itemView.getParent() == null) {
                recycled.remove(holder);
                return holder;
            }

        }
        return null;
    }

    private boolean isInvalid(DanmuHolder holder) {
        return holder == null || holder.itemView == null || holder.contentView == null || holder.avatarView == null;
    }

    private View addEmptyView() {
        View emptyItem = LayoutInflater.from(context).inflate(R.layout.item_danmu_empty, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(emptyItem, params);
        return emptyItem;
    }

    private void setupTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(transitionListener);
        transition.setAnimateParentHierarchy(false);
        container.setLayoutTransition(transition);

        /*显示动画*/
        ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(container, "translationY", 70, 0);
        // LayoutTransition runs a copy of each animator on the child that changes, so the
        // container target is only a template. New rows rise 70 px into place over 120 ms.
        appearAnimator.setDuration(120);
        transition.setAnimator(LayoutTransition.APPEARING, appearAnimator);

        /*隐藏动画*/
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0f, -100f);
        // Removed rows slide up 100 px while fading from 0.2 alpha to transparent.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofPropertyValuesHolder(container, translationY, alpha);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);

        /*数据更新动画*/
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);

        /*Stagger*/
        transition.setStagger(LayoutTransition.CHANGE_APPEARING, 0);
        transition.setStagger(LayoutTransition.APPEARING, 0);
        transition.setStagger(LayoutTransition.DISAPPEARING, 0);

        /*数据更新动画*/
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", 0f, 1f);
        // Existing rows fade from full opacity to 0.6 alpha as a new row arrives.
        PropertyValuesHolder changeAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.6F);
        ObjectAnimator changeAppearAnimator = ObjectAnimator.ofPropertyValuesHolder(container, y, changeAlpha);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeAppearAnimator);
    }


    /**
     * This field is initialised before the constructor body runs, so it is non-null when
     * setupTransition registers it.
     */
    LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            if (transitionType == LayoutTransition.CHANGE_APPEARING || transitionType == LayoutTransition.DISAPPEARING) {
                // Dims the row further after the animation ends; a row ending its change at 0.6
                // drops to 0.36.
                view.setAlpha(view.getAlpha() * 0.6f);
            }
            if (transitionType == LayoutTransition.DISAPPEARING) {
                // Removed rows are hidden; fillHolder makes them visible again when they are
                // reused.
                view.setVisibility(View.GONE);
            }
        }
    };


    class DanmuHolder {
        View itemView;
        Comment comment;
        TextView contentView;
        SimpleDraweeView avatarView;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

}
