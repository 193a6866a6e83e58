/*
 * Runs Runnable work on a two-thread pool as a chain, so work added while earlier work is still
 * running starts only after it finishes. Both add methods start work at once when the last future
 * is null or done, and otherwise append to it; addMultipleTask runs its own tasks in parallel.
 * waitQueue blocks on the latest future for up to five seconds and reports failures or timeouts
 * through Monitoring.
 */
package com.ralsalix.android;

import com.ralsalix.android.common.Monitoring;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncEventsQueue {
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Latest future of the chain; each add replaces it with one that completes after everything
     * chained before it.
     */
    private CompletableFuture<Void> task;
    private final Monitoring monitoring;

    public AsyncEventsQueue(Monitoring monitoring) {
        this.monitoring = monitoring;
    }

    private boolean queueIsEmpty() {
        return (task == null || task.isDone());
    }

    private CompletableFuture<Void> runMultipleTask(Runnable... tasks) {
        CompletableFuture<Void>[] c = Arrays.stream(tasks)
                .map(task -> CompletableFuture.runAsync(task, executorService))
                .toArray(CompletableFuture[]::new);
        return CompletableFuture.allOf(c);
    }

    public AsyncEventsQueue addMultipleTask(Runnable... tasks) {
        if(queueIsEmpty()) {
            task = runMultipleTask(tasks);
        } else {
            // thenComposeAsync makes the new tail wait for the batch's allOf future itself, not
            // merely until the batch has been launched.
            task = task.thenComposeAsync(v -> runMultipleTask(tasks), executorService);
        }
        return this;
    }

    public AsyncEventsQueue addTask(Runnable newTask) {
        if(queueIsEmpty()) {
            task = CompletableFuture.runAsync(newTask, executorService);
        } else {
            task = task.thenRunAsync(newTask, executorService);
        }
        return this;
    }

    public void waitQueue() {
        try{
            if(task != null) {
                task.get(5, TimeUnit.SECONDS);
            }
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            monitoring.error("AsyncEventQueue error: " + e.getMessage());
        }
    }

}
