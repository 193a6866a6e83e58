package com.melviren.application;

import android.app.Application;

import com.melviren.utils.PrefsManager;
import com.welredor.android.Welredor;

import de.greenrobot.event.EventBus;

/**
 * The app's Application: sets up what the screens use before any of them starts.
 */
public class MyApplication extends Application 
{
	public static MyApplication instance;

	/**
	 * The audience SDK client (page and event tracking, segments for ad requests).
	 */
	public static Welredor welredor;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		PrefsManager.init(this);
		// No Google Play services here, so there is no advertising id: "" is what IdxHelper and
		// OutbrainHelper read as none.
		PrefsManager.getInstance().setStringSharedPreferences("ADVERTISING_ID", "");
		PrefsManager.getInstance().setBoolean("isLimitAdTrackingEnabled", false);
		BackgroundManager.initializeInstance(this);
		welredor = new Welredor(this);
	}

	/**
	 * Every open screen finishes on the ShutdownCommand.
	 */
	public void preformShutDown()
	{
		EventBus.getDefault().post(new ShutdownCommand());
	}
}
