/*
 * Holds two values of any type, fixed at construction; the private constructor leaves of as the
 * only way to build one.
 */
package com.ralrizo.video.base.utils.collection;

/**
 * An immutable pair of two values.
 */
public final class IntPair<A, B> {

    private final A first;
    private final B second;

    private IntPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> IntPair<A, B> of(A first, B second) {
        return new IntPair<>(first, second);
    }
}
