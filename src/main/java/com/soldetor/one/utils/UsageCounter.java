/*
 * Holds static, process-wide state that decides when the app counts as idle, when a splash may
 * show and when a transition shows. count() stamps the latest UI event, and isNotActive() checks
 * it against a one-hour timeout. IsShowSplash() allows a splash at most once per configured
 * interval. IsShowTransition() counts calls and returns true at gaps that grow.
 */
package com.soldetor.one.utils;

import com.syterio.one.GoogleAnalytics;
import com.syterio.one.Logger;
import com.syterio.one.One_2Activity;

public class UsageCounter {
	
	private static final long NOT_ACTIVE_TIMEOUT = 1000*60*60; //1 hour
	
	private static long sLastUIEvent = System.currentTimeMillis();
	private static long sLastSplashEvent = 0;
	
	private static int sCountTransition = 0;
	private static int sNextTransitionShow = One_2Activity.AppParams.AppParams.FirstTransitionIndex;
	private static int sDeltaTransition = One_2Activity.AppParams.AppParams.TransitionIntervalDelta;

	public static void count() {
		Logger.l("count");
		sLastUIEvent = System.currentTimeMillis();
	}
	
	public static boolean isNotActive() {
		long delta = System.currentTimeMillis() - sLastUIEvent;
		Logger.l("active delta: "+delta);
		
		boolean retVal = delta > NOT_ACTIVE_TIMEOUT;
		
		if (retVal) GoogleAnalytics.track("/ONE/EnterFromBacground");
		
		return retVal;
	}

	public static boolean IsShowSplash() {
		boolean retVal = false;
		// sLastSplashEvent starts at 0, so the first call always finds a huge delta and returns
		// true.
		long delta = System.currentTimeMillis() - sLastSplashEvent;
		Logger.l("Splash delta: "+delta);
		
		long mSplashInterval = 1000*60*30; //30 min
		try {
			// The configured interval is in seconds. If reading it throws, the 30-minute default
			// is kept.
			mSplashInterval = One_2Activity.AppParams.AppParams.MinimumSplashInterval * 1000;
		} catch (Exception e) {}
		
		if (delta > mSplashInterval) {
			retVal = true;
			sLastSplashEvent = System.currentTimeMillis();
		}
		 
		return retVal;
	} 
	
	public static boolean IsShowTransition() {
		boolean retVal = false;
		sCountTransition++;
		
		Logger.l("Transition Counter: " + sCountTransition);
		
		// For example, with FirstTransitionIndex 3, delta 2 and max 6: the transition shows on
		// call 3, the delta becomes 4 and the next show is call 7. On call 7 the delta becomes 6
		// and the next show is 13. After that the delta stays 6.
		if (sCountTransition == sNextTransitionShow) {
			Logger.l("SHOW Transition!!!");
			
			retVal = true;
			//re-calc new show
			if (sDeltaTransition < One_2Activity.AppParams.AppParams.TransitionIntervalMax) {
				sDeltaTransition += One_2Activity.AppParams.AppParams.TransitionIntervalDelta;
			}
			
			sNextTransitionShow += sDeltaTransition;
			
			Logger.l("Transition new Delta="+sDeltaTransition);
			Logger.l("Transition new Next Show="+sNextTransitionShow);
		}
		
		return retVal;
	}
}
