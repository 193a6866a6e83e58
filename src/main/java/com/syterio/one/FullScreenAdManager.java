/*
 * Shows a 320x480 full-screen ad in the activity's container, but only on some requests for each
 * ad unit. start builds the view and begins loading it. It then either starts a thread that shows
 * a loading dialog and waits up to about 5 s for the ad, or finishes at once. A ready ad is shown
 * and dismissed after 3 s; a missing or unready one finishes straight away. onDone is the single
 * completion point: it runs the optional callback once, and waits while the user has left the app
 * through the ad.
 */
package com.syterio.one;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.soldetor.one.utils.Utils;

import java.util.HashMap;

public class FullScreenAdManager
{
	/**
	 * Non-splash units show on every second request: the counter starts at -1, so calls give 0
	 * (shown), 1 (skipped), 2 (shown).
	 */
	private static final int FULL_SCREEN_AD_SHOW_INTERVAL = 2;
	/**
	 * Static, so counts per ad unit outlive each manager instance.
	 */
	private static HashMap<String, Integer> sFullScreenAdCounter 
		= new HashMap<String, Integer>();

	private boolean isAdClicked; 
	private Activity mActivity;
	private String mAdUnitId;
	private AdView mFullScreenAdView;
	private LinearLayout mAdContainer;
	private WaitAndShowThread mWaitThread;
	private boolean mDoneCalled;
	private Handler mDismissHandler;
	private Runnable mDismissRunnable;
	private Runnable mOnDone;

	public FullScreenAdManager(Activity act)
	{
		mActivity = act;
		mDismissHandler = new Handler();
		mDismissRunnable = new Runnable() {
			@Override
			public void run() 
			{
				onDone();
			}
		};
	}

	public void start(String adUnitId)
	{
		mAdUnitId = adUnitId;
		initFullScreenAdView(adUnitId);
		if (shouldShowFullScreenAd(adUnitId))
		{
			mWaitThread = new WaitAndShowThread();
			mWaitThread.start();
		}
		else
		{
			onDone();
		}
	}
	
	public void cancel()
	{
		if (mWaitThread != null)
		{
			mWaitThread.cancel();
			mWaitThread = null;
		}
		mFullScreenAdView = null;
	}

	private static boolean shouldShowFullScreenAd(String adUnitId)
	{
		boolean retVal;
		// Any unit id containing "Splash" is always shown and never counted.
		if (adUnitId.contains("Splash"))
		{
			retVal = true;
		}
		else
		{
			int counter = -1;
			Integer currAdCounterValue = sFullScreenAdCounter.get(adUnitId);
			if (currAdCounterValue != null)
			{
				counter = currAdCounterValue.intValue();
			}
			counter++;
			if ((counter % FULL_SCREEN_AD_SHOW_INTERVAL) == 0)
			{
				retVal = true;
			}
			else
			{
				retVal = false;
			}
			sFullScreenAdCounter.put(adUnitId, counter);
		}
		return retVal;
	}

	private void onDone()
	{
		Logger.l("onDone");
		// After a click leaves the app, completion waits until onDismissScreen clears the flag and
		// calls onDone again.
		if (isAdClicked) 
			Logger.l("waiting to return from ad");
		else if(mDoneCalled)
		{
			Logger.l("done already called");
		}
		else
		{
			mDoneCalled = true;
			// Removes the pending 3 s dismissal so it cannot fire after completion.
			mDismissHandler.removeCallbacks(mDismissRunnable);
			if (mOnDone != null)
			{
				mOnDone.run();
			}
			// The container is hidden and emptied only for unit ids containing "Splash" or "Main".
			if (mAdUnitId.contains("Splash") || mAdUnitId.contains("Main"))
			{
				mAdContainer.setVisibility(View.GONE);
				mAdContainer.removeAllViews();
			}
			mFullScreenAdView = null;
		}
	}

