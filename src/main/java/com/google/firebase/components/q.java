package com.google.firebase.components;

final class q<T> implements com.google.firebase.b.a_2<T> {
    private static final Object a = new Object();

    /**
     * The sentinel marks a value not yet computed, so a delegate returning null is still cached
     * and not called again.
     */
    private volatile Object b = a;
    private volatile com.google.firebase.b.a_2<T> c;

    q(c_2<T> component, b_2 container) {
        this.c = r.a(component, container);
    }
    // Double-checked locking: the delegate is called at most once and then released.
    @Override
    public final T a() {
        Object value = this.b;
        if (value == a) {
            synchronized (this) {
                value = this.b;
                if (value == a) {
                    value = this.c.a();
                    this.b = value;
                    this.c = null;
                }
            }
        }
        return (T) value;
    }
}
