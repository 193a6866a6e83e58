/*
 * Polls LiveGamesProvider on a java.util.Timer and forwards each result to a
 * LiveGamesUpdaterListener, passing null on error. The constructor starts polling at once. stop
 * cancels the timer, and restart builds a new one, since a cancelled Timer cannot schedule again.
 */
package com.melviren.utils;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.network.interfaces.LiveGamesListener;
import com.melviren.network.providers.LiveGamesProvider;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveGamesUpdater {

    /**
     * Holds milliseconds (30 * 1000 = 30000). It is static, so a nonzero interval passed to any
     * constructor also sets the period for later instances created with zero.
     */
    private static int DEFAULT_TIMER_DELAY_SECONDS = 30 * 1000;

    private Timer mTimer;
    private boolean mIsTimerStopped;

    private LiveGamesUpdaterListener mLiveGamesUpdaterListener;

    public LiveGamesUpdater(int timeSeconds, LiveGamesUpdaterListener listener) {
        mLiveGamesUpdaterListener = listener;
        if(timeSeconds != 0) {
            // For example, timeSeconds 10 gives a 10000 ms period.
            DEFAULT_TIMER_DELAY_SECONDS = timeSeconds*1000;
        }
        start();
    }

    private void start() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LiveGamesProvider.getLiveGamesData("0", new LiveGamesListener() {
                    @Override
                    public void onLiveGamesDataReceived(List<GamesBySubject> result) {
                        if (mLiveGamesUpdaterListener != null) {
                            mLiveGamesUpdaterListener.onGamesUpdated(result);
                        }
                    }

                    @Override
                    public void onError() {
                        mLiveGamesUpdaterListener.onGamesUpdated(null);
                    }
                });
            }
        };
        mTimer = new Timer();
        // With zero initial delay, the first fetch runs right away on the Timer's thread and then
        // once per period.
        mTimer.scheduleAtFixedRate(timerTask, 0, DEFAULT_TIMER_DELAY_SECONDS);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mIsTimerStopped = true;
        }
    }

    public void restart() {
        stop();
        start();
        mIsTimerStopped = false;
    }

    public boolean isTimerStopped() {
        return mIsTimerStopped;
    }


    public interface LiveGamesUpdaterListener {
        void onGamesUpdated(List<GamesBySubject> result);
    }
}
