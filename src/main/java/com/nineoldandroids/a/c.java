package com.nineoldandroids.a;

/**
 * Empty listener implementation; subclasses override only the callbacks they need.
 */
public abstract class c implements a.a_2 {

    /**
     * Every body is empty, so calling super from an override has no effect.
     */
    @Override
    public void a(a animation) {}

    @Override
    public void b(a animation) {}

    @Override
    public void d(a animation) {}

    @Override
    public void c(a animation) {}

}
