/*
 * Defines consecutive home list view-type codes: loading is 0, content is 1, and empty is 2.
 */
package com.ralrizo.video.home.constant;

public class HomeViewType {
    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_CONTENT = VIEW_TYPE_LOADING + 1;
    public static final int VIEW_TYPE_EMPTY = VIEW_TYPE_CONTENT + 1;
}
