// Stand-in for Firebase's events.EventHandler: handle() handles an event.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
