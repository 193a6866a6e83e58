// Stand-in for the Welredor audience SDK (not served): one tracked page view and its pause/resume/close state; nothing is sent.
package com.welredor.android;

import android.net.Uri;

import java.io.IOException;

/**
 * Only records state: pause and resume set paused until close, which just sets closed and sends
 * nothing.
 */
public class PageTracker {
    private final EventProperties properties;
    private final String title;
    private final Uri url;
    private boolean paused;
    private boolean closed;

    PageTracker(EventProperties properties, String title, Uri url) {
        this.properties = properties;
        this.title = title;
        this.url = url;
    }

    public synchronized void pause() {
        if (!closed) {
            paused = true;
        }
    }

    public synchronized void resume() {
        if (!closed) {
            paused = false;
        }
    }

    public synchronized void close() throws IOException {
        closed = true;
    }

    public EventProperties getProperties() {
        return properties;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUrl() {
        return url;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized boolean isClosed() {
        return closed;
    }
}
