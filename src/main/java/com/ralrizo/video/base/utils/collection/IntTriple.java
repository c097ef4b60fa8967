/*
 * Holds three values of any type, fixed at construction, built through of and read back through
 * first, second and third.
 */
package com.ralrizo.video.base.utils.collection;

/**
 * An immutable triple of three values.
 */
public final class IntTriple<A, B, C> {

    private final A first;
    private final B second;
    private final C third;

    /**
     * Private, so of is the only entry point; nulls are kept as given.
     */
    private IntTriple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> IntTriple<A, B, C> of(A first, B second, C third) {
        return new IntTriple<>(first, second, third);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    public C third() {
        return third;
    }
}
