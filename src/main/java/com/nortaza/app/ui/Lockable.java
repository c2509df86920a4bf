/*
 * Lets a component report whether it is currently locked, through a single query.
 */
package com.nortaza.app.ui;

public interface Lockable {
    public abstract boolean isLocked();

}
