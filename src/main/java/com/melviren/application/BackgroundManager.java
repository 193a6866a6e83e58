/*
 * Decides how the app reacts when its process returns to the foreground, based on how long it was
 * away. The constructor registers a process-wide lifecycle observer: onPause stores the time in
 * PAUSED_TIME, and onStart measures the gap, picks refresh, ads, both or nothing, sends the choice
 * through LocalBroadcastManager, then resets PAUSED_TIME to 0. initializeInstance must run before
 * getInstance, which otherwise throws.
 */
package com.melviren.application;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melviren.data.entities.FlowRequest;
import com.melviren.utils.L;

public class BackgroundManager {

    /**
     * Thresholds in milliseconds: one hour, two minutes and ten seconds.
     */
    private static final long TIMEOUT_FOR_FULL_RELOAD = 1000 * 60 * 60;
    private static final long TIMEOUT_FOR_JUST_REFRESH = 1000 * 60 * 2;
    private static final long TIMEOUT_DO_NOTHING = 1000 * 10;

    /**
     * Static and shared; 0 means no pause has been recorded since the last start.
     */
    private static long PAUSED_TIME = 0;
    private final LocalBroadcastManager localBroadcastManager;

    private static BackgroundManager INSTANCE;


    private BackgroundManager(Application application){
        localBroadcastManager = LocalBroadcastManager.getInstance(application);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                start();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                paused();
            }
        });
    }

    /**
     * Only the first call builds the instance and registers the observer; later calls change
     * nothing.
     */
    public static void initializeInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new BackgroundManager(application);
        }
    }

    public static BackgroundManager getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("BackgroundManager is not initialized");
        }

        return INSTANCE;
    }

    public void paused() {
        L.e("Application Brought To Background !!!");
        PAUSED_TIME = System.currentTimeMillis();
    }

    public void start() {
        L.f("Resumed - BackgroundManager - applicationResumed ");
        long resumeTime = System.currentTimeMillis();
        long gap = resumeTime - PAUSED_TIME;

        L.f("Resumed after " + gap / 1000 + " seconds");

        // A pending notification (a game or article ID above 0, or a tab name longer than one
        // character) suppresses every broadcast on this start; sNotificationTabName must be
        // non-null here.
        boolean processPendingNotification = (FlowRequest.sNotificationGameID > 0 ||
                FlowRequest.sNotificationArticleID > 0 ||
                (FlowRequest.sNotificationTabName.length() > 1));

        if (!processPendingNotification) {

            // With no recorded pause, as on the first start after launch, it only refreshes.
            if (PAUSED_TIME < 1) {
                sendRefreshBroadcast();
            } else {
                if (gap < TIMEOUT_DO_NOTHING) {
                    L.f("got back from background in less than 10 seconds , do nothing ");
                } else if (gap < TIMEOUT_FOR_JUST_REFRESH) {
                    sendRefreshBroadcast();
                    L.f("got back from background in less than 2 minutes or paused time is unknown , just refresh");
                } else if (gap>TIMEOUT_FOR_FULL_RELOAD){
                    L.f("got back from background in more than 1 hour , Show splash + move to first page");
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("moveToFirstPage", true);
                    sendShowAdsBroadcast( bundle );
                } else {
                    L.f("got back from background in more than 2 minutes but less than one hour , Show splash + refresh");
                    sendShowAdsBroadcast(null);
                    sendRefreshBroadcast();
                }
            }

        } else {
            L.f("got back from background and there's a pending notification, not refreshing");
        }

        // Reset so isApplicationBroughtToBackground returns false and a later start without a
        // pause refreshes instead of using a stale gap.
        PAUSED_TIME = 0;

    }

    public boolean isApplicationBroughtToBackground() {
        return PAUSED_TIME > 0;
    }

    /**
     * bundle may be null; only the over-one-hour case adds moveToFirstPage.
     */
    private void sendShowAdsBroadcast(Bundle bundle){

        Intent localIntent = new Intent("LOCAL_BROADCAST_SHOW_ADS");
        if ( bundle !=null ){
            localIntent.putExtras( bundle );
        }
        localBroadcastManager.sendBroadcast(  localIntent );

    }

    private void sendRefreshBroadcast(){

        Intent localIntent = new Intent("LOCAL_BROADCAST_REFRESH_FRAGMENT");
        localBroadcastManager.sendBroadcast( localIntent );
    }
}
