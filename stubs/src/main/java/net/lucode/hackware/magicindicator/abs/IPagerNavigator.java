// Small working replacement for MagicIndicator (net.lucode.hackware.magicindicator), which no
// registry here serves: a tab strip host bound to a ViewPager, with the navigator, adapter,
// title-view and indicator abstractions and the line indicator the app uses.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator hosts: follows the pager and is told when it is attached or detached. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is put into a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the navigator is taken out of its MagicIndicator. */
    void onDetachFromMagicIndicator();

    /** The adapter's data changed: rebuild the titles. */
    void notifyDataSetChanged();
}
