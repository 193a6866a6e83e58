/*
 * Builds an inflated container that holds a fluid-size banner ad view, loads one ad into it, and
 * reports the result through the OnLiveBoxCreated callbacks. init() must run first because it
 * creates the AdView. destroy(), onResume() and onPause() all dereference that field and would
 * throw a NullPointerException if called before init(). On a successful load the ad is attached to
 * the inner container and the close button is shown and wired to the listener. On failure the
 * listener receives null instead of the container.
 */
package com.melviren.utils.adutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melviren.constants.Constants;
import com.melviren.utils.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.syterio.one.R;

public class LiveBoxCreator {
    private static final String TAG = "LiveBoxCreator";
    private OnLiveBoxCreated mListener;
    private AdView adView;
    private Context mContext;


    /**
     * Implementations must accept null in onLiveBoxLoaded, since the failure path passes null
     * where the success path passes the whole inflated root.
     */
    public interface OnLiveBoxCreated {
        void onLiveBoxLoaded(ViewGroup liveBoxView);
        void onLiveBoxCloseClicked();
        void onAdOpened();
    }

    /**
     * Only stores the context and listener; no view is inflated and no ad is requested until
     * init() is called.
     */
    public LiveBoxCreator(final Context context, final OnLiveBoxCreated listener) {
        mContext = context;
        mListener = listener;
    }


    public void init() {

        L.f("initialize liveBox");
        final FrameLayout mLiveBoxView;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the returned root is detached and the listener is expected
        // to add it to its own hierarchy.
        mLiveBoxView = (FrameLayout) mLayoutInflater.inflate(R.layout.live_box, null);
        FrameLayout liveBoxView = (FrameLayout) mLiveBoxView.findViewById(R.id.live_box_view);

        ImageView liveBoxCloseButton = (ImageView) mLiveBoxView.findViewById(R.id.exit_live_box_button);

        // Re-attach the ad view on touch so it stays on top of the container
        mLiveBoxView.findViewById(R.id.dummy).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removing before adding matters because a view may have only one parent, and
                // adding a child that is still attached throws an IllegalStateException. Returning
                // false leaves the touch unconsumed, so normal dispatch continues.
                liveBoxView.removeView(adView);
                liveBoxView.addView(adView);
                return false;
            }
        });


        adView = new AdView(mContext);

        adView.setAdSize(AdSize.FLUID);
        String adUnitId = Constants.getLiveBoxURL();
        adView.setAdUnitId(adUnitId);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                L.i("Livebox - ad loaded");
                if (liveBoxView != null && adView!=null) {
                    // Adds the ad only while the container is empty. If the load callback fires
                    // again, the already attached adView is not added a second time.
                    if(liveBoxView.getChildCount()<=0) {
                        liveBoxView.addView(adView);
                        liveBoxCloseButton.setVisibility(View.VISIBLE);
                        liveBoxCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onLiveBoxCloseClicked();

                            }
                        });
                    }
                }
                // Runs on every successful load, even when the guard above skipped the attach, so
                // the listener can be notified more than once.
                mListener.onLiveBoxLoaded(mLiveBoxView);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                L.e("Livebox Banner Add Failed Code :" + loadAdError.getCode() + " adUnit = " + adUnitId);
                // Only codes 0 to 3 get a descriptive log line; any other code is recorded only by
                // the generic line above.
                switch (loadAdError.getCode()) {
                    case 0:
                        L.e("onAdFailedToLoad", "Livebox - Something happened internally; for instance, an invalid response was received from the ad server.");
                        break;
                    case 1:
                        L.e("onAdFailedToLoad", "Livebox - The ad request was invalid; for instance, the ad unit ID was incorrect.");
                        break;
                    case 2:
                        L.e("onAdFailedToLoad", "Livebox - The ad request was unsuccessful due to network connectivity.");
                        break;
                    case 3:
                        L.e("onAdFailedToLoad", "Livebox - Add Failed description : The ad request was successful, but no ad was returned due to lack of ad inventory.");
                        break;

                }
                // The null argument is how the listener tells a failed load apart from a loaded
                // container.
                mListener.onLiveBoxLoaded(null);
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLeftApplication() {
                L.i("Livebox - onAdLeftApplication");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                L.i("Livebox - onAdClosed");
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                L.i("Livebox - onAdOpened");
                mListener.onAdOpened();
                super.onAdOpened();
            }


        });
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest build;
        build = builder.build();

        adView.loadAd(build);

    }


    public void destroy() {
        L.f(TAG, "destroy called");

        // Child views are cleared before destroy() so the released ad leaves no attached subviews.
        adView.removeAllViews();

        adView.destroy();
    }

    /**
     * Forwards the host's lifecycle to the AdView; like onPause(), it is valid only after init()
     * has created the view.
     */
    public void onResume() {

        L.f(TAG, "onResume called");
        adView.resume();

    }

    public void onPause() {

        L.f(TAG, "onPause called");
        adView.pause();

    }

}
