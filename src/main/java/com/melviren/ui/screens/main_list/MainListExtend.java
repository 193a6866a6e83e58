/*
 * Base fragment that tracks its lifecycle in public flags and listens on the default EventBus from
 * onCreate to onDestroy, finishing the host activity when a ShutdownCommand arrives.
 * mFragmentPaused is true between onPause and onResume, and isActive is true between onStart and
 * onStop. Any progress dialog is dismissed on pause and cancelled on destroy.
 */
package com.melviren.ui.screens.main_list;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melviren.application.MyApplication;
import com.melviren.application.ShutdownCommand;
import com.melviren.utils.L;

import de.greenrobot.event.EventBus;

public class MainListExtend extends Fragment {
    public Dialog mProgress;

    public boolean mFragmentPaused = false;
    public boolean isActive;
    public int id;
    String TAG ="" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // TAG is the runtime subclass name, so the logs name the concrete fragment.
        TAG = this.getClass().getSimpleName();
        L.f("OnCreate of "+TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentPaused = true;
        if(mProgress != null)
            mProgress.dismiss();
    }
    void onMenuExit() {
        if(getActivity() != null) {
            ((MyApplication) getActivity().getApplication()).preformShutDown();
        }
    }


    /**
     * EventBus delivers this on the main thread, matched by the method name; getActivity must be
     * non-null when the event arrives.
     */
    public void onEventMainThread(ShutdownCommand event)
    {
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isActive = false;
        if(mProgress != null)
            mProgress.cancel();
    }

}
