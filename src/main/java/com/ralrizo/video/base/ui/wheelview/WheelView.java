/*
 * Item views come from an ArrayWheelAdapter. They are built when first needed, cached by index,
 * and measured to one shared itemHeight. They are drawn by hand onto the canvas, not added as
 * children. The turning state is currentItem plus a pixel offset. While the wheel moves, turnBy
 * changes both, fed by drag scrolls and, frame by frame in computeScroll, by the Scroller during
 * flings and settles. When a touch or fling ends, settle scrolls the offset back to 0 so the
 * current item rests in the middle.
 */
package com.ralrizo.video.base.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralrizo.video.base.ui.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The current item sits in the middle between two lines, the neighbours
 * above and below fade out. Dragging and flinging turn the wheel; when it stops it settles on the
 * nearest item. Every change of the current item, also while turning, goes to the changing
 * listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final float MIN_ITEM_ALPHA = 0.3f;
    private static final int SETTLE_DURATION_MS = 300;
    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Cache indexed by item position; a null slot is an item whose view is not built yet. It is
     * emptied when a new adapter is set.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    private int itemsWidth;
    /** How far the current item is moved from the middle, in pixels; positive is downwards. */
    private float offset;
    /**
     * The Scroller reports absolute positions from its start, so the previous reading is kept and
     * computeScroll passes only the difference to turnBy; fling and settle both start from 0.
     */
    private int lastScrollerY;
    /**
     * True while the Scroller runs a settle rather than a fling, so that computeScroll can snap
     * offset to exactly 0 when the settle ends.
     */
    private boolean settling;
    /**
     * Keeps computeScroll from settling while a finger still holds the wheel.
     */
    private boolean touching;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle so the finger takes hold of the wheel where it
                // is.
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so it is negated: a finger
                // moving down 10 px gives -10 and turns the wheel by +10, moving the items down.
                turnBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                settling = false;
                int range = itemHeight * getItemsCount();
                // The fling is bounded to the height of all items in either direction; turnBy
                // clamps at the first and last item anyway.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                ViewCompat.postInvalidateOnAnimation(WheelView.this);
                return true;
            }
        });
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        itemViews.clear();
        // Motion stops and offset is reset because they belong to the old items. A current item
        // past the new count moves to the last one, or to 0 when the list is empty: index 7 with 5
        // new items becomes 4, and the listeners hear it.
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        requestLayout();
        invalidate();
    }

    /**
     * Number of items the wheel's height is made for, when its layout does not fix the height.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to index, clamped to the items; the listeners hear the change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 5 items, 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        settling = false;
        offset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // An unchanged index notifies no one, so the listeners only hear real changes.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private View getItemView(int index) {
        // The list grows with null slots up to index, so items can be built in any order.
        while (itemViews.size() <= index) {
            itemViews.add(null);
        }
        View view = itemViews.get(index);
        if (view == null) {
            // Each index gets its view once; a view without layout params is given full width and
            // its natural height.
            view = viewAdapter.getItem(index, null, null);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemViews.set(index, view);
        }
        return view;
    }

    /**
     * Measures every item for the given width spec; sets itemHeight and itemsWidth.
     */
    private void measureItems(int widthSpec) {
        itemHeight = 0;
        itemsWidth = 0;
        int count = getItemsCount();
        // With no height limit each item reports its natural height, and the tallest one sets the
        // height of every row.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View view = getItemView(i);
            view.measure(widthSpec, heightSpec);
            itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
            itemsWidth = Math.max(itemsWidth, view.getMeasuredWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            measureItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            measureItems(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(itemsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // With 40 px items and 5 visible items, the wished height is 200 plus the vertical
        // padding.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        // Once the real width is known, the items are measured again at exactly the content width,
        // so they are drawn at the width they were measured for.
        measureItems(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerTop = (getHeight() - itemHeight) / 2f;
        float halfHeight = getHeight() / 2f;
        // With 5 visible items, around is 3, so 7 rows are tried; the extra row on each side
        // covers a neighbour that slides in while offset is not 0.
        int around = visibleItems / 2 + 1;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // With a height of 200 and 40 px items, centerTop is 80; the next item with offset -10
            // has its top at 110.
            float top = centerTop + (i - currentItem) * itemHeight + offset;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            View view = getItemView(i);
            // The views are not children, so each is laid out at the origin, and drawItem moves
            // the canvas to the row.
            view.layout(0, 0, right - left, itemHeight);
            float distance = Math.abs(top - centerTop);
            // With halfHeight 100, a row 40 px from the middle gets alpha 0.6, and one 80 px away
            // gets the 0.3 floor.
            float alpha = Math.max(MIN_ITEM_ALPHA, 1f - distance / halfHeight);
            drawItem(canvas, view, left, top, right - left, alpha);
        }
        canvas.drawLine(left, centerTop, right, centerTop, linePaint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
    }

    private void drawItem(Canvas canvas, View view, float left, float top, int width, float alpha) {
        int saveCount;
        int alphaValue = (int) (alpha * 255);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layer is bounded to the row, so the whole item fades as one; restoreToCount
            // undoes the layer and the translate together.
            saveCount = canvas.saveLayerAlpha(left, top, left + width, top + itemHeight, alphaValue);
        } else {
            saveCount = canvas.saveLayerAlpha(left, top, left + width, top + itemHeight, alphaValue,
                    Canvas.ALL_SAVE_FLAG);
        }
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // If the up started a fling, the scroller is still running, and computeScroll settles
            // once the fling is over.
            if (scroller.isFinished()) {
                settle();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // A running scroller feeds its step to turnBy. When a settle is over, the offset is
        // snapped to 0. When a fling is over and no finger holds the wheel, a settle starts.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            turnBy(y - lastScrollerY);
            lastScrollerY = y;
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (settling) {
            settling = false;
            offset = 0;
            invalidate();
        } else if (offset != 0 && !touching) {
            settle();
        }
    }

    /**
     * Turns the wheel by dy pixels; the current item changes each time a neighbour passes the
     * middle. At the first and last item the wheel goes no further than half an item.
     */
    private void turnBy(float dy) {
        if (itemHeight == 0) {
            return;
        }
        offset += dy;
        int count = getItemsCount();
        float half = itemHeight / 2f;
        // With 40 px items and currentItem 3, a turn of +50 makes offset 50, which is past 20, so
        // offset becomes 10 and currentItem becomes 2.
        while (offset > half && currentItem > 0) {
            offset -= itemHeight;
            changeCurrentItem(currentItem - 1);
        }
        while (offset < -half && currentItem < count - 1) {
            offset += itemHeight;
            changeCurrentItem(currentItem + 1);
        }
        if (currentItem == 0 && offset > half) {
            offset = half;
        }
        if (currentItem == count - 1 && offset < -half) {
            offset = -half;
        }
        invalidate();
    }

    private void settle() {
        if (offset == 0) {
            return;
        }
        lastScrollerY = 0;
        settling = true;
        // An offset of 13.6 scrolls by -14 over 300 ms; the -0.4 left over is cleared when
        // computeScroll ends the settle.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SETTLE_DURATION_MS);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
