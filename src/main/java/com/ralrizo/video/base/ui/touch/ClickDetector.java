/*
 * Touch listener that turns one view's MotionEvents into ClickListener event codes. ACTION_DOWN
 * counts a press and schedules LongPressTask for 500 ms later. An ACTION_UP within 500 ms cancels
 * that task and schedules ClickTask for 300 ms later, and a new down inside that gap removes the
 * pending ClickTask so presses accumulate. Every up also schedules an UpCheckTask after
 * getClickWindow(), which reports bursts of ups on its own. All tasks run on the Handler created
 * with the detector, so it must be constructed on a thread with a Looper.
 */
package com.ralrizo.video.base.ui.touch;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Touch listener that turns the touch events on a view into click, long press and multi-click events.
 */
public class ClickDetector implements View.OnTouchListener {

    private final static String TAG                     = ClickDetector.class.getSimpleName();
    /**
     * How long ClickTask waits after a quick up. A down arriving within this time cancels the task
     * and raises clickCount further.
     */
    private final static long   SINGLE_CLICK_DELAY      = 300; //300 msec
    /**
     * Both the delay before LongPressTask runs and the down-duration threshold in ACTION_UP that
     * separates a tap from a long-press release.
     */
    private final static long   LONG_PRESS_TIMEOUT      = 500; //500 msec
    private ClickListener listener;
    /**
     * touchOutside and touchInside always hold opposite values after a down, move or long-press
     * up. resetState sets both to false.
     */
    private boolean  touchOutside     = false;
    private boolean  touchInside      = false;
    /**
     * Set only by LongPressRepeatTask, so it stays false when doubleClickInterval is not positive.
     */
    private boolean  longPressed      = false;
    /**
     * Limits MOVE to one event per gesture.
     */
    private boolean  moveNotified     = false;
    /**
     * Presses counted since the last decision. It is incremented on each down and cleared by
     * ClickTask, LongPressTask, ACTION_CANCEL, or movement beyond 10 px.
     */
    private int     clickCount       = 0;
    private long     doubleClickInterval;
    /**
     * Bound to the Looper of the thread that creates the detector; every task runs on that thread.
     */
    private Handler   handler          = new Handler();
    private LongPressTask longPressTask;
    private ClickTask     clickTask;
    private LongPressRepeatTask longPressRepeatTask;
    /**
     * -1 means no long press has started. LongPressTask stores a wall-clock time here, which
     * LongPressRepeatTask checks.
     */
    private long             longPressStartTime = -1;
    private long downTime;
    /**
     * Raw screen coordinates at the last down, compared by isMoved with the current event's
     * position.
     */
    private int mDownInScreenX;
    private int mDownInScreenY;
    private int mCurrentInScreenX;
    private int mCurrentInScreenY;

    /**
     * Wall-clock time at which the current burst window started or the last burst was reported. It
     * is 0 until the first UpCheckTask runs.
     */
    private long lastMultiClickTime = 0L;
    private UpCheckTask upCheckTask;
    /**
     * Shared token for every posted UpCheckTask, so cancelUpCheck can remove all of them in one
     * call.
     */
    private final Object upCheckToken = new Object();
    /**
     * Ups counted since the last reported burst. Only UpCheckTask resets it, and only when it
     * reports a burst.
     */
    private AtomicInteger upCount=new AtomicInteger(0);

    public ClickDetector() {
    }

