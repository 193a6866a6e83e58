/*
 * Base fragment whose isActive flag reads false from onDestroyView until the next onViewCreated,
 * so it tracks whether a view exists; its log tag becomes the concrete class name in onCreate.
 */
package com.melviren.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melviren.utils.L;

public abstract class MyInnerFragment extends Fragment {

    public String TAG = "MyInnerFragment";
    public boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = getClass().getSimpleName();
        L.f("OnCreate of " + TAG);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isActive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActive = false;
    }
}
