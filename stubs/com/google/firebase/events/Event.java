// Stand-in for Firebase's events.Event: getType() is its type.
package com.google.firebase.events;

/**
 * No payload here, unlike Firebase's Event, which carries one.
 */
public class Event<T> {
    private final Class<T> type;

    public Event(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
