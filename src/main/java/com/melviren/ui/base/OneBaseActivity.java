/*
 * Base activity that registers with EventBus for ShutdownCommand in onCreate and unregisters in
 * onDestroy; each such event, delivered on the main thread, finishes the activity. Back presses do
 * nothing once the activity is already finishing.
 */
package com.melviren.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melviren.application.ShutdownCommand;
import com.melviren.utils.L;

import de.greenrobot.event.EventBus;

public class OneBaseActivity extends FragmentActivity {

	private String TAG = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventBus.getDefault().register(this, ShutdownCommand.class);
		
		TAG = getClass().getSimpleName();
		L.f("OnCreate of " + TAG);
	}

	public void onEventMainThread(ShutdownCommand event) {
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		L.v("OnDestroy of " + getClass().getName());
		EventBus.getDefault().unregister(this);
	}
	
	
	@Override
	public void onBackPressed() {
		if (isFinishing() == false) {
			super.onBackPressed();
			L.f("onBackPressed()" + getClass().getName());
		}
	}
	
}
