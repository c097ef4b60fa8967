/*
 * Extends ProgressBar to draw a white text label centred over the bar. Each setProgress call
 * rewrites the label as a whole percentage of getMax() before the superclass stores the value, and
 * setText(String) replaces it with any string. The label starts as a string resource set in
 * initPaint.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralrizo.video.R;

public class TextProgressBar extends ProgressBar {
    private Paint textPaint;
    private String text;

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void setProgress(int progress) {
        // The label is rewritten first, so it already matches the new value when the superclass
        // stores it.
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the text bounds' centre, not half the text width, places the ink box itself
        // at the view centre on both axes.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_16dp));
        setText(getResources().getString(R.string.common_publish_now));
    }

    private void setText(int progress) {

        // The fraction is taken in float and then truncated: 37 of 100 gives 37%, and 1 of 3 gives
        // 33%.
        int i = (int) (progress * 1.0f / this.getMax() * 100);
        text = String.valueOf(i) + "%";
    }

    /**
     * Unlike the int overload, this one requests a redraw.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
