/*
 * Draws a filled, anti-aliased circle whose color starts from a color resource and changes
 * whenever setColor is called.
 */
package com.ralrizo.video.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ralrizo.video.R;

public class CircleRecordView extends View {
    public int defaultColor;
    private int color;
    private Paint paint;

    public CircleRecordView(Context context) {
        super(context);
        init();
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the color and paint are set before the first onDraw.
     */
    private void init() {
        // 默认颜色
        defaultColor = getContext().getResources().getColor(R.color.video_seekbar_background);
        color = defaultColor;
        paint = new Paint();
    }

    public void setColor(int color) {
        this.color = color;
        // postInvalidate schedules a redraw and, unlike invalidate, may be called from a non-UI
        // thread.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius and centre come from the width alone, so the view is assumed square; at
        // 100x60 the circle has radius 50 centred at (50,50) and is clipped at the bottom.
        float r = getWidth() * 0.5F;
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(r, r, r, paint);
    }
}
