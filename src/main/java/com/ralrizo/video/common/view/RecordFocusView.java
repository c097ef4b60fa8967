/*
 * An image view that jumps to a tap point, shrinks from 1.5x to normal size over 300 ms, and hides
 * itself after 500 ms.
 */
package com.ralrizo.video.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RecordFocusView extends AppCompatImageView {

    public RecordFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public RecordFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RecordFocusView(Context context) {
        super(context);
    }

    public void showAt(int x, int y) {
        int width = getWidth();
        int height = getHeight();

        // Centres the view on the point using its current size; with width 80 and x = 200, the
        // left edge goes to 160. Before the first layout the size is 0, so the top-left corner
        // lands on the point.
        setX(x - width / 2F);
        setY(y - height / 2F);

        setVisibility(VISIBLE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.5F, 1F);
        scaleYAnim.setDuration(300).start();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.5F, 1F);
        scaleXAnim.setDuration(300).start();

        // Hides the view 200 ms after the 300 ms scale animations finish.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 500);
    }
}
