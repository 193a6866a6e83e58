/*
 * Full-screen splash dialog that loads one interstitial ad and then either shows it or dismisses
 * itself. onCreateDialog reads the ad unit and content URL from the fragment arguments, starts the
 * load and arms a 10-second timer. The ad callbacks and the timer all end in finish(). The static
 * ADUtilsAndLinks.isAdSplashActive flag, shared with AdBackgroundActivity, is set on creation and
 * cleared by finish(), and each late callback checks it so a closed splash does not show an ad.
 * Closing is reported to an optional AdBackgroundClosedListener held weakly.
 */
package com.melviren.utils.adutils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.melviren.application.BackgroundManager;
import com.melviren.application.MyApplication;
import com.melviren.utils.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.welredor.android.ads.WelredorAdRequestBuilder;
import com.syterio.one.R;

import java.lang.ref.WeakReference;

public class AdBackground extends DialogFragment
{
	private final String TAG = "AdBackgroundDialogFragment";

	/**
	 * Set once the ad loads, so the timeout leaves alone a splash whose ad is already showing.
	 */
	private boolean mIsAdLoaded = false;
	/**
	 * Content URL from the "contextual" argument; stays null when there are no arguments or no
	 * such key, and is passed to the request as is.
	 */
	private String mContextual;

	/**
	 * Weak, so this fragment does not keep the listener alive; if it has been collected by close
	 * time, no one is notified.
	 */
	private WeakReference<AdBackgroundClosedListener> mAdBackgroundClosedListenerWeakReference;



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		RelativeLayout mRoot = new RelativeLayout(getActivity());
		mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.splash_page);
		// Yellow background and a full-screen window so the splash covers the screen while the ad
		// loads.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		L.f(TAG, "onCreate");

		ADUtilsAndLinks.isAdSplashActive = true;
		// The static first-time flag makes the ver view visible only on the first splash in this
		// process, whether from this dialog or from the activity; every later splash hides it.
		if(ADUtilsAndLinks.isAdSplashFirstTimeDisplayed)
		{
			dialog.findViewById(R.id.ver).setVisibility(View.VISIBLE);
			ADUtilsAndLinks.isAdSplashFirstTimeDisplayed = false;
		}else
		{
			dialog.findViewById(R.id.ver).setVisibility(View.INVISIBLE);
		}

		String adUnitId = "";
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			adUnitId = arguments.getString("adUnitId");
			mContextual = arguments.getString("contextual");
		}

		// With no ad unit there is nothing to load, so the dialog is dismissed at once; it is
		// still returned because onCreateDialog must yield a Dialog.
		if (adUnitId == null || adUnitId.length() < 1)
		{
			L.e("showInterstitialAd :  not adUnitId received ");
			finish();
			return dialog;
		} else
		{
			L.f(TAG, "showInterstitialAd : " + adUnitId);
		}

		final PublisherInterstitialAd interstitialAd;
		if (getActivity() != null)
		{
			interstitialAd = new PublisherInterstitialAd(getActivity());
		} else
		{
			// Used when not attached to an activity; requireContext throws if there is no context
			// either.
			interstitialAd = new PublisherInterstitialAd(requireContext());
		}
		interstitialAd.setAdUnitId(adUnitId);

		PublisherAdRequest request = new WelredorAdRequestBuilder(MyApplication.welredor)
				.setContentUrl(mContextual)
				.build();
		interstitialAd.loadAd(request);

		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				L.i(TAG, "Add Loaded");
				mIsAdLoaded = true;
				// Shows the ad only if the splash is still active and attached, so an ad that
				// loads after a timeout or close is dropped. If the app is in the background, the
				// splash closes instead of showing it.
				if (ADUtilsAndLinks.isAdSplashActive && getActivity() != null)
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
				finish();
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				L.e(TAG, "interstitialAd Add Failed Code :" + loadAdError.getCode());
				// Codes 0 to 3 get a description; any other code is logged only by the line above.
				// Every failure closes the splash.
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

				finish();
				super.onAdFailedToLoad(loadAdError);
			}
		});

		// Timeout of 10 * 1000 = 10,000 ms on a Handler for the creating thread. It acts only if
		// no ad has loaded, the splash is still active and the fragment still has an activity.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mIsAdLoaded && ADUtilsAndLinks.isAdSplashActive && getActivity() != null)
				{
					ADUtilsAndLinks.isAdSplashActive = false;
					L.e(TAG, "Interstitial ad was not loaded. finishing AdBackgroundActivity.");
					finish();
				}
			}
		}, 10 * 1000);

		return dialog;
	}

	/**
	 * Only the latest listener is kept.
	 */
	public void setAdBackgroundClosedListener(AdBackgroundClosedListener adBackgroundClosedListener)
	{
		mAdBackgroundClosedListenerWeakReference = new WeakReference<>(adBackgroundClosedListener);
	}

	/**
	 * Shared exit for every path. It clears the active flag first so pending callbacks and the
	 * timer stop, dismisses with state loss allowed so it still works after onSaveInstanceState,
	 * then notifies the listener. With no fragment manager, nothing is dismissed or notified,
	 * though the flag is still cleared.
	 */
	private void finish()
	{
		ADUtilsAndLinks.isAdSplashActive = false;
		if(getFragmentManager() != null)
		{
			dismissAllowingStateLoss();

			if(mAdBackgroundClosedListenerWeakReference != null)
			{
				AdBackgroundClosedListener adBackgroundClosedListener = mAdBackgroundClosedListenerWeakReference.get();
				if(adBackgroundClosedListener != null) adBackgroundClosedListener.onAdBackgroundClosed();
			}
			L.f("dismiss AdBackground");
		}else
		{
			L.f("dismiss AdBackground FAILED");
		}
	}


}
