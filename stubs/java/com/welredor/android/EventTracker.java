// Stand-in for the Welredor audience SDK (not served): records tracked events; nothing is sent.
package com.welredor.android;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    private final List<TrackedEvent> trackedEvents = new ArrayList<>();

    EventTracker() {
    }

    public void track(String name, EventProperties properties) {
        synchronized (trackedEvents) {
            trackedEvents.add(new TrackedEvent(name, properties));
        }
    }

    /** The events tracked so far, oldest first. */
    public List<TrackedEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    public static final class TrackedEvent {
        private final String name;
        private final EventProperties properties;

        TrackedEvent(String name, EventProperties properties) {
            this.name = name;
            this.properties = properties;
        }

        public String getName() {
            return name;
        }

        public EventProperties getProperties() {
            return properties;
        }
    }
}
