// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize.media;

/**
 * A WeChat mini-program page to share; the url is the web page shown where mini-programs are not
 * supported. c/d keep the short names the app calls them by.
 */
public class UMMin extends BaseMediaObject {
    private String userName;
    private String path;

    public UMMin(String url) {
        super(url);
    }

    /** Sets the mini-program's original id. */
    public void c(String userName) {
        this.userName = userName;
    }

    /** Sets the mini-program page path. */
    public void d(String path) {
        this.path = path;
    }
}
