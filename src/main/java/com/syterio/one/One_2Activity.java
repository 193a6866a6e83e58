/*
 * Shows a splash layout, starts analytics and stores the telephony device ID, then on a background
 * thread fetches app parameters from a web service, builds the menu list and launches MainList.
 * The menu starts from a raw config resource, and the fetched bottom promos are spliced in at
 * their Index positions. Static fields MenuList and AppParams hold the results for other code, and
 * mInstance points at the activity. A positive game ID in the launch extras is passed on to
 * MainList. onStart and onStop open and close a Flurry session around the visible lifetime.
 */
package com.syterio.one;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;
import com.soldetor.one.model.Extras;
import com.soldetor.one.model.MenuConfig;
import com.soldetor.one.utils.ConfigReader;
import com.soldetor.one.utils.Constants;
import com.soldetor.one.utils.MyNotificationManager;
import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.WebServiceReader;
import com.soldetor.one.webservice.model.AppParamsGlobal;
import com.soldetor.one.webservice.model.BottomPromos;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class One_2Activity extends Activity {

	/**
	 * Set in onCreate, so it refers to the most recently created instance of this activity.
	 */
	public static One_2Activity mInstance = null;
	public static final int FULL_SCREEN_LOADING_WAIT_TIME = 5000;
	public static final int FULL_SCREEN_SHOW_TIME = 3000;
	public static final int AD_REFRESH_TIME = 30000;
	public static final String KEY_GAME_ID = "GAME_INDEX_ID";
	public static ArrayList<MenuConfig> MenuList;
	
	private final  String jacketClassName = "com.syterio.one.Jacket";
	public static AppParamsGlobal AppParams;
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);
		mInstance = this;
		
		// Start  Google Analytics
		GoogleAnalytics.init(this);		
    	GoogleAnalytics.track("/ONE/ApplicationStart");
        // End      Google Analytics
		
		// AD
		TelephonyManager mngr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = mngr.getDeviceId();
		Constants.setDeviceID(deviceID);
		// AD
		
		Utils.readRTL(this);
		// The fetch runs off the UI thread. AppParams must be set before getMenuList, which reads
		// it. If the host is unknown, AppParams keeps its earlier value, and if that is null the
		// menu has only config entries.
		new Thread(new Runnable() {
		public void run() {
		try {
			AppParams = WebServiceReader.getAppParams();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
    	MenuList = getMenuList();
		
			// Hands this activity to MainList through a static field before the launch.
			MainList.sSplashScreen = One_2Activity.this;
			Intent mainDetailIntent = new Intent(One_2Activity.this, MainList.class);
			
			mainDetailIntent.putExtra("show_splash_ad", true);
			// Runs on the worker thread on every launch, before MainList is started.
			registerForC2DM();
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				// Absent keys read as 0, so only a positive ID counts as a notification launch and
				// is forwarded to MainList.
				int notificationGameID = extras.getInt(KEY_GAME_ID, 0);
				// Check if this come from notification or just an app start
				if(notificationGameID > 0)
				{
					mainDetailIntent.putExtra(KEY_GAME_ID, notificationGameID);
					extras.remove(KEY_GAME_ID);
					MyNotificationManager.CancelAllNotification(One_2Activity.this);
				}
			}
			startActivity(mainDetailIntent);
		}
		}).start();
	}

	/**
	 * Asks for C2DM registration by starting a service with a REGISTER intent; the broadcast
	 * PendingIntent in "app" carries this package's identity.
	 */
	public void registerForC2DM()
	{
	   Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
	   intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); // boilerplate
	   intent.putExtra("sender", "c2dm-sender@mail.example");
	   startService(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Flurry
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Flurry
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flurry
		FlurryAgent.onEndSession(this);
		// Flurry
		
	}
	
	/**
	 * Reads the config entries first, then inserts each promo at its Index. Example: with 3 config
	 * entries and promos at Index 1 and 10, the first goes to position 1 (size becomes 4), the
	 * second to min(10, 4) = 4, the end.
	 */
	private ArrayList<MenuConfig> getMenuList()
	{
		ArrayList<MenuConfig> retVal = new ArrayList<MenuConfig>();
		InputStream mInputStream = getResources().openRawResource(R.raw.menu_config);

		retVal = ConfigReader.GetMenu(mInputStream);
		
		if(AppParams != null && AppParams.BottomPromosArr != null && AppParams.BottomPromosArr.size() > 0)
		{			
			for(int i=0; i < AppParams.BottomPromosArr.size(); i++)
			{
				BottomPromos btmPromo = AppParams.BottomPromosArr.get(i);
				// Promos with MiniSiteInfo open the Jacket class with a MINISITE_ID extra; the
				// others open their URL.
				if(btmPromo.MiniSiteInfo != null)
				{
					ArrayList<Extras> mExtras = new ArrayList<Extras>();
					Extras mExtraID = new Extras("MINISITE_ID", btmPromo.ID);
					mExtras.add(mExtraID);
					
					MenuConfig menuToAdd = new MenuConfig(btmPromo.Index, 
							   btmPromo.ID, 
							   btmPromo.Text, 
							   btmPromo.ImageURL, 
							   btmPromo.ImageURLHL,
							   null,
							   jacketClassName,
							   null,
							   true,
							   mExtras);
					// Inserting shifts later entries, so promos are placed in array order. An
					// Index larger than the current list size adds the promo at the end.
					retVal.add(Math.min(btmPromo.Index, retVal.size()), menuToAdd);
				}
				else
				{
					String s;
					if(btmPromo.URL.startsWith("internal"))
					{
						s = btmPromo.URL.replaceFirst("internal", "http");
					}
					else
						s = btmPromo.URL;						
					MenuConfig menuToAdd = new MenuConfig(btmPromo.Index, 
														   btmPromo.ID, 
														   btmPromo.Text, 
														   btmPromo.ImageURL, 
														   null,
														   s,
														   null,
														   null,
														   true,
														   null);
					retVal.add(Math.min(btmPromo.Index, retVal.size()), menuToAdd);
				}
			}
			// Change all index for menu because 
			// insertion sorting change the results
			for(int i=0; i < retVal.size(); i++)
				retVal.get(i).Index = i;
			
		}
		
		return retVal;		
	}

}
