package com.syterio.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.soldetor.one.utils.Constants;
import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.WebServiceReader;

public class CustomWebViewClient extends WebViewClient
{
	final int _leagueID;
	Jacket childLoader;
	public CustomWebViewClient(Jacket i_ChildLoader)
	{
		_leagueID = 29;
		childLoader = i_ChildLoader;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) 
	{
		childLoader.HideTopPromo();
		// Only the media branch returns false, which lets the WebView go on loading the URL
		// itself; every other branch returns true and stops that load.
		boolean retVal = true;
		// Matched on the URL's end only, so a media link followed by a query string is not caught
		// here.
		if(url.endsWith(".mp4") || 
           url.endsWith(".mp3") || 
           url.endsWith(".wma") || 
           url.endsWith(".flv") || 
           url.endsWith(".m3u8") || 
           url.endsWith(".m4v"))
        {
			Context activity = webView.getContext();
			Intent playVid = new Intent(activity, Video.class);
			playVid.putExtra("url", url);
			activity.startActivity(playVid);
			retVal = false;
        }
		else if (url.contains("modal="))
		{
			Context activity = webView.getContext();
			Intent myIntent = new Intent(activity,JacketModal.class);
			myIntent.putExtra("extraUrl", url);
			// "land=" anywhere in the URL asks the modal for landscape.
			if (url.contains("land="))
			{
				myIntent.putExtra("extraLandscape", true);
			}
			activity.startActivity(myIntent);
			childLoader.ShowNextTopPromoID();
		}
		else if(url.contains("oneapp://"))
		{
			if(url.contains("/action/push/"))
			{
				int leagueID = -1;
				// Default alert texts, used for any league that is not the euro path.
				String regMsg = "הרישום בוצע בהצלחה";
				String unregMsg = "ההסרה בוצעה בהצלחה";
				if(url.contains("/euro/"))
				{
					leagueID = 29;
					regMsg= "הצטרפת לשירות ההתראות של\nאפליקציית ONE.\n במהלך משחקי יורו 2012 תקבל בחינם עדכונים בזמן אמת על כל השערים והתוצאות היישר לנייד שלך";
					unregMsg = "שירות קבלת ההתראות מיורו 2012 בוטל";
				}
				else if(url.contains("/league/"))
				{
					try
					{
						// Takes the text between "/league/" (8 characters) and the next slash:
						// ".../league/12/register/" gives "12". With no following slash, substring
						// throws, the exception is swallowed and leagueID stays -1.
						String tmpUrl = url.substring(url.indexOf("/league/") + 8);
						String mLeagueID = tmpUrl.substring(0, tmpUrl.indexOf("/"));
						leagueID = Utils.ConvertStringToInt(mLeagueID);
					}
					catch(Exception e)
					{
					}
				}

				// Without a positive league id nothing is sent; "/register/" is tested before
				// "/remove/".
				if(leagueID > 0)
				{
					if(url.contains("/register/"))
					{
						WebServiceReader.AddUserPushLeague(Constants.getDeviceID(), leagueID);
						showAlert(childLoader, webView.getContext(), regMsg);
					}
					else if(url.contains("/remove/"))
					{
						WebServiceReader.RemoveUserPushLeague(Constants.getDeviceID(), leagueID);
						showAlert(childLoader, webView.getContext(), unregMsg);
					}
				}
			}
		}
		else
		{
			if(url.contains("tab="))
			{
				// Stores the flipper's child count as it is before any new child view is added.
				Jacket.wvTabID = childLoader.WebViewFliper.getChildCount();
				childLoader.SetAnimation(true);
				childLoader.ShowNextTopPromoID();
			}
			
			else
			{
				childLoader.SetAnimation(false);
			}
	        // A view comes back only when the child is first created, so it is added to the
	        // flipper just once.
	        CustomWebView newWebView = (CustomWebView) webView;
			newWebView = newWebView.LoadChild(url, true);
			
	        if(newWebView != null)
        	{
	        	childLoader.AddViewFlipToView(newWebView);
        	}
		}
		return retVal;
	}
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        //Show loader on url load
    	childLoader.progressBar.setVisibility(View.VISIBLE);           
        super.onPageStarted(view, url, favicon);

    }
    @Override
    public void onPageFinished(WebView view, String url) 
    {
    	childLoader.progressBar.setVisibility(View.GONE);           
       super.onPageFinished(view, url);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,String failingUrl)
    {
    	childLoader.progressBar.setVisibility(View.GONE);
    	if(!failingUrl.contains("oneapp://"))
    		Toast.makeText(view.getContext(), "ERROR", Toast.LENGTH_SHORT).show();
    	super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    
    /**
     * Builds and shows the dialog on the UI thread of the given activity; its single OK button
     * just closes it.
     */
    private static void showAlert(final Activity act, Context context, final String msg)
    {
		act.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog alertDialog = new AlertDialog.Builder(act).create();
				alertDialog.setTitle("ONE");
				alertDialog.setMessage(msg);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						return;} 
				}); 

				alertDialog.show();
			}
		});
    }
}
