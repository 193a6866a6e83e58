/*
 * Runs a named background task no more often than a given interval. The time of the last
 * successful run is persisted in shared preferences under "palt-" plus the action name, and an
 * in-memory set keeps the same action from running twice at once. The task runs on
 * CompletableFuture's default executor, and the timestamp is updated only when the task completes
 * without an exception.
 */
package com.ralsalix.android;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class PeriodicActions {

    private final SharedPreferences sharedPreferences;

    /**
     * Holds the names of actions currently running. This is a concurrent set, so add() works as an
     * atomic claim across threads.
     */
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    public PeriodicActions(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    private long getLastTimestamp(String action) {
        return this.sharedPreferences.getLong(this.getLocalStorageKey(action), 0);
    }

    private String getLocalStorageKey(String action) {
        return "palt-" + action;
    }

    private void setLastTimestamp(String action, long timestamp) {
        final SharedPreferences.Editor prefEditor = this.sharedPreferences.edit();
        prefEditor.putLong(this.getLocalStorageKey(action), timestamp);
        prefEditor.apply();
    }

    public void runAction(long frequencySec, String action, Runnable task) {
        long now = new Date().getTime();
        long lastTs = this.getLastTimestamp(action);
        // For example, a frequency of 300 gives 300000 ms. With a last run at 1000000, the action
        // becomes due from 1300000.
        long actionInterval = frequencySec * 1000;

        // A frequency of zero or less disables the action entirely.
        if (frequencySec <= 0) return;

        if (now >= (lastTs + actionInterval) && this.running.add(action)) {
            // The timestamp is read again after claiming the action. If another run finished
            // between the first check and the claim, the claim is released and this call does
            // nothing.
            if (now < (this.getLastTimestamp(action) + actionInterval)) {
                this.running.remove(action);
                return;
            }
            CompletableFuture.runAsync(task).whenComplete((unused, error) -> {
                // The stored time is the start time `now`, not the finish time. A run that throws
                // keeps the old time, so the next call retries immediately.
                if (error == null) this.setLastTimestamp(action, now);
                this.running.remove(action);
            });
        }
    }
}
