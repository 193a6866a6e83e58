/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address and an optional
 * landscape flag from the launching Intent. onCreate sets the layout before init, because init
 * looks up the WebView and applies both extras to it.
 */
package com.syterio.one;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

public class JacketModal extends Activity {

	WebView wvModal;
	
	public static final String EXTRA_IS_LANDSCAPE="extraLandscape";
	String mUrl;
	public static final String EXTRA_URL = "extraUrl";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jacket_modal);
		
		init();
	}

	private void init()
	{
		this.wvModal = (WebView)findViewById(R.id.wvModal);
		
		wvModal.getSettings().setJavaScriptEnabled(true);
		
		if(getIntent().getStringExtra(EXTRA_URL)!=null)
		{
			mUrl=getIntent().getStringExtra(EXTRA_URL);
			// An absent or empty URL leaves the WebView blank, since no load is started.
			if(mUrl!=null && mUrl.length()>0)
				loadUrlAsync(mUrl);
		}
		
		// With the flag set, the page is zoomed out to fit its full width and the screen is locked
		// to landscape.
		if(getIntent().getBooleanExtra(EXTRA_IS_LANDSCAPE, false)==true)
		{
			wvModal.setInitialScale(1);
			wvModal.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			wvModal.getSettings().setLoadWithOverviewMode(true);
		    wvModal.getSettings().setUseWideViewPort(true);
		
		    JacketModal.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * This is only called from onCreate on the UI thread, so runOnUiThread runs the worker at once
	 * instead of queueing it. Any exception from loadUrl is only printed.
	 */
	private void loadUrlAsync(final String i_URL)
	{
		Runnable worker =
			    new Runnable() {
			        public void run() { 
			        	try 
			        	{
			        		JacketModal.this.wvModal.loadUrl(i_URL);
			        	} 
			        	catch (Exception e) {
							e.printStackTrace();
						}
			        	
			        }
	
			        @Override
			        protected void finalize() throws Throwable {
			            super.finalize();
			        }
			    };
		
		runOnUiThread(worker);
	}
}
