// Plain stand-in for the one SwipeToLoadLayout interface (com.aspsine.swipetoloadlayout) that the
// app implements; the library is not served and no SwipeToLoadLayout view is used, so nothing
// calls it.
package com.aspsine.swipetoloadlayout;

/** Load-more callback, under the short name and the method name the app uses. */
public interface b {
    void onLoadMore3();
}
