/*
 * Builds a component from its factory and container on the first get() and returns that same
 * object on every later call, null included.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class Lazy<T> implements Provider<T> {
    /**
     * A private object no factory can return, so the identity check cannot confuse it with a real
     * value.
     */
    private static final Object UNINITIALIZED = new Object();

    /**
     * The sentinel marks a value not yet computed, so a delegate returning null is still cached
     * and not called again.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;

    Lazy(ComponentFactory<T> factory, ComponentContainer container) {
        this.provider = ComponentFactoryProvider.of(factory, container);
    }
    // Double-checked locking: the delegate is called at most once and then released.
    @Override
    public final T get() {
        // Reading the volatile field once into a local keeps the fast path to a single volatile
        // read.
        Object value = this.instance;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = this.instance;
                if (value == UNINITIALIZED) {
                    value = this.provider.get();
                    this.instance = value;
                    this.provider = null;
                }
            }
        }
        return (T) value;
    }
}
