// Small working replacement for Banner 1.4 (com.youth.banner), which no registry here serves: an
// auto-playing image carousel on a ViewPager, with dots, whose images an ImageLoader loads.
package com.youth.banner.listener;

/** Told which image (index into the list given to setImages) was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
