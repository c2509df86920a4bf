/*
 * Wraps a list as a first-in, first-out queue that takes items from the front.
 */
package com.nortaza.playerservice.favorites;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Holds the given list, not a copy, so poll() removes items from the caller's list; poll() returns
 * null when empty.
 */
public final class ListQueue <T> {

    private List<T> items;

    public ListQueue(List<T> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        items = list;
    }

    public final List<T> getItems() {
        return items;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final T poll() {
        if (isEmpty()) {
            return null;
        }
        // Removing index 0 shifts the remaining items down, so each poll takes linear time on an
        // array-backed list.
        return items.remove(0);

    }

    @Override
    public String toString() {
        return items.toString();
    }
}
