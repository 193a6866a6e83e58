/*
 * Swaps the banner in one shared container for a newly loaded one. initialize must be called with
 * the container first. replaceBannerAd builds a new AdView and, only when it loads, destroys and
 * removes the old views and adds the new one, so the old banner stays visible during the load and
 * after a failure. State lives in the instance returned by getInstance.
 */
package com.melviren.utils.adutils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;

import com.melviren.utils.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.syterio.one.R;

public class BannerHelper
{
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static BannerHelper sInstance;

	private ViewGroup mContainer;

	/**
	 * Package-private, so code in this package can still create other instances.
	 */
	BannerHelper()
	{
		//reserved for single instance, use getInstance
	}

	public static BannerHelper getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new BannerHelper();
		}
		return sInstance;
	}

	/**
	 * Replaces any earlier container; later swaps go into the new one.
	 */
	public void initialize(ViewGroup container)
	{
		mContainer = container;
	}

	public void replaceBannerAd(final Context context, final String unitId)
	{
		L.i("replaceBanner loading bannerUnitId=" + unitId);
		final AdView mAdViewTemp = new AdView(context);
		// Every banner gets the same id, add_temp_id.
		mAdViewTemp.setId(R.id.add_temp_id);
		mAdViewTemp.setBackgroundColor(Color.WHITE);
		mAdViewTemp.setAdUnitId(unitId);
		mAdViewTemp.setAdSize(AdSize.BANNER);
		mAdViewTemp.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				L.f("replaceBanner onAdLoaded");
				// Handler on the looper of the thread running this callback; the swap is posted
				// with a 0 ms delay so it runs on a later pass of that loop, not inside the
				// callback.
				Handler h = new Handler();
				h.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// With no container set, the loaded banner is dropped.
						if (mContainer != null)
						{
							synchronized (BannerHelper.this)
							{
								// Every other AdView child is destroyed before removeAllViews, so
								// its ad is released and not just detached; the new view is
								// skipped because it is added below.
								for (int i = 0; i < mContainer.getChildCount(); i++)
								{
									if (mContainer.getChildAt(i) instanceof AdView && mContainer.getChildAt(i) != mAdViewTemp)
									{
										((AdView) mContainer.getChildAt(i)).destroy();
									}
								}
								mContainer.removeAllViews();
								mContainer.addView(mAdViewTemp);
							}
						}
					}
				}, 0);

				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				L.e("replaceBanner Banner Add Failed Code :" + loadAdError.getCode());
				switch (loadAdError.getCode())
				{
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						L.e("replaceBanner onAdFailedToLoad", "Something happened internally; for instance, an invalid response was received from the ad server.");
						break;

					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						L.e("replaceBanner onAdFailedToLoad", "The ad request was invalid; for instance, the ad unit ID was incorrect.");
						break;

					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						L.e("replaceBanner onAdFailedToLoad", "he ad request was unsuccessful due to network connectivity.");
						break;

					case AdRequest.ERROR_CODE_NO_FILL:
						L.e("replaceBanner onAdFailedToLoad", "Add Failed description : The ad request was successful, but no ad was returned due to lack of ad inventory.");
						break;
				}

				// A failed load leaves the container unchanged.
				super.onAdFailedToLoad(loadAdError);
			}
		});

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdViewTemp.loadAd(adRequest);
	}
}