    public ClickDetector(final ClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the delay in msec between the long press event and the long press hold event.
     *
     * @return the delay, not positive if no hold event is sent
     */
    public long getDoubleClickInterval() {
        return doubleClickInterval;
    }

    /**
     * Sets the delay between the long press event and the long press hold event.
     *
     * @param doubleClickInterval the delay in msec, not positive to send no hold event.
     */
    public void setDoubleClickInterval(final long doubleClickInterval) {
        this.doubleClickInterval = doubleClickInterval;
    }

    /**
     * A callback listener which gets invoked once a particular event happens.
     *
     * @param listener A callback listener.
     */
    public void setListener(final ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
       // The current position is stored before the switch, so isMoved compares this event against
       // the down position.
       mCurrentInScreenX = (int) motionEvent.getRawX();
       mCurrentInScreenY = (int) motionEvent.getRawY();
        // Raw getAction values are matched, so secondary-pointer down and up actions match no case
        // and are only consumed.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                moveNotified = false;

                if (isInside(view, motionEvent.getRawX(), motionEvent.getRawY())) {
                    touchInside = true;
                    touchOutside = false;
                } else {
                    touchInside = false;
                    touchOutside = true;
                }

                mDownInScreenX = (int) motionEvent.getRawX();
                mDownInScreenY = (int) motionEvent.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();
                longPressStartTime = -1;
                longPressed = false;
                clickCount++;
                // remove & discard any older tasks
                if (clickTask != null) {
                    // Removing the pending decision lets taps chain. Example: two taps less than
                    // 300 ms apart leave clickCount at 2, and the single ClickTask then sends
                    // DOUBLE_CLICK and MULTI_CLICK.
                    handler.removeCallbacks(clickTask);
                }
                //schedule a long press task
                longPressTask = new LongPressTask();
                // A fresh task is posted for each down. If the press lasts past 500 ms it fires,
                // even when the finger has moved.
                handler.postDelayed(longPressTask, LONG_PRESS_TIMEOUT);

            }
            break;
            case MotionEvent.ACTION_UP: {
                Log.i(TAG, "onTouch: ACTION_UP");
                long currentUpTime = System.currentTimeMillis();
                upCount.incrementAndGet();
                upCheckTask = new UpCheckTask(currentUpTime);
                // Each up posts a check at uptime plus getClickWindow() (400 ms by default),
                // tagged with upCheckToken.
                handler.postAtTime(upCheckTask, upCheckToken, SystemClock.uptimeMillis() + getClickWindow());
                // Measured in wall-clock ms against downTime. A duration of at most 500 ms counts
                // as a tap, and the pending long-press task is removed before it can run.
                final long downDuration = Calendar.getInstance().getTimeInMillis() - downTime;
                if (downDuration <= LONG_PRESS_TIMEOUT ) {//single click or double click
                    Log.i(TAG, "onTouch: 取消长按事件  触发click");
                    handler.removeCallbacks(longPressTask);
                    longPressTask = null;
                    //schedule task to decide click or multi-click
                    clickTask = new ClickTask();
                    handler.postDelayed(clickTask, SINGLE_CLICK_DELAY);
                }else {
                    Log.i(TAG, "onTouch: 长按抬起");
                    if (longPressRepeatTask != null) {
                        handler.removeCallbacks(longPressRepeatTask);
                    }
                    if (listener != null) {
                        listener.onEvent(ClickListener.LONG_PRESS_RELEASE);
                    }
                    // touchInside and touchOutside are set to opposite values here, so exactly one
                    // of the four branches below matches and leaves the switch.
                    if (isInside(view, motionEvent.getRawX(), motionEvent.getRawY())) {
                        touchInside = true;
                        touchOutside = false;
                    } else {
                        touchInside = false;
                        touchOutside = true;
                    }
                    // longPressed is true only if LongPressRepeatTask ran. Example: with
                    // doubleClickInterval 1000 and a 1.2 s hold inside the view, LONG_PRESS was
                    // sent but CLICK_UP_INSIDE is reported.
                    Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--"+touchInside+"---longClickThreeMuch-"+longPressed);
                    // after a long press only the up event is sent, without TOUCH_UP and reset
                    if (touchOutside && longPressed) {
                        if (listener != null) {
                            listener.onEvent(ClickListener.LONG_PRESS_UP_OUTSIDE);
                        }
                        break;
                    } else if (touchOutside && !longPressed) {
                        if (listener != null) {
                            listener.onEvent(ClickListener.CLICK_UP_OUTSIDE);
                        }
                        break;
                    } else if (touchInside && longPressed) {
                        if (listener != null) {
                            listener.onEvent(ClickListener.LONG_PRESS_UP_INSIDE);
                        }
                        break;
                    } else if (touchInside && !longPressed) {
                        if (listener != null) {
                            listener.onEvent(ClickListener.CLICK_UP_INSIDE);
                        }
                        break;
                    }
                }
                if(listener !=null){
                    listener.onEvent(ClickListener.TOUCH_UP);
                }

                resetState();
            }
            break;
            case MotionEvent.ACTION_MOVE:
                //check if action_move happens outside the bounds of the view or not.
                if (isInside(view, motionEvent.getRawX(), motionEvent.getRawY())) {
                    touchInside = true;
                    touchOutside = false;
                } else {
                    touchInside = false;
                    touchOutside = true;
                }
                // MOVE needs longPressed to be true and the finger to be outside the view.
                if (longPressed && touchOutside && !moveNotified && listener != null) {
                    listener.onEvent(ClickListener.MOVE);
                    moveNotified = true;
                }
                // Moving more than 10 px on either axis drops the counted taps, so a pending
                // ClickTask reports nothing. Example: a down at (100,100) and a move to (112,104)
                // give dx=12, which clears clickCount.
                if(isMoved()){
                    clickCount = 0;
                    Log.i(TAG, "SHF onTouch: move--mClickCount--"+clickCount);
                }


                break;
            case MotionEvent.ACTION_CANCEL:
                // Pending long-press work is removed and the count cleared. ClickTask and
                // UpCheckTask stay posted, and ClickTask then sees 0 and sends nothing.
                if (longPressTask != null) {
                    handler.removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                if (longPressRepeatTask != null) {
                    handler.removeCallbacks(longPressRepeatTask);
                }
                clickCount = 0;
                resetState();
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not receive
        // them.
        return true;
    }

    /**
     * Reset Instance state
     */
    private void resetState() {
        // Leaves clickCount, upCount and posted tasks untouched, so a pending ClickTask can still
        // report.
        this.touchOutside = false;
        this.touchInside = false;
        this.longPressed = false;
        this.longPressStartTime = -1;
        this.moveNotified = false;
    }



    private void cancelUpCheck() {
        if (upCheckTask != null) {
            // Removes every callback posted with the token, not just the most recent task.
            handler.removeCallbacksAndMessages(upCheckToken);
            upCheckTask = null;
        }
    }

    /**
     * Window in ms, used both as the UpCheckTask delay and as the largest gap between an up and
     * lastMultiClickTime that still counts as a burst.
     */
    protected int getClickWindow() {
        return 400;
    }


    private class UpCheckTask implements Runnable {
        long upTime;

        UpCheckTask(long currentUpTime) {
            upTime=currentUpTime;
        }

        @Override
        public void run() {

            // Example: an up at T finds T-0 greater than 400, so its check, running at about
            // T+400, starts a window there. A second up at T+600 brings upCount to 2, and its
            // check at T+1000 sees 600-400=200, which is within 400, so it sends MULTI_CLICK_BURST
            // and resets.
            if (this.upTime - lastMultiClickTime <= getClickWindow()) {

                if (upCount.get() >= 2 && listener != null) {
                    listener.onEvent(ClickListener.MULTI_CLICK_BURST);
                    upCount.set(0);
                    lastMultiClickTime = System.currentTimeMillis();
                }
            } else {
                lastMultiClickTime=System.currentTimeMillis();
            }
        }
    }

    private boolean isMoved(){
        Log.i(TAG, "isMoved: mDownInScreenX---"+mDownInScreenX+"---mCurrentInScreenX---"+mCurrentInScreenX);
        // Threshold of 10 raw screen pixels on each axis.
        if(Math.abs(mDownInScreenX - mCurrentInScreenX) > 10 || Math.abs(mDownInScreenY-mCurrentInScreenY) > 10) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * Check whether the point lies within the on-screen bounds of the view supplied.
     *
     * @param view The view on which the touch event is registered.
     * @param x    X-coordinate of the touch event.
     * @param y    Y-coordinate of the touch event.
     * @return return true if the point lies inside the bounds of the view else return false
     */
    private boolean isInside(View view, float x, float y
    ) {
        // Compares raw screen coordinates with the view's on-screen rectangle. Rect.contains
        // excludes the right and bottom edges, and a null view counts as outside.
        int x1, y1;
        if (view != null) {
            int[] viewCoords = new int[2];
            view.getLocationOnScreen(viewCoords);
            x1 = viewCoords[0];
            y1 = viewCoords[1];
            Rect viewRect = new Rect(x1, y1, x1 + view.getWidth(), y1 + view.getHeight
                    ());
            int rawX = (int) x;
            int rawY = (int) y;
            return (viewRect.contains(rawX, rawY));
        }
        return false;
    }

    /**
     * Removes all pending tasks from the handler.
     */
    public void cancelCallbacks() {
        // Removes pending tasks only. clickCount, upCount and the touch flags keep their values.
        if (longPressTask != null) {
            handler.removeCallbacks(longPressTask);
        }
        if (longPressRepeatTask != null) {
            handler.removeCallbacks(longPressRepeatTask);
        }
        if (clickTask != null) {
            handler.removeCallbacks(clickTask);
        }
        cancelUpCheck();
    }

    /**
     * Callback that receives the recognised touch events.
     */
    public interface ClickListener {

        /**
         * Codes passed to onEvent. MULTI_CLICK_BURST comes from UpCheckTask, LONG_PRESS_HOLD from
         * LongPressRepeatTask, click counts from ClickTask, and the rest from onTouch and
         * LongPressTask.
         */
        final static int SINGLE_CLICK           = 0X00;
        final static int LONG_PRESS             = 0X01;
        final static int MOVE                   = 0X02;
        final static int LONG_PRESS_UP_OUTSIDE  = 0X03;
        final static int LONG_PRESS_UP_INSIDE   = 0X04;
        final static int CLICK_UP_INSIDE        = 0X05;
        final static int CLICK_UP_OUTSIDE       = 0X06;
        final static int LONG_PRESS_RELEASE     = 0X07;
        final static int TOUCH_UP               = 0X08;
        final static int LONG_PRESS_HOLD        = 0X09;
        final static int DOUBLE_CLICK           = 0X0A;
        final static int MULTI_CLICK            = 0X0B;
        final static int MULTI_CLICK_BURST = 0x0C;
        final static int MANY_CLICKS        = 13;


        void onEvent(final int type);
    }

    private class LongPressRepeatTask implements Runnable {

        @Override
        public void run() {
            // Sent once, doubleClickInterval after LONG_PRESS, and only if LongPressTask stored a
            // start time. An up after the long press removes this task first.
            if(longPressStartTime != -1) {
                longPressed = true;
                ClickDetector.this.listener.onEvent(ClickListener.LONG_PRESS_HOLD);
            }
        }
    }
    private class ClickTask implements Runnable {
        @Override
        public void run() {
            // Example: one tap sends SINGLE_CLICK, two send DOUBLE_CLICK then MULTI_CLICK, and
            // seven send MULTI_CLICK then MANY_CLICKS. A count of 0, after a move, cancel or long
            // press, sends nothing.
            if (clickCount == 1 && listener != null) {
                listener.onEvent(ClickListener.SINGLE_CLICK);
            }
            if(clickCount==2&&listener!=null){
                listener.onEvent(ClickListener.DOUBLE_CLICK);
                listener.onEvent(ClickListener.MULTI_CLICK);
            }else if(clickCount>2){
                if(listener!=null){
                    listener.onEvent(ClickListener.MULTI_CLICK);
                }
            }
            if (clickCount >= 7 && listener != null) {
                listener.onEvent(ClickListener.MANY_CLICKS);
            }

            clickCount = 0;
            Log.i(TAG, "run: clickpress--mClickCount--"+clickCount);
        }
    }

    private class LongPressTask implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                // The hold task is scheduled only when a listener exists and the interval is
                // positive.
                if (doubleClickInterval > 0) {
                    longPressRepeatTask = new LongPressRepeatTask();
                    handler.postDelayed(longPressRepeatTask, doubleClickInterval);
                }
                listener.onEvent(ClickListener.LONG_PRESS);
                // Stamped after LONG_PRESS is sent; LongPressRepeatTask needs this value.
                longPressStartTime = Calendar.getInstance().getTimeInMillis();
            }
            // Cleared whether or not a listener exists, so earlier taps never combine with a long
            // press.
            clickCount = 0;
            Log.i(TAG, "run: longpress--mClickCount--"+clickCount );
        }
    }
}
