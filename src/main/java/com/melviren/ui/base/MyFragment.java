/*
 * Base fragment that renames its log tag to the concrete class on creation, keeps mFragmentPaused
 * true from onPause until the next onResume, and dismisses any mProgress dialog when pausing.
 */
package com.melviren.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melviren.utils.L;

public abstract class MyFragment extends Fragment {

	public Dialog mProgress;
	public boolean mFragmentPaused = false;
	/**
	 * Replaced by the concrete class name in onCreate.
	 */
	public String TAG = "MyWebViewFragment";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TAG = getClass().getSimpleName();
		L.f("OnCreate of " + TAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		L.f("OnResume of " + TAG);
		mFragmentPaused = false;
	}
	
	@Override
    public void onPause() {
		super.onPause();
		mFragmentPaused = true;
		//hide progress bar if visibale
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
}
