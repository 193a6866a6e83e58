package com.melviren.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Robolectric's test application (MyApplication's name with "Test" in front): Android starts the content
 * providers the manifest declares (e.g. Picasso's, which gives Picasso.get() its context) before
 * Application.onCreate; Robolectric does not, so this does it, then runs the app's onCreate.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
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
