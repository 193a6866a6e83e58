/*
 * Activity form of the interstitial splash. It loads one ad with the unit and content URL from the
 * intent extras, shows it if the app is still in the foreground, and finishes on close, failure,
 * back press or a 10-second timeout. It shares the static ADUtilsAndLinks.isAdSplashActive and
 * first-time flags with AdBackground, setting the active flag in onCreate and clearing it in
 * onDestroy and on timeout. Before finishing, the root view is hidden so the splash layout is not
 * seen while the activity closes.
 */
package com.melviren.utils.adutils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melviren.application.BackgroundManager;
import com.melviren.application.MyApplication;
import com.melviren.utils.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.welredor.android.ads.WelredorAdRequestBuilder;
import com.syterio.one.R;

public class AdBackgroundActivity extends Activity
{
	private final String TAG = "AdBackgroundActivity";

	private boolean mIsAdLoaded = false;

	/**
	 * Root of splash_page, made invisible by hideActivityUntilFinished; stays null if the layout
	 * has no view with the root id.
	 */
	private View mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.splash_page);
		L.sendLogToCrashlyticts(TAG, "AdBackgroundActivity is called");

		L.f(TAG, "onCreate");
		ADUtilsAndLinks.isAdSplashActive = true;
		mRoot = findViewById(R.id.root);
		if(ADUtilsAndLinks.isAdSplashFirstTimeDisplayed)
		{
			findViewById(R.id.ver).setVisibility(View.VISIBLE);
			ADUtilsAndLinks.isAdSplashFirstTimeDisplayed = false;
		}else
		{
			findViewById(R.id.ver).setVisibility(View.INVISIBLE);
		}

		// Assumes the intent carries extras; a null getExtras() would throw here.
		String adUnitId = getIntent().getExtras().getString("adUnitId");
		String contextual = getIntent().getExtras().getString("contextual");

		if (adUnitId == null || adUnitId.length() < 1)
		{
			L.e("showInterstitialAd :  not adUnitId received ");
			finish();
			// super.onCreate is still called on this early return, because Android requires it
			// from every onCreate; the normal path calls it at the end.
			super.onCreate(savedInstanceState);
			return;
		} else
		{
			L.f(TAG, "showInterstitialAd : " + adUnitId);
		}

		final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);

		PublisherAdRequest request = new WelredorAdRequestBuilder(MyApplication.welredor)
				.setContentUrl(contextual)
				.build();
		interstitialAd.loadAd(request);

		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				L.i(TAG, "Add Loaded");
				mIsAdLoaded = true;
				// A timed-out splash has already cleared the active flag, so an ad that loads late
				// is not shown.
				if (ADUtilsAndLinks.isAdSplashActive)
				{
					if (BackgroundManager.getInstance().isApplicationBroughtToBackground())
					{
						finish();
					} else
					{
						interstitialAd.show();
						super.onAdLoaded();
					}
				}
			}

			@Override
			public void onAdClosed()
			{
				// Hidden before finishing so the splash does not show again once the ad is gone.
				hideActivityUntilFinished();
				finish();
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				L.e(TAG, "interstitialAd Add Failed Code :" + loadAdError.getCode());
				switch (loadAdError.getCode())
				{
					case 0:
						L.e(TAG, "Something happened internally; for instance, an invalid response was received from the ad server.");
						break;

					case 1:
						L.e(TAG, "The ad request was invalid; for instance, the ad unit ID was incorrect.");
						break;

					case 2:
						L.e(TAG, "The ad request was unsuccessful due to network connectivity.");
						break;

					case 3:
						L.e(TAG, "Add Failed description : The ad request was successful, but no ad was returned due to lack of ad inventory.");
						break;
				}

				hideActivityUntilFinished();
				finish();
				super.onAdFailedToLoad(loadAdError);
			}
		});

		// Same 10 second timeout as the dialog version. It is skipped once an ad has loaded or this
		// splash was already closed, so it cannot cut short a later splash.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mIsAdLoaded && ADUtilsAndLinks.isAdSplashActive && !isFinishing())
				{
					ADUtilsAndLinks.isAdSplashActive = false;
					L.e(TAG, "Interstitial ad was not loaded. finishing AdBackgroundActivity.");
					hideActivityUntilFinished();
					finish();
				}
			}
		}, 10 * 1000);

		super.onCreate(savedInstanceState);
	}

	private void hideActivityUntilFinished()
	{
		if(mRoot != null)
		{
			mRoot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed()
	{
		hideActivityUntilFinished();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the flag however the activity ends, so a late onAdLoaded finds it cleared unless
		// another splash has set it again.
		ADUtilsAndLinks.isAdSplashActive = false;
		super.onDestroy();
	}
}
