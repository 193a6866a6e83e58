/*
 * A JavaScript-enabled, transparent WebView for a Jacket activity that can open links in a single
 * reused child view. When a page finishes, it advances the Jacket's web view flipper, but not when
 * the URL matches the last finished one. It also hides the progress bar.
 */
package com.syterio.one;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView 
{
	private CustomWebView childWebView;
	Jacket _Jacket;
	
	public CustomWebView(Jacket context) 
	{
		super(context);
		_Jacket = context;
		getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);

        setWebViewClient(new CustomWebViewClient(context)
        {
        	@Override
        	public void onPageFinished(WebView view, String url) 
        	{
        		boolean mIsShowNext = true;
        		// prevUrl is static on Jacket, so it is shared by every CustomWebView; reloading
        		// the same URL, compared without regard to case, leaves the flipper where it is.
        		if(Jacket.prevUrl != null && Jacket.prevUrl.equalsIgnoreCase(url))
        		{
        			mIsShowNext = false;
        		}
        		
        		Jacket.prevUrl = url;
        		
        		if(mIsShowNext)
        			_Jacket.WebViewFliper.showNext();
        	    _Jacket.progressBar.setVisibility(View.GONE);
        	}
        });
	}
	
	public void LoadUrlAsync(String i_URL)
	{
		final String url = i_URL;
		// Posts the load to the UI thread, so this method may be called from any thread.
		_Jacket.runOnUiThread(new Runnable()
    	{
			CustomWebView webView = (CustomWebView)CustomWebView.this; 
    		public void run()
    		{
    			try
    			{
    		        webView.loadUrl(url);
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    		protected void finalize() throws Throwable
    		{
    			super.finalize();
    	    }
    	});
	}
	
	/**
	 * Returns the new child only when it is created on this call, so the caller can add it to the
	 * flipper once; later calls reuse that child and return null, as does loading into this view
	 * itself.
	 */
	public CustomWebView LoadChild(String i_URL, boolean i_IsAdNewView)
	{
		_Jacket.progressBar.setVisibility(View.VISIBLE);
        
        CustomWebView retVal = null;
        if(i_IsAdNewView)
        {
        	if(childWebView == null)
        	{
        		retVal = new CustomWebView(_Jacket);
        		this.childWebView = retVal;
        	}
        	this.childWebView.LoadUrlAsync(i_URL);
        }
        else
        {
        	LoadUrlAsync(i_URL);
        }
        
        return retVal;
	}
}
