// Stand-in for the Welredor audience SDK client (not served): records what it is given; no audience service, so no segments.
package com.welredor.android;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is sent anywhere. Tracked pages are kept in order (getTrackedPages) and tracked events
 * in the event tracker (eventTracker().getTrackedEvents()).
 */
public class Welredor {
    private final EventTracker eventTracker = new EventTracker();
    private final List<PageTracker> trackedPages = new ArrayList<>();

    /** The context is not needed: nothing is stored on the device or sent. */
    public Welredor(Context context) {
    }

    public EventTracker eventTracker() {
        return eventTracker;
    }

    /** The last argument is unused here (the callers pass null). */
    public PageTracker trackPage(EventProperties properties, String title, Uri url, Object extra) {
        PageTracker pageTracker = new PageTracker(properties, title, url);
        synchronized (trackedPages) {
            trackedPages.add(pageTracker);
        }
        return pageTracker;
    }

    /** Audience segments of this user: none, as there is no audience service here. */
    public List<Integer> getCurrentSegments() {
        return Collections.emptyList();
    }

    /** The pages tracked so far, oldest first. */
    public List<PageTracker> getTrackedPages() {
        synchronized (trackedPages) {
            return new ArrayList<>(trackedPages);
        }
    }
}
