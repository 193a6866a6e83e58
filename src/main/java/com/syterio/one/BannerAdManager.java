/*
 * Rotates two banner ad views inside a view flipper so that one banner is replaced by the other on
 * a timer. init must run first: it picks up the flipper and both ad views, or builds new ones when
 * the activity is a Jacket with its own banner id. start loads slot 0. Each result then schedules
 * a RefreshWaiter thread, which waits out most of the refresh period, loads its slot on the UI
 * thread and, on success, flips the view and schedules the other slot. stop raises a shared flag
 * that every listener checks, and cancels the pending waiter.
 */
package com.syterio.one;

import android.app.Activity;
import android.graphics.Color;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class BannerAdManager
{
	public static final String EXTRA_JACKET_MINISITE_ID = "MINISITE_ID";
	
	/**
	 * Refresh period in milliseconds, from a rate given in seconds; a rate of 30 gives 30000 ms.
	 */
	public static final long REFRESH_TIME = 
		One_2Activity.AppParams.AppParams.BannerRefreshRate * 1000;

	private Activity mActivity;
	private AdView[] mAds;
	private ViewFlipper mAdFlippter;
	private boolean mStopped;
	private RefreshWaiter mRefresher;
	/**
	 * Set when the layout views were replaced by code-built ad views; the flipper then holds only
	 * the view currently being loaded.
	 */
	private boolean mIsJacket = false;

	public BannerAdManager(Activity act)
	{
		mActivity = act;
		mAds = new AdView[2];
	}

	public void init()
	{
		mAdFlippter = (ViewFlipper)mActivity.findViewById(R.id.banner_flipper);
		mAdFlippter.setInAnimation(
				AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
		mAdFlippter.setOutAnimation(
				AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
		mAds[0] = (AdView) mActivity.findViewById(R.id.banner_1);
		mAds[1] = (AdView) mActivity.findViewById(R.id.banner_2);

		// These new views are not in the flipper yet, which is why start and the waiter add the
		// loading view to the flipper themselves.
		if (mActivity instanceof Jacket && 
			Jacket.JacketBanner != null && 
			Jacket.JacketBanner.length() > 0)
		{
			mAds[0] = new AdView(mActivity, AdSize.BANNER, Jacket.JacketBanner);
			mAds[1] = new AdView(mActivity, AdSize.BANNER, Jacket.JacketBanner);
			mAdFlippter.setBackgroundColor(Color.rgb(233, 233, 233));
			mIsJacket = true;
		}
		
		// Hides scrollbars on each ad view's first child; both slots must exist here, since a
		// missing layout view would fail on this call.
		for (int i = 0; i < mAds.length; i++) 
		{
			mAds[i].getChildAt(0).setHorizontalScrollBarEnabled(false);
			mAds[i].getChildAt(0).setVerticalScrollBarEnabled(false);
		}
	}

	public void start()
	{
		Logger.l("start banner manager");
		mStopped = false;
		// On a first success, slot 1 is scheduled next; on a failure or a dismissed screen, slot 0
		// is retried after a full wait.
		AdListener lsn = new AdListener() {
			@Override
			public void onDismissScreen(Ad arg0) {
				Logger.l("ad1 onDismissScreen");
				if (!mStopped)
				{
					startRefreshWait(0);
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0,
					AdRequest.ErrorCode errorCode) {
				Logger.l("ad1 onFailedToReceiveAd");
				if (!mStopped)
				{
					startRefreshWait(0);
				}
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
				Logger.l("ad1 onLeaveApplication");

			}

			@Override
			public void onPresentScreen(Ad arg0) {
				Logger.l("ad1 onPresentScreen");

			}

			@Override
			public void onReceiveAd(Ad arg0) {
				Logger.l("ad1 onReceiveAd");
				if (!mStopped) 
				{
					startRefreshWait(1);
				}
			}

		};

		mAds[0].setAdListener(lsn);
		Logger.l("ad1 loadAd");
		mAds[0].loadAd(new AdRequest());
		if (mIsJacket)
		{
			mAdFlippter.removeAllViews();
			mAdFlippter.addView(mAds[0]);
		}
	}

	public void stop()
	{
		Logger.l("stop banner manager");
		// Every listener checks this flag before scheduling, so no new waiter starts after stop,
		// but an ad load already under way still completes.
		mStopped = true;
		if (mRefresher != null)
		{
			mRefresher.cancel();
			mRefresher = null;
		}
	}

	/**
	 * Keeps at most one waiter alive by cancelling the previous one before starting its
	 * replacement.
	 */
	private void startRefreshWait(int i)
	{
		Logger.l("startRefreshWait " + i);
		if (mRefresher != null)
		{
			mRefresher.cancel();
			mRefresher = null;
		}
		mRefresher = new RefreshWaiter(i);
		mRefresher.start();
	}

	private class RefreshWaiter extends Thread
	{
		private int mAdIndex;
		/**
		 * Volatile because cancel is called from another thread while run polls this flag.
		 */
		private volatile boolean mCancelled;
		private long mStartRefreshTime;

		public RefreshWaiter(int i)
		{
			mAdIndex = i;
		}

		public void cancel()
		{
			mCancelled = true;
			Logger.l("cancel refresh for ad " + mAdIndex);
		}

		@Override
		public void run()
		{
			mStartRefreshTime = System.currentTimeMillis();
			Logger.l("refresh wait start for ad " + mAdIndex);
			// Waits 85% of the period, polling each second: with 30000 ms the limit is 25500 ms,
			// so the loop ends after about 26 s, or within a second of cancel.
			while (!mCancelled && (System.currentTimeMillis() - mStartRefreshTime < 
					(long)(REFRESH_TIME * 0.85)))
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException ignore)
				{ }
			}

			if (!mCancelled)
			{
				Logger.l("start loading ad for " + mAdIndex);
				// Listener callbacks are moved onto the UI thread before they touch the flipper or
				// reschedule.
				mAds[mAdIndex].setAdListener(new AdListener() {
					@Override
					public void onDismissScreen(Ad arg0) {
						mActivity.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								if (!mStopped)
									startRefreshWait(mAdIndex);
							}
						});

					}

					@Override
					public void onFailedToReceiveAd(Ad arg0,
							AdRequest.ErrorCode errorCode) {
						Logger.l("ad" + mAdIndex + " onFailedToReceiveAd");
						mActivity.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								if (!mStopped)
									startRefreshWait(mAdIndex);
							}
						});
					}

					@Override
					public void onLeaveApplication(Ad arg0) {
						Logger.l("ad" + mAdIndex + " onLeaveApplication");

					}

					@Override
					public void onPresentScreen(Ad arg0) {
						Logger.l("ad" + mAdIndex + " onPresentScreen");

					}

					@Override
					public void onReceiveAd(final Ad arg0) {
						Logger.l("ad" + mAdIndex + " onReceiveAd");
						mActivity.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								mAdFlippter.showNext();
								// start next refresher after current ad is cycled
								int nextAd = (mAdIndex + 1) % 2;
								if (!mStopped)
									startRefreshWait(nextAd);
							}
						});
					}
				});
				// The view changes and the ad request run on the UI thread, since run executes on
				// this worker thread.
				mActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						if (mIsJacket)
						{
							mAdFlippter.removeAllViews();
							mAdFlippter.addView(mAds[mAdIndex]);
						}
						mAds[mAdIndex].loadAd(new AdRequest());
					}
				});
			}
		}
	}
}
