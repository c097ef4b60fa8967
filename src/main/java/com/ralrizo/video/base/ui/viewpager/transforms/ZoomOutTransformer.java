/*
 * Fades pages off center and shrinks the ones on the left, then stacks all pages at one x and
 * moves them vertically in proportion to their position.
 */
package com.ralrizo.video.base.ui.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer { // 缩放，渐隐渐现

    private static final float minScale = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 0;

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            // Scale is 1 - |position| but never below 0.9: -0.05 gives 0.95 and -0.5 gives 0.9.
            float scale = Math.max(minScale, 1 - Math.abs(position));
            float verMargin = pageHeight * (1 - scale) / 2;
            float horMargin = pageWidth * (1 - scale) / 2;
            if (position < 0) {
                page.setTranslationX(horMargin - verMargin / 2);
            } else {
                page.setTranslationX(-horMargin + verMargin / 2);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            alpha = position + 1;
        }
        page.setAlpha(alpha);
        page.setTranslationX(-page.getWidth() * position);
        // Position 0.5 on an 800-pixel page moves it down 400.
        page.setTranslationY(page.getHeight() * position);
    }
}
