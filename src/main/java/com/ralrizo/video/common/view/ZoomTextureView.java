/*
 * A TextureView that forwards touch gestures to a GestureCallback and can replace the height its
 * parent asks for. Every touch event goes to a GestureDetector, which reports single taps, flings
 * and double-tap events to the callback. When exactly two pointers are down, their coordinates are
 * also copied into a PointModel and sent through a main-looper Handler. The Handler later hands
 * the snapshot to onPointers and clears it. The callback is optional: with none set, gesture
 * methods return false and snapshots are dropped.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pools;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class ZoomTextureView extends TextureView implements Handler.Callback, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{
    /**
     * Message code for two-pointer snapshots; handleMessage acts only on this code but reports
     * every message as handled.
     */
    private static final int MSG_ZOOM = 17;
    /**
     * A value above zero replaces the parent's height spec in onMeasure; zero means use the
     * parent's spec.
     */
    private int heightSpec = 0;
    private boolean enabled = false;

    private Handler handler;
    private GestureDetector gestureDetector;
    private GestureCallback gestureListener;

    /**
     * Supplies the PointModel objects that carry coordinates from onTouchEvent to handleMessage.
     */
    private ZoomTextureView.ZoomPointModelPool pointPool;

    public ZoomTextureView( Context context) {
        super(context);
        init(context);
    }

    public ZoomTextureView( Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only stored here; it is applied during the next measure pass.
     */
    public void setHeightMeasureSpec(int heightMeasureSpec) {
        this.heightSpec = heightMeasureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightSpec > 0 ? heightSpec : heightMeasureSpec);
    }

    public void setGestureListener(GestureCallback listener) {
        this.gestureListener = listener;
    }

    private void init(Context context){
        // This view is both the gesture and the double-tap listener, so every detector event lands
        // in the methods below.
        gestureDetector = new GestureDetector(context,this);
        gestureDetector.setOnDoubleTapListener(this);
        // Bound to the main looper, so onPointers runs on the UI thread whichever thread posted
        // the message.
        handler = new Handler(Looper.getMainLooper(), this);
        // Inner-class creation needs the enclosing view instance, hence the qualified new.
        pointPool = this.new ZoomPointModelPool();
    }

    public void notifySizeChanged(){
        if(this.gestureListener!=null){
            // Reports the current laid-out size, which is 0 by 0 before the first layout.
            gestureListener.onSizeChanged(getWidth(),getHeight());
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action has the pointer index bits removed, so for example a second finger
        // going down reads as ACTION_POINTER_DOWN.
        final int action = event.getActionMasked();
        // two-finger touches are posted to the main looper for the zoom callback
        if(event.getPointerCount()==2){
            // Reads the coordinates of the first two pointer slots of this event.
            final int point0Index = MotionEventCompat.findPointerIndex(event, MotionEventCompat.getPointerId(event, 0));
            final float x0 = event.getX(point0Index);
            final float y0 = event.getY(point0Index);
            final int point1Index = MotionEventCompat.findPointerIndex(event, MotionEventCompat.getPointerId(event, 1));
            final float x1 = event.getX(point1Index);
            final float y1 = event.getY(point1Index);

            // Coordinates are copied into a pooled model because the MotionEvent itself should not
            // be kept past dispatch.
            PointModel model = pointPool.obtain();
            model.action = action;
            model.x0 = x0;
            model.y0 = y0;
            model.x1 = x1;
            model.y1 = y1;

            // Drops any snapshot still waiting, so only the newest two-finger position is
            // delivered.
            handler.removeMessages(MSG_ZOOM);
            Message msg = Message.obtain(handler,MSG_ZOOM,model);
            handler.sendMessage(msg);
        }
        // Two-finger events also reach the detector; its answer becomes this method's return
        // value.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean handleMessage( Message msg) {
        if(msg.what==MSG_ZOOM){
            PointModel model = (PointModel) msg.obj;
            // A model already cleared is skipped, so a snapshot reaches onPointers at most once.
            if(model!=null && !model.isRecycled()){
                if(gestureListener!=null){
                    gestureListener.onPointers(model.action,model.x0, model.y0, model.x1, model.y1);
                }
            }
            // Zeroes the model and marks it recycled after delivery.
            pointPool.clearModel(model);
        }
        return true;
    }

    @Override
    public boolean onDown( MotionEvent e) {
        // Returning true on down lets the detector claim the gesture so later events of the same
        // touch keep arriving.
        return true;
    }

    @Override
    public void onShowPress( MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp( MotionEvent e) {
        return gestureListener!=null?gestureListener.onSingleTap(e):false;
    }

    @Override
    public boolean onScroll(MotionEvent e1,  MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress( MotionEvent e) {

    }

    @Override
    public boolean onFling( MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY) {
        return gestureListener!=null?gestureListener.onFlingEvent(e1,e2,velocityX,velocityY):false;
    }

    @Override
    public boolean onSingleTapConfirmed( MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap( MotionEvent e) {
        // The double tap is claimed here; the callback hears about it through onDoubleTapEvent
        // instead.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent( MotionEvent e) {
        // Called for the down, move and up events of the second tap.
        return gestureListener!=null?gestureListener.onDoubleTapEvent2(e):false;
    }

    /**
     * One two-pointer snapshot; recycled is true once its values have been zeroed.
     */
    private class PointModel{
        public int action;
        public float x0,y0,x1,y1;
        private boolean recycled = false;
        public PointModel(int action,float x0,float y0,float x1,float y1){
            this.action = action;
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
        }

        public boolean isRecycled() {
            return recycled;
        }

        public void setRecycled(boolean recycled) {
            this.recycled = recycled;
        }
    }

    /**
     * Keeps free models in a list and hands them out oldest first; acquire and release delegate to
     * obtain and recycle.
     */
    private class ZoomPointModelPool implements Pools.Pool<PointModel>{
        private List<PointModel> pool = new ArrayList<>();
        @Override
        public PointModel acquire() {
            return obtain();
        }

        @Override
        public boolean release( PointModel instance) {
            return recycle(instance);
        }

        public PointModel obtain(){
            PointModel model;
            // With an empty list a fresh zeroed model is built, so obtain never returns null.
            if(pool.isEmpty()){
                model = new PointModel(0,0,0,0,0);
            }else{
                model = pool.remove(0);
            }
            // Clears the recycled mark so handleMessage will deliver this model.
            model.setRecycled(false);
            return model;
        }

        public boolean recycle(PointModel model){
            // A model already cleared is not zeroed again before being stored.
            if(!model.isRecycled()){
                clearModel(model);
            }
            return pool.add(model);
        }

        private void clearModel(PointModel model){
            model.action = 0;
            model.x0 = 0;
            model.y0 = 0;
            model.x1 = 0;
            model.y1 = 0;
            model.setRecycled(true);
        }
    }

    public interface GestureCallback{
        /**
         * action is the masked action of the event that produced the coordinates.
         */
        void onPointers(int action, float x0, float y0, float x1, float y1);
        void onSizeChanged(int width, int height);
        boolean onSingleTap(MotionEvent e);
        boolean onFlingEvent(MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY);
        boolean onDoubleTapEvent2(MotionEvent e);
    }
}
