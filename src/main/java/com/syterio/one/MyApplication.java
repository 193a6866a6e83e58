package com.syterio.one;

import android.app.Application;

/**
 * Only calls the base implementation; no application-wide setup happens here.
 */
public class MyApplication extends Application 
{
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
