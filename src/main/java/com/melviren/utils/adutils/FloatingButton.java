/*
 * Shows or hides the floating button through the minisites SDK. show acts only for a non-null
 * activity when the app parameters enable the button; hide always calls Supress.
 */
package com.melviren.utils.adutils;

import android.app.Activity;

import com.valnotro.minisitessdk.essentials.ValnotroMinisitesSDK;
import com.melviren.application.AppParamsManager;
import com.melviren.utils.L;

public class FloatingButton
{

	public static void show(final Activity activity)
	{
		boolean showFloatingButton = AppParamsManager.getInstance().enableFloatingButton();

		if(activity != null && showFloatingButton)
		{
			L.f("FloatingButton show");
			ValnotroMinisitesSDK.Trigger(activity, "32", "1", "1");
		}

	}

	public static void hide()
	{
		L.f("FloatingButton hide");

		ValnotroMinisitesSDK.Supress();
	}
}
