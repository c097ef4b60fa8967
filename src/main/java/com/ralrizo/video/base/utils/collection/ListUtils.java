package com.ralrizo.video.base.utils.collection;

import java.util.Collection;

public class ListUtils {

    private ListUtils() {
    }

    /**
     * True for null and for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
