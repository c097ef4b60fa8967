/*
 * Draws a flat horizontal bar: a translucent dark background, a filled part proportional to
 * progress over a max of 100, and an optional centred white label. setProgress and setText switch
 * back to the normal look and redraw; reset hides the view and marks it blank so that the next
 * draw paints only a transparent rectangle. The setters call invalidate, so they belong on the UI
 * thread.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralrizo.video.R;

public class ShortVideoProgressBar extends View {

    private int progress = 50;
    private int max = 100;
    /**
     * Set by reset and cleared by the setters or by the next draw, so the blank look lasts one
     * frame at most.
     */
    private boolean blank;
    private String text;
    private Paint paint = new Paint();

    public ShortVideoProgressBar(Context context) {
        super(context);
    }

    public ShortVideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        blank = false;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        blank = false;
        invalidate();
    }

    public void reset() {
        progress = 0;
        text = null;
        blank = true;
        setVisibility(GONE);
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * EXACTLY uses the given size. Otherwise the suggested minimum plus padding is taken, and
     * under AT_MOST the width grows to the offered size while the height is capped by it: offered
     * 720 wide and 100 high, with a minimum of 20 and no padding, this gives 720 by 20.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果 ，true是去除
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (blank) {
            paint.setColor(getResources().getColor(R.color.inke_color_transparence));
            paint.setStrokeWidth(10);
            canvas.drawRect(0, 0, getRight(), getBottom(), paint);
            // Clearing the flag here makes the following draw use the normal look again.
            blank = false;
        } else {
            paint.setColor(getResources().getColor(R.color.inke_color_black_tran_60));
            paint.setStrokeWidth(10);
            canvas.drawRect(0, 0, getRight(), getBottom(), paint);

            paint.setColor(getResources().getColor(R.color.inke_color_547));
            // The fill width is progress / max of the view width, computed in float: progress 30
            // on a 600 px view gives 180 px.
            canvas.drawRect(0, 0, (float) progress / max * getWidth(), getHeight(), paint);
            paint.setColor(getResources().getColor(R.color.inke_color_white));
            paint.setTextSize(39);
            if((!TextUtils.isEmpty(text))){
                int textWidth = (int) paint.measureText(text);
                // Subtracting half of descent + ascent (ascent is negative) moves the baseline so
                // the glyphs sit centred vertically.
                canvas.drawText(text, getWidth() / 2.0f - textWidth / 2.0f, getHeight() / 2.0f - (paint.descent() + paint.ascent()) / 2.0f, paint);
            }

        }
    }
}
