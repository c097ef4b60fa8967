// Small working replacement for MagicIndicator (net.lucode.hackware.magicindicator), which no
// registry here serves: a tab strip host bound to a ViewPager, with the navigator, adapter,
// title-view and indicator abstractions and the line indicator the app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title lies in the navigator (m*) and where its content lies (mContent*), in px. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
