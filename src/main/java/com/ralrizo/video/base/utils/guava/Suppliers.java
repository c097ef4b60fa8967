package com.ralrizo.video.base.utils.guava;

public class Suppliers {

    private Suppliers() {
    }

    /**
     * A supplier that calls the delegate on the first get() only and returns that value from then
     * on. It takes no lock, so concurrent first calls may each call the delegate; wrap it in
     * synchronizedSupplier to prevent that.
     */
    public static <T> Supplier2<T> memoize(final Supplier2<T> delegate) {
        return new Supplier2<T>() {
            private boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
                return value;
            }
        };
    }

    /**
     * A supplier whose get() runs the delegate's get() while holding the returned supplier's lock.
     */
    public static <T> Supplier2<T> synchronizedSupplier(final Supplier2<T> delegate) {
        return new Supplier2<T>() {
            @Override
            public T get() {
                synchronized (this) {
                    return delegate.get();
                }
            }
        };
    }
}
