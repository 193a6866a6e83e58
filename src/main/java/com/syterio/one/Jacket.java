/*
 * Shows a mini-site picked by the ID in the starting intent. init finds the matching bottom promo
 * in AppParams, loads its root URL into a web view inside a ViewFlipper, and sets the header image
 * and the banner name. More web views are appended through AddViewFlipToView. The back key steps
 * back through the flipper's children and returns to MainList once the first child is showing. A
 * top promo button cycles through the mini-site promos with the same ID, advancing once at start
 * and on some back steps.
 */
package com.syterio.one;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.google.ads.AdView;
import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.model.BottomPromos;
import com.soldetor.one.webservice.model.MiniSitePromos;

import java.util.ArrayList;

public class Jacket extends MyActivity implements View.OnClickListener {

	public static final String EXTRA_JACKET_MINISITE_ID = "MINISITE_ID";

	static int wvTabID = 0;
	public ViewFlipper WebViewFliper;
	ImageView imgHeader;
	ImageButton imgRefresh, imgTopPromo;
	/**
	 * Static, so the banner path set by one Jacket is visible to other code and to later
	 * instances.
	 */
	public static String JacketBanner;
	AdView mBanner1, mBanner2;
	String mBannerName;
	public static String prevUrl;
	String promoID, currentTopPromoID;
	CustomWebView wv, currentWv;
	ProgressBar progressBar;
	boolean isFirstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jacket);
		// init must come before the banner check, because init is what sets mBannerName.
		init();
		if (mBannerName != null && mBannerName.length() > 0)
			Utils.ShowTransition(this, mBannerName);
		imgRefresh.setVisibility(View.VISIBLE);
		imgRefresh.setOnClickListener(this);
		super.buildMenu(this, MenuIdCurrent);
	}

	/**
	 * The appended web view becomes currentWv, and the progress bar is hidden because content is
	 * now in place.
	 */
	public void AddViewFlipToView(CustomWebView i_WebView) {
		currentWv = i_WebView;
		progressBar.setVisibility(View.GONE);
		WebViewFliper.addView(i_WebView);
	}

	private void init() {
		imgHeader = (ImageView) findViewById(R.id.jacket_header);
		imgRefresh = (ImageButton) findViewById(R.id.refrest_icon);
		imgTopPromo = (ImageButton) findViewById(R.id.top_promo_icon);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		WebViewFliper = (ViewFlipper) findViewById(R.id.webViewFlipper);
		mBanner1 = (AdView) findViewById(R.id.banner_1);
		mBanner2 = (AdView) findViewById(R.id.banner_2);

		// With no mini-site ID extra, nothing is loaded and the flipper stays empty.
		if (getIntent().getStringExtra(EXTRA_JACKET_MINISITE_ID) != null) {
			promoID = getIntent().getStringExtra(EXTRA_JACKET_MINISITE_ID);

			if (AppParams != null && AppParams.BottomPromosArr != null && AppParams.BottomPromosArr.size() > 0) {
				for (int i = 0; i < AppParams.BottomPromosArr.size(); i++) {
					// Only the first bottom promo whose ID matches is used, and the return below
					// stops the search there.
					if (AppParams.BottomPromosArr.get(i).ID.contentEquals(promoID)) {
						BottomPromos mBottomPromo = AppParams.BottomPromosArr.get(i);
						wv = new CustomWebView(this);
						wv.LoadUrlAsync(mBottomPromo.MiniSiteInfo.RootURL);
						WebViewFliper.addView(wv);
						currentWv = new CustomWebView(this);

						if (mBottomPromo.MiniSiteInfo.HeaderURL != null && mBottomPromo.MiniSiteInfo.HeaderURL.length() > 0) {
							Drawable bd = Utils.Get_Set_ImageFromSD(this, mBottomPromo.MiniSiteInfo.HeaderURL);
							imgHeader.setImageDrawable(bd);
						}

						if (mBottomPromo.MiniSiteInfo.BannerName != null
								&& mBottomPromo.MiniSiteInfo.BannerName.length() > 0) {
							mBannerName = mBottomPromo.MiniSiteInfo.BannerName;
							// The banner name fills the %s, so a name X gives the path ending in
							// ONE_New_Android_Banners_X.
							String b = "/7047/ONE_New_Android_Banners/ONE_New_Android_Banners_%s";
							JacketBanner = String.format(b, mBannerName);
						}
						// Since currentTopPromoID is still null here, this shows the first promo
						// for this mini-site.
						ShowNextTopPromoID();
						return;
					}
				}
				return;
			}
		}
	}

	public void SetAnimation(boolean i_IsFade) {
		if (i_IsFade) {
			WebViewFliper.setInAnimation(this, android.R.anim.fade_in);
			WebViewFliper.setOutAnimation(this, android.R.anim.fade_out);
		}
		else {
			WebViewFliper.setInAnimation(this, android.R.anim.slide_in_left);
			WebViewFliper.setOutAnimation(this, android.R.anim.slide_out_right);
		}
	}

	/**
	 * Advances to the promo after currentTopPromoID and wraps at the end: with promos [A, B, C],
	 * current C gives A, and null gives A. If the current ID is no longer in the list, nothing is
	 * shown and null is returned.
	 */
	public MiniSitePromos ShowNextTopPromoID() {
		MiniSitePromos retVal = null;
		ArrayList<MiniSitePromos> mTopPromos = getAllMiniSitePromos();

		if (mTopPromos != null && mTopPromos.size() > 0) {
			if (currentTopPromoID != null) {
				for (int i = 0; i < mTopPromos.size(); i++) {
					if (mTopPromos.get(i).ID.equals(currentTopPromoID)) {
						if (i < mTopPromos.size() - 1) {
							currentTopPromoID = mTopPromos.get(i + 1).ID;
							retVal = mTopPromos.get(i + 1);
							break;
						}
						else {
							currentTopPromoID = mTopPromos.get(0).ID;
							retVal = mTopPromos.get(0);
							break;
						}
					}
				}
			}
			else {
				currentTopPromoID = mTopPromos.get(0).ID;
				retVal = mTopPromos.get(0);
			}

		}
		if (retVal != null)
			displayTopPromo(retVal);
		
		return retVal;
	}

	/**
	 * The parameter is final so the click listener can read the promo's URL.
	 */
	private void displayTopPromo(final MiniSitePromos i_MiniSitePromos) {
		if (i_MiniSitePromos != null) {
			Drawable bd = BitmapDrawable.createFromStream(Utils.getBitmap_(i_MiniSitePromos.ImageURL), "");
			imgTopPromo.setBackgroundDrawable(bd);
			imgTopPromo.setVisibility(View.VISIBLE);
			imgTopPromo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(i_MiniSitePromos.URL));
					startActivity(i);
				}
			});
		}
	}

	public void HideTopPromo() {
		imgTopPromo.setVisibility(View.GONE);
	}

	/**
	 * Never returns null: it returns an empty list when promoID or AppParams give nothing to
	 * match.
	 */
	private ArrayList<MiniSitePromos> getAllMiniSitePromos() {
		ArrayList<MiniSitePromos> retVal = new ArrayList<MiniSitePromos>();

		if (promoID != null && promoID.length() > 0 && AppParams != null && AppParams.MiniSitePromosArr != null
				&& AppParams.MiniSitePromosArr.size() > 0) {
			for (int i = 0; i < AppParams.MiniSitePromosArr.size(); i++) {
				if (AppParams.MiniSitePromosArr.get(i).MiniSiteID.equals(promoID)) {
					retVal.add(AppParams.MiniSitePromosArr.get(i));
				}
			}
		}
		return retVal;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (WebViewFliper != null && WebViewFliper.getDisplayedChild() > 0) {

				progressBar.setVisibility(View.GONE);
				// Only the child being left is read here; its index tells which child will show
				// next.
				currentWv = (CustomWebView) WebViewFliper.getCurrentView();
				int currentWvIndex = WebViewFliper.indexOfChild(currentWv);
				if (currentWvIndex > 0) {
					CustomWebView mCurrentWV = (CustomWebView) WebViewFliper.getChildAt(currentWvIndex - 1);
					prevUrl = mCurrentWV.getUrl();
					// A previous page whose URL has "tab=", or a return to the first child,
					// rotates the top promo and uses a fade. Other back steps slide.
					if (prevUrl.contains("tab=") || WebViewFliper.getDisplayedChild() == 1) {
						ShowNextTopPromoID();
						SetAnimation(true);
					}
					else {
						SetAnimation(false);
					}
				}
				WebViewFliper.showPrevious();
				handled = true;
			}
			else {
				// On the first child, back reopens MainList, clearing the activities above it, and
				// resets both menu IDs. handled stays false.
				Intent intent = new Intent(getApplicationContext(), MainList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				com.syterio.one.MyListActivity.MenuIdCurrent = 0;
				MenuIdCurrent = 0;
				finish();
			}

		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.refrest_icon:
				// Refresh reloads only the web view now on screen, not the earlier ones in the
				// flipper.
				CustomWebView mCurrentWv = (CustomWebView) WebViewFliper.getCurrentView();
				if (mCurrentWv != null)
					mCurrentWv.reload();
				break;
		}
	}
}
