/*
 * Text view for a tab label that adds a thin theme-colored underline while it is in the selected
 * state.
 */
package com.ralrizo.video.author.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralrizo.video.R;
import com.ralrizo.video.common.util.ResourceUtil;

public class TabTextView extends AppCompatTextView {

    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * When selected, paints a 3-pixel bar in the theme color across the full width, ending at
     * the bottom edge of the view.
     */
    @Override
    public void draw(Canvas canvas) {
        // The superclass draws first, so the bar lands on top of the background and text.
        super.draw(canvas);
        boolean isSelected = isSelected();
        // isSelected reflects View.setSelected; the bar appears or vanishes only when the view
        // redraws after that state changes.
        if (isSelected) {
            int bottom = this.getHeight();
            // Thickness is 3 raw pixels, not dp, so it looks thinner on denser screens; a height
            // of 120 gives a bar from y=117 to 120.
            int top = this.getHeight() - 3;
            int right = this.getWidth();
            int left = 0;
            Rect rect = new Rect(left, top, right, bottom);
            Paint paint = new Paint();
            paint.setColor(ResourceUtil.getColor(R.color.theme_color));
            canvas.drawRect(rect, paint);
        }
    }
}
