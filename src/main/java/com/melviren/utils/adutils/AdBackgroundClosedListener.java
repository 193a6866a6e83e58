/*
 * Callback that AdBackground calls through a weak reference after dismissing itself.
 */
package com.melviren.utils.adutils;

public interface AdBackgroundClosedListener
{
	void onAdBackgroundClosed();
}
