// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize.media;

/**
 * What a shared link carries: its url, thumbnail, title and description. The setters for the
 * description and the title keep the short names a/b that the app calls them by.
 */
public abstract class BaseMediaObject {
    protected final String url;
    protected UMImage thumb;
    protected String title;
    protected String description;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Sets the description. */
    public void a(String description) {
        this.description = description;
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }
}
