// Stand-in for Firebase's events.Publisher: publish() publishes an event.
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
