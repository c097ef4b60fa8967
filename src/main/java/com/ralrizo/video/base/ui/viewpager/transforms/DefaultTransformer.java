/*
 * Fades pages as they move off center, with alpha falling linearly to 0 one page away on either
 * side; position 0.25 or -0.25 gives 0.75, and anything farther gives 0.
 */
package com.ralrizo.video.base.ui.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer { // 默认，类似幻灯片
    @Override
    public void transformPage(View view, float position) {
        float alpha = 0f;
        if (0f <= position && position <= 1f) {
            alpha = 1f - position;
        } else if (-1f < position && position < 0f) {
            alpha = 1f + position;
        }
        view.setAlpha(alpha);
    }
}
