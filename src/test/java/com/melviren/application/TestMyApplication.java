package com.melviren.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.PrefsManager;

import java.lang.reflect.Field;

/**
 * Robolectric's test application (MyApplication's name with "Test" in front): Android starts the content
 * providers the manifest declares (e.g. Picasso's, which gives Picasso.get() its context) before
 * Application.onCreate; Robolectric does not, so this does it, then runs the app's onCreate. Robolectric keeps
 * static state from test to test, so PrefsManager and the active screen are dropped first, as in a new process:
 * else they keep the preferences and screen an earlier test left.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field prefs = PrefsManager.class.getDeclaredField("sInstance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            MainActivity.setActiveFragment(null);
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException("manifest providers", e);
        }
        super.onCreate();
    }
}
