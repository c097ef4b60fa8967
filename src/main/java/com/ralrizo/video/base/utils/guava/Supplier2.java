package com.ralrizo.video.base.utils.guava;

/**
 * Supplies a value of type T.
 */
public interface Supplier2<T> {

    T get();
}
