/*
 * Builds PublisherAdView banners of a given size and starts loading them. The first overload sends
 * the contextual content URL and passes the view to an OnDfpRecieved callback only after it loads.
 * The second attaches the caller's AdListener and returns the view at once, while it is still
 * loading. The int constants are width and height pairs that callers pass as sizes.
 */
package com.melviren.utils.adutils;

import android.content.Context;

import com.melviren.application.MyApplication;
import com.melviren.utils.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.welredor.android.ads.WelredorAdRequestBuilder;

public class AdDfpCreator
{
	public static final int MAIN_LIST_DFP_BANNER_WIDTH = 320;
	public static final int MAIN_LIST_DFP_BANNER_HEIGHT = 100;
	public static final int MAIN_LIST_DFP_BANNER_HEIGHT_STANDARD = 50;
	public static final int CUBE_DFP_WIDTH = 300;
	public static final int CUBE_DFP_HEIGHT = 250;
	public static final int LIVE_SCORES_BANNER_DFP_WIDTH = 320;
	public static final int LIVE_SCORES_BANNER_DFP_HEIGHT = 50;
	/**
	 * Unlike the other sizes, these two are not final, so their values can change at run time.
	 */
	public static int MAIN_LIST_WORLD_SOCCER_DFP_BANNER_WIDTH = 310;
	public static int MAIN_LIST_WORLD_SOCCER_DFP_BANNER_HEIGHT = 84;

	/**
	 * Parameters come height before width, while AdSize takes width first; getDfpObject(ctx, unit,
	 * url, cb, CUBE_DFP_HEIGHT, CUBE_DFP_WIDTH) gives a 300x250 view. On failure only a log line
	 * is written and listener is never called.
	 */
	public static void getDfpObject( Context context, final String adUnitId, String contextual,
			final OnDfpRecieved listener, int adHeight, int adWidth )
	{

		AdSize adSize = new AdSize(adWidth, adHeight);

		final PublisherAdView dFPBanner = new PublisherAdView(context);
		dFPBanner.setAdSizes(adSize);
		dFPBanner.setDrawingCacheEnabled(false);
		dFPBanner.setAdUnitId(adUnitId); // This is the DFP Ad unite ID

		// Create an ad request.
		PublisherAdRequest adRequest = new WelredorAdRequestBuilder(MyApplication.welredor)
				.setContentUrl(contextual)
				.build();

		dFPBanner.setAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				L.e("DFP - onAdFailedToLoad + " + loadAdError.getCode() + " for : " + adUnitId);
				super.onAdFailedToLoad(loadAdError);
			}

			@Override
			public void onAdLoaded()
			{
				L.f("DFP - onAdLoaded for : " + adUnitId);
				// The view is delivered only here, after a successful load, so the caller always
				// receives a banner that has content.
				listener.onDfpRecieved(dFPBanner);
				super.onAdLoaded();
			}
		});
		// Start loading the ad.
		dFPBanner.loadAd(adRequest);
	}

	/**
	 * Returns the view before it loads, so the caller learns the outcome only through adListener;
	 * this request carries no content URL.
	 */
	public static PublisherAdView getDfpObject( Context context, final String adUnitId, AdListener adListener, int adHeight, int adWidth )
	{

		AdSize adSize = new AdSize(adWidth, adHeight);

		final PublisherAdView dFPBanner = new PublisherAdView(context);
		dFPBanner.setAdSizes(adSize);
		dFPBanner.setDrawingCacheEnabled(false);
		dFPBanner.setAdUnitId(adUnitId); // This is the DFP Ad unite ID

		// Create an ad request.
		PublisherAdRequest adRequest = new WelredorAdRequestBuilder(MyApplication.welredor).build();

		dFPBanner.setAdListener(adListener);
		// Start loading the ad.
		dFPBanner.loadAd(adRequest);
		return dFPBanner;
	}


	/**
	 * This interface is used as a callback when the view loaded
	 *
	 */
	public interface OnDfpRecieved
	{
		/**
		 * function triggered when view loaded
		 *
		 * @param dFpAd the loaded ad view
		 */
		void onDfpRecieved( PublisherAdView dFpAd );
	}
}