	private void initFullScreenAdView(String adUnitId)
	{
		// With an empty id no view is built, so isLoadingFullScreenView is false, the waiter ends
		// at once and showFullScreenAdView calls onDone.
		if (TextUtils.isEmpty(adUnitId)) return;
		Logger.l(getClass().getSimpleName() + "::initFullScreenAdView, "  
				+ adUnitId);
		mAdContainer = (LinearLayout) mActivity
				.findViewById(R.id.maavaron);
		if (mAdContainer == null)
		{
        	Logger.l("maavaron container not found!");
        }
		else
		{
			int width = 320;
			int height = 480;
			mFullScreenAdView = new AdView(mActivity, 
	        		new AdSize(width, height), 
					adUnitId);
			mFullScreenAdView.getChildAt(0).setHorizontalScrollBarEnabled(false);
			mFullScreenAdView.getChildAt(0).setVerticalScrollBarEnabled(false);
			mFullScreenAdView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			mAdContainer.addView(mFullScreenAdView);
			mFullScreenAdView.setAdListener(new AdListener() {
				@Override
				public void onDismissScreen(Ad ad)
				{
					Logger.l("Ad: " + ad + " onDismissScreen");
					isAdClicked = false;
					onDone();
				}

				@Override
				public void onFailedToReceiveAd(Ad ad,	AdRequest.ErrorCode errorCode)
				{
					Logger.l("Ad: " + ad + " onFailedToReceiveAd: " +  errorCode);
					// A failed load stops the waiter and drops the view before completing.
					cancel();
					onDone();
				}

				@Override
				public void onLeaveApplication(Ad ad) 
				{
					Logger.l("Ad: " + ad + " onLeaveApplication");
					isAdClicked = true;
				}

				@Override
				public void onPresentScreen(Ad ad)
				{
					Logger.l("Ad: " + ad + " onPresentScreen");
					// Swaps the container's content for a full-size black layout while the ad's
					// screen is open.
					mAdContainer.removeAllViews();
					LinearLayout ll = new LinearLayout(mActivity);
					ll.setBackgroundColor(0xff000000);
					ll.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					mAdContainer.addView(ll);
				}

				@Override
				public void onReceiveAd(Ad ad)
				{
					Logger.l("Ad: " + ad + " onReceiveAd");
				}
			});
			mFullScreenAdView.loadAd(new AdRequest());
		}
	}

	protected boolean isLoadingFullScreenView()
	{
		// A null view counts as not loading, so the waiter also stops once the view is dropped.
		return (mFullScreenAdView != null && !mFullScreenAdView.isReady());
	}

	protected void showFullScreenAdView()
	{
		if (mFullScreenAdView != null && mFullScreenAdView.isReady())
		{
			Logger.l(getClass().getSimpleName() + "::showFullScreenAdView(show)");
			mAdContainer.setVisibility(View.VISIBLE);
			Logger.l("start dismiss handler");
			// Completion follows 3000 ms after the ad is shown.
			mDismissHandler.postDelayed(mDismissRunnable, 3000);
		}
		else
		{
			Logger.l(getClass().getSimpleName() + "::showFullScreenAdView(hide)");
			onDone();
		}
	}

	private class WaitAndShowThread extends Thread
	{
		private Dialog mProgress;
		private boolean mCancelled;

		public WaitAndShowThread()
		{
			// Built in the constructor, so the dialog appears on the thread that calls start;
			// cancelling it stops the wait.
			mProgress = Utils
					.showLoadingProgress(mActivity, R.string.loading);
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
				public void onCancel(DialogInterface dialog) {
					cancel();
				}
			});
		}

		public void cancel()
		{
			mCancelled = true;
			mProgress.dismiss();
		}

		@Override
		public void run()
		{
			Logger.l(getClass().getSimpleName() + "::waitForFullScreenAdView");
			long startWaitTime = System.currentTimeMillis();
			// Ends when cancelled, when the ad is ready or dropped, or after 5000 ms; with
			// one-second sleeps this takes at most about 5 s.
			while (!mCancelled 
					&& isLoadingFullScreenView()
					&& (System.currentTimeMillis() - startWaitTime < 5000))
			{
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException ignore)
				{ }
			}
			Logger.l(getClass().getSimpleName() + "::waitForFullScreenAdView done");
			mProgress.dismiss();
			// Showing happens on the UI thread; an ad still not ready at timeout ends in onDone.
			if (!mCancelled)
			{
				mActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						showFullScreenAdView();						
					}
				});
			}
		}
	}
	
}
