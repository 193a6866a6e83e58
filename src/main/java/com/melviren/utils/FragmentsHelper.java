/*
 * Finds the fragment now in the content_frame container and gives its tag, returning an empty
 * string instead of null. It also tells whether the main list is the one shown.
 */
package com.melviren.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syterio.one.R;

public class FragmentsHelper {


    private static final String TAG = "FragmentsHelper";

    public static String getCurrentFragmentTag(FragmentManager fragmentManager) {
        // A null manager gives "" without logging; an empty container logs an error and also gives
        // "".
        String result = (fragmentManager != null  && getCurrentFragment(fragmentManager) != null) ?  getCurrentFragment(fragmentManager).getTag() : null;
        if (fragmentManager != null && getCurrentFragment(fragmentManager) == null){
            L.e(TAG, "getCurrentFragment(supportFragmentManager) null");
        }
        return result == null ? "" : result;
    }

    /**
     * The manager must be non-null, because it is used without a check.
     */
    public static Fragment getCurrentFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentById(R.id.content_frame);
    }

    /**
     * True only when the current fragment's tag is exactly "MAIN_LIST".
     */
    public static boolean isMainFragmentIsShown(FragmentManager fragmentManager){
        if (!Utils.isValidString(getCurrentFragmentTag(fragmentManager))) return false;
        else return getCurrentFragmentTag(fragmentManager).equals("MAIN_LIST");
    }
}
