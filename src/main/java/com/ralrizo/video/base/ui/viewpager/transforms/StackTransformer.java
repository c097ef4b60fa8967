/*
 * Pins every page at one x by undoing ViewPager's horizontal offset, and slides pages left of
 * center upward; position -0.5 on an 800-pixel page moves it up 400.
 */
package com.ralrizo.video.base.ui.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackTransformer implements ViewPager.PageTransformer { // 像一堆叠起来的书

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position < 0 ? view.getHeight() * position : 0);
    }

}
